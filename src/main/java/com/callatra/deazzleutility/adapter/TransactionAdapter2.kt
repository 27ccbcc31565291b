/*
 * Shows a list of payment records as RecyclerView rows and lets the host add and remove rows. Each
 * row is styled from the record's payment mode: an "online" record takes its icon, chip text, chip
 * colour and amount colour from its payment type (bank credit or debit), and any other record
 * takes them from its mode. The adapter owns the list it is given, and bind reads it by position,
 * so add, remove and replace must go through the adapter's methods to keep rows and notifications
 * in step. Tapping a row's chip reports the row position to the IntListener, and every add or
 * remove reports to the BooleanListener whether the list is now empty.
 */
package com.callatra.deazzleutility.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.data.PaymentRecord
import com.callatra.deazzleutility.listener.BooleanListener
import com.callatra.deazzleutility.listener.IntListener
import com.callatra.deazzleutility.util.AppUtils
import com.google.android.material.chip.Chip
import com.oblalia.deazzlesdk.AppState
import java.text.SimpleDateFormat
import java.util.Locale

class TransactionAdapter2(
    private val context: Context,
    private var transactionList: ArrayList<PaymentRecord>,
    private val clickListener: IntListener, private var listener: BooleanListener
) : RecyclerView.Adapter<TransactionAdapter2.TransactionViewHolder>() {
    /**
     * Mode strings are compared exactly and are case-sensitive, so "upi" or "ONLINE" fall through
     * to the neutral colour and default icon.
     */
    private val upiMode = "UPI"
    private val posMode = "POS"
    private val walletMode = "WALLET"
    private val cashMode = "CASH"
    private val onlineMode = "online"
    private val bankCreditMode = "bank_credit"
    private val bankDebitMode = "bank_debit"
    private val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())

    /**
     * The four state sets are paired by index with the four colours that bind builds, and
     * ColorStateList uses the first set that matches. Because bind fills all four slots with the
     * same colour, the chip stroke has one colour in every state.
     */
    var stateColors = arrayOf(
        intArrayOf(android.R.attr.state_enabled),
        intArrayOf(-android.R.attr.state_enabled),
        intArrayOf(-android.R.attr.state_checked),
        intArrayOf(android.R.attr.state_pressed)
    )
        private set

    /**
     * Only the chip gets the click listener, so taps elsewhere on the row do nothing here.
     */
    inner class TransactionViewHolder(itemView: View, private var clickListener: IntListener) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val transactionIcon: ImageView = itemView.findViewById(R.id.transaction_type_icon)
        private val customerPhoneTextView: TextView = itemView.findViewById(R.id.text_phone_number)
        private val amountTextView: TextView = itemView.findViewById(R.id.text_amount)
        private val paymentModeTextView: TextView = itemView.findViewById(R.id.text_payment_mode)
        private val dateTextView: TextView = itemView.findViewById(R.id.transaction_date)

        private val customerNumberWrapper: LinearLayout =
            itemView.findViewById(R.id.customer_phone_number_wrapper)
        private val sourceTvView: TextView = itemView.findViewById(R.id.tvSource)
        private val chip = itemView.findViewById<Chip>(R.id.chip)

        lateinit var transaction: PaymentRecord

        init {
            chip.setOnClickListener(this)
        }

        /**
         * Both icons and both colour arrays are computed for every row, so paymentMode and
         * paymentType must both be non-null even for non-online records, or the !! throws.
         */
        fun bind(position: Int) {
            transaction = transactionList[position]
            val context = transactionIcon.context
            val iconDrawable = typeIcon(context, transaction.paymentMode!!)
            val bankIcon = bankIcon(context, transaction.paymentType!!)
            if (transaction.paymentMode!! == onlineMode) {
                transactionIcon.setImageDrawable(bankIcon)
            } else {
                transactionIcon.setImageDrawable(iconDrawable)
            }
            val colors = intArrayOf(
                typeColor(context, transaction.paymentMode!!),
                typeColor(context, transaction.paymentMode!!),
                typeColor(context, transaction.paymentMode!!),
                typeColor(context, transaction.paymentMode!!)
            )
            val bankColors = intArrayOf(
                bankColor(context, transaction.paymentType!!),
                bankColor(context, transaction.paymentType!!),
                bankColor(context, transaction.paymentType!!),
                bankColor(context, transaction.paymentType!!)
            )
            // For online records the chip always reads "BANK"; only the amount colour depends on
            // credit versus debit. Any type other than bank_credit, including unknown ones, gets
            // the red amount colour.
            if (transaction.paymentMode!! == onlineMode) {
                if (transaction.paymentType!! == bankCreditMode) {
                    chip.text = "BANK"
                    amountTextView.setTextColor(
                        ContextCompat.getColor(
                            this@TransactionAdapter2.context,
                            R.color.colorPrimary
                        )
                    )
                } else {
                    chip.text = "BANK"
                    amountTextView.setTextColor(
                        ContextCompat.getColor(
                            this@TransactionAdapter2.context,
                            R.color.bank_cash_red
                        )
                    )
                }
                chip.setTextColor(bankColor(context, transaction.paymentType!!))
                chip.chipStrokeColor = ColorStateList(stateColors, bankColors)
            } else {
                chip.text = transaction.paymentMode
                chip.setTextColor(typeColor(context, transaction.paymentMode!!))
                chip.chipStrokeColor = ColorStateList(stateColors, colors)
                amountTextView.setTextColor(
                    ContextCompat.getColor(
                        this@TransactionAdapter2.context,
                        R.color.colorPrimary
                    )
                )
            }

            // With a source, the upper-cased uiName becomes a subtitle and the source takes the
            // payment-mode line. Without one, the upper-cased uiName takes that line instead. A
            // null uiName is shown as "NULL" because toString on null yields "null".
            if (!transaction.source.isNullOrEmpty()) {
                sourceTvView.visibility = View.VISIBLE
                val subTitle = transaction.uiName.toString().uppercase(Locale.getDefault())
                sourceTvView.text = subTitle
                paymentModeTextView.text = transaction.source
            } else {
                sourceTvView.visibility = View.GONE
                val paymentAppInfo = transaction.uiName.toString().uppercase(Locale.getDefault())
                paymentModeTextView.text = paymentAppInfo
            }

            var personPhoneNumber = transaction.personPhoneNumber
            if (personPhoneNumber != null) {
                // Any number containing the text "null", such as "+91null", is treated as absent
                // and the phone row is hidden.
                if (!personPhoneNumber.contains("null")) {
                    customerNumberWrapper.visibility = View.VISIBLE
                    customerPhoneTextView.text = personPhoneNumber
                } else {
                    customerNumberWrapper.visibility = View.GONE
                }
            } else {
                customerNumberWrapper.visibility = View.GONE
            }


            // amount must be non-null and parse as a double, or binding throws.
            amountTextView.text = String.format(
                "₹%s",
                AppUtils.formatAmount(
                    transaction.amount!!.toDouble()
                )
            )
            // paymentDate is read as epoch milliseconds and formatted day/month/year in the
            // default time zone. It must be non-null and numeric.
            dateTextView.text = dateFormat.format(transaction.paymentDate!!.toLong()).toString()
        }

        override fun onClick(v: View?) {
            // adapterPosition can be RecyclerView.NO_POSITION (-1) if the row is being removed
            // when the chip is tapped.
            clickListener.onSelected(adapterPosition)
        }
    }


    /**
     * Keeps the caller's list itself, not a copy, so later add and remove calls also change the
     * caller's list. A full refresh rebinds every row.
     */
    fun setTransactions(transactions: ArrayList<PaymentRecord>) {
        this.transactionList = transactions
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionViewHolder {
        val view =
            LayoutInflater.from(context).inflate(
                R.layout.layout_item_income_transation,
                parent,
                false
            )
        return TransactionViewHolder(view, clickListener)
    }


    override fun onBindViewHolder(holder: TransactionViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int = this.transactionList.size


    /**
     * The record is marked removed in AppState before it leaves the list, so a later
     * addTransaction of the same record can clear the flag. For example, removing index 2 from
     * five items leaves four, and the rows at 2 and 3 are rebound, because bind reads by position.
     */
    fun removeTransaction(position: Int) {
        val transactionId = transactionList[position].transactionId
        if (transactionId != null) {
            AppState.setRemoved(transactionId, true)
        }
        transactionList.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, transactionList.size - position)
        // Passes true only when this removal emptied the list.
        listener.onResult(transactionList.isEmpty())
    }

    /**
     * position must be between 0 and the current size. A null transaction throws at the !!.
     */
    fun addTransaction(transaction: PaymentRecord?, position: Int) {
        transactionList.add(position, transaction!!)
        val transactionId = transactionList[position].transactionId
        if (transactionId != null) {
            AppState.setRemoved(transactionId, false)
        }
        notifyItemInserted(position)
        // After an insert the list cannot be empty, so this always reports false.
        listener.onResult(transactionList.isEmpty())
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }

    fun getTransactions() = transactionList


    /**
     * Maps an exact mode string to its colour. Anything unmatched, including bank types, falls
     * back to the neutral colour.
     */
    private fun typeColor(context: Context, type: String): Int {
        var color = ContextCompat.getColor(context, R.color.neutralColor)
        if (type == upiMode) {
            color = ContextCompat.getColor(context, R.color.upiColor)
        } else if (type == cashMode) {
            color = ContextCompat.getColor(context, R.color.cashColor)
        } else if (type == walletMode) {
            color = ContextCompat.getColor(context, R.color.walletColor)
        } else if (type == posMode) {
            color = ContextCompat.getColor(
                context, R.color.posColor
            )
        } else if (type == onlineMode) {
            color = ContextCompat.getColor(
                context, R.color.onlineColor
            )
        }
        return color
    }

    /**
     * Used both for the chip text colour and for all four stroke-state colours of online records.
     * Unknown types get the neutral colour.
     */
    private fun bankColor(context: Context, type: String): Int {
        var color = ContextCompat.getColor(context, R.color.neutralColor)
        if (type == bankCreditMode) {
            color = ContextCompat.getColor(context, R.color.darkGreen)
        } else if (type == bankDebitMode) {
            color = ContextCompat.getColor(context, R.color.bank_cash_red)
        }
        return color
    }

    /**
     * Starts from the POS icon, so unknown modes show the POS icon. The posMode branch sets the
     * same icon again.
     */
    private fun typeIcon(context: Context, type: String): Drawable {
        val resources: Resources = context.resources
        var icoTransaction = resources.getDrawable(R.drawable.ic_pos)
        if (type == upiMode) {
            icoTransaction = resources.getDrawable(R.drawable.ic_upi)
        } else if (type == cashMode) {
            icoTransaction = resources.getDrawable(R.drawable.ic_cash)
        } else if (type == walletMode) {
            icoTransaction = resources.getDrawable(R.drawable.ic_wallet)
        } else if (type == posMode) {
            icoTransaction = resources.getDrawable(R.drawable.ic_pos)
        } else if (type == onlineMode) {
            icoTransaction = resources.getDrawable(R.drawable.green_bank)
        }
        return icoTransaction
    }

    /**
     * Unknown payment types also show the POS icon. In practice only online records display this
     * result, although bind computes it for every record.
     */
    private fun bankIcon(context: Context, type: String): Drawable {
        val resources: Resources = context.resources
        var icoTransaction = resources.getDrawable(R.drawable.ic_pos)
        if (type == bankCreditMode) {
            icoTransaction = resources.getDrawable(R.drawable.green_bank)
        } else if (type == bankDebitMode) {
            icoTransaction = resources.getDrawable(R.drawable.red_bank)
        }
        return icoTransaction
    }
}
