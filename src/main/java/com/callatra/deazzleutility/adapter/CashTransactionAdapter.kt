/*
 * Lists cash payment records in a RecyclerView and keeps each record's deleted flag, set through
 * AppState.api, in step with local changes. removeItem marks the record deleted before dropping it
 * from the list. addItem inserts a record at a given index and clears its flag. After either
 * change, the BooleanListener is told whether the list is now empty. Assigning items replaces the
 * whole list.
 */
package com.callatra.deazzleutility.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.data.PaymentRecord
import com.callatra.deazzleutility.listener.BooleanListener
import com.oblalia.deazzlesdk.AppState

class CashTransactionAdapter(
    context: Context,
    itemList: ArrayList<PaymentRecord>,
    private var listener: BooleanListener

)
    : RecyclerView.Adapter<CashTransactionAdapter.CashTransactionViewHolder>() {

    /**
     * Assigning a new list swaps the backing list and redraws every row.
     */
    var items = itemList
        set(list) {
            field = list
            notifyDataSetChanged()
        }
    private var viewHolder: CashTransactionViewHolder? = null

    override fun onBindViewHolder(holder: CashTransactionViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CashTransactionViewHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context),
            R.layout.layout_item_cash_transactions,
            parent,
            false
        )
        viewHolder = CashTransactionViewHolder(binding)
        return viewHolder!!
    }

    fun removeItem(position: Int) {
        // The record is read before removal because the indexes shift afterwards. A record with a
        // null transactionId is only removed from the local list.
        items[position].transactionId?.let { AppState.api.setTransactionDeleted(it, true) }
        items.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, itemCount - position)
        listener.onResult(items.isEmpty())
    }

    /**
     * position must be between 0 and the current size inclusive. A null transaction throws at the
     * !! before the list changes.
     */
    fun addItem(transaction: PaymentRecord?, position: Int) {
        items.add(position, transaction!!)
        items[position].transactionId?.let { AppState.api.setTransactionDeleted(it, false) }
        notifyItemInserted(position)
        // An item was just added, so this call always reports false.
        listener.onResult(items.isEmpty())
    }

    inner class CashTransactionViewHolder(private val binding: ViewDataBinding)
        : RecyclerView.ViewHolder(binding.root) {

        fun bind(transaction: PaymentRecord) {
            position
            binding.setVariable(31, transaction)
        }
    }


}
