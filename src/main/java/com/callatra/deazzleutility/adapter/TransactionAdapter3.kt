/*
 * Lists payment records in a RecyclerView, each row showing a mode icon, the formatted amount, the
 * gateway or mode label, the date and a tappable message that toggles between two text views. The
 * inner holder reads the adapter's transactions list and shared date format directly.
 * removeTransaction and addTransaction edit that list in place and pass the record's transactionId
 * to AppState.api.updateObjectStatus with true or false respectively. Each then fires the matching
 * RecyclerView notifications and tells the BooleanListener whether the list is now empty.
 */
package com.callatra.deazzleutility.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.listener.BooleanListener
import com.callatra.deazzleutility.util.AppUtils
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.dao.PaymentDb
import java.text.SimpleDateFormat
import java.util.Locale

class TransactionAdapter3(
        private val context: Context,
        transactionList: ArrayList<PaymentDb>,
        listener: BooleanListener,
) : RecyclerView.Adapter<TransactionAdapter3.TransactionViewHolder>() {
    private var transactions: ArrayList<PaymentDb>? = transactionList
    private val upiMode = "UPI"
    private val posMode = "POS"
    private val walletMode = "WALLET"
    private val cashMode = "CASH"
    private val listener: BooleanListener
    private val dateFormat =
            SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())

    inner class TransactionViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val transactionIcon: ImageView
        private val smsText: TextView
        private val fullSmsText: TextView
        private val amountText: TextView
        private val paymentModeText: TextView
        private val dateText: TextView
        // Reassigned on every bind; the click listeners read this property when tapped, so they
        // use whichever record is bound to the holder at that moment.
        lateinit var transaction: PaymentDb

        init {
            transactionIcon = itemView.findViewById<ImageView>(R.id.smstemplate_transaction_type_icon)
            smsText = itemView.findViewById<TextView>(R.id.smstemplate_sms)
            fullSmsText = itemView.findViewById<TextView>(R.id.smstemplate_fullsms)
            amountText = itemView.findViewById<TextView>(R.id.smstemplate_text_amount)
            paymentModeText = itemView.findViewById<TextView>(R.id.smstemplate_text_payment_mode)
            dateText = itemView.findViewById<TextView>(R.id.smstemplate_transaction_date)
            val smsTextParent: LinearLayout = itemView.findViewById<LinearLayout>(R.id.smstemplate_customer_phone_number_wrapper)
        }

        fun bind(position: Int) {
            transaction = transactions!![position]
            val drawable = getTransactionIcon(transactionIcon.context, transaction.paymentMode!!)
            this.transactionIcon.setImageDrawable(drawable)
            val amount = String.format("\u20b9%s", AppUtils.formatAmount(transaction.amount))
            amountText.text = amount
            // An empty gateway falls back to showing the payment mode
            if (transaction.gateway.equals("")) {
                paymentModeText.text = transaction.paymentMode
            } else {
                paymentModeText.text = transaction.gateway.toString().uppercase(Locale.getDefault())
            }
            dateText.text = dateFormat.format(transaction.paymentDate).toString()
            // A null msg is passed as an empty string so decryptString always receives a value.
            smsText.text = AppState.api.decryptString(transaction.msg?:"")
            // Tapping either view hides it, shows the other and refills that one with the same
            // decrypted message, so a row flips back and forth on each tap.
            smsText.setOnClickListener(View.OnClickListener {
                fullSmsText.visibility = View.VISIBLE
                smsText.visibility = View.GONE
                fullSmsText.text = AppState.api.decryptString(transaction.msg?:"")
            })
            fullSmsText.setOnClickListener(View.OnClickListener {
                smsText.visibility = View.VISIBLE
                fullSmsText.visibility = View.GONE
                smsText.text = AppState.api.decryptString(transaction.msg?:"")
            })
        }
    }

    init {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        // Reports zero rows while the list is null instead of throwing.
        return if (transactions != null) transactions!!.size else 0
    }

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): TransactionViewHolder {
        val itemView = LayoutInflater.from(context)
                .inflate(R.layout.layout_item_smstemplate_transaction, parent, false)
        return TransactionViewHolder(itemView)
    }

    /**
     * Keeps the caller's list itself, so removeTransaction and addTransaction later mutate that
     * same list.
     */
    fun updateTransactions(list: ArrayList<PaymentDb>) {
        transactions = list
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: TransactionViewHolder, position: Int) {
        holder.bind(position)
    }

    /**
     * Defaults to the POS icon, so both POS and any mode outside the four constants get ic_pos;
     * matching is exact and case-sensitive.
     */
    private fun getTransactionIcon(context: Context, transaction: String): Drawable {
        val resources = context.resources
        var transactionIcon = resources.getDrawable(R.drawable.ic_pos)
        if (transaction == upiMode) {
            transactionIcon = resources.getDrawable(R.drawable.ic_upi)
        } else if (transaction == cashMode) {
            transactionIcon = resources.getDrawable(R.drawable.ic_cash)
        } else if (transaction == walletMode) {
            transactionIcon = resources.getDrawable(R.drawable.ic_wallet)
        } else if (transaction == posMode) {
            transactionIcon = resources.getDrawable(R.drawable.ic_pos)
        }
        return transactionIcon
    }

    /**
     * position must be a valid index into a non-null list; the status update runs first because it
     * reads the record at that position before removal.
     */
    fun removeTransaction(position: Int) {
        // Mark the stored record before dropping it from the list
        transactions!![position].transactionId?.let {
            AppState.api.updateObjectStatus(
                it, true
            )
        }
        transactions!!.removeAt(position)
        notifyItemRemoved(position)
        // Rows after the removed one shift down and bind reads by position, so they are rebound:
        // with 5 rows, removing position 1 leaves 4 and rebinds positions 1 to 3.
        notifyItemRangeChanged(position, transactions!!.size - position)
        listener.onResult(transactions!!.isEmpty())
    }

    fun addTransaction(transaction: PaymentDb?, position: Int) {
        // Inserts at position, shifting later rows up; transaction must be non-null or the !!
        // throws.
        transactions!!.add(position, transaction!!)
        transactions!![position].transactionId?.let {
            AppState.api.updateObjectStatus(
                it, false
            )
        }
        notifyItemInserted(position)
        // The list has just gained an item, so this always reports false.
        listener.onResult(transactions!!.isEmpty())
    }

    /**
     * Returns the live list, not a copy, so edits made through it skip the notifications above.
     */
    fun getTransactions(): ArrayList<PaymentDb>? {
        return transactions
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Giving every position its own view type means RecyclerView only recycles a holder into the
     * same position it was created for.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
