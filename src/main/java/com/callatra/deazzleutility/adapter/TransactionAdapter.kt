/*
 * Pages PaymentDetails into a RecyclerView through PagedListAdapter, which takes its items from a
 * submitted PagedList and works out row changes with DIFF_CALLBACK. Rows are bound through data
 * binding. A tap reports the row's adapter position to the optional IntListener, which setListener
 * can replace or clear at any time.
 */
package com.callatra.deazzleutility.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.listener.IntListener
import com.oblalia.deazzlesdk.model.PaymentDetails

class TransactionAdapter(
    private var listener: IntListener?
)
    : PagedListAdapter<PaymentDetails, TransactionAdapter.TransactionViewHolder>(DIFF_CALLBACK) {

    override fun onBindViewHolder(holder: TransactionViewHolder, position: Int) {
        // getItem can return null for a placeholder row when the PagedList uses placeholders. This
        // bind requires a loaded item.
        holder.bind(getItem(position)!!)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionViewHolder {
        val binding: ViewDataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context), R.layout.layout_item_all_transactions, parent, false)
        return TransactionViewHolder(binding)
    }

    fun setListener(listener: IntListener?) {
        this.listener = listener
    }

    inner class TransactionViewHolder(private val binding: ViewDataBinding)
        : RecyclerView.ViewHolder(binding.root), View.OnClickListener {
        init {
            itemView.setOnClickListener(this)
        }

        fun bind(transaction: PaymentDetails) {
            binding.setVariable(31, transaction)
        }

        override fun onClick(view: View?) {
            // With no listener set, the tap does nothing.
            listener?.onSelected(adapterPosition)
        }

    }


    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<PaymentDetails>() {
            // Two items count as the same row when their transactionId matches. A record whose
            // other fields changed keeps its row and is only rebound.
            override fun areItemsTheSame(oldItem: PaymentDetails, newItem: PaymentDetails)
                    = oldItem.transactionId == newItem.transactionId

            // The == check compares by value only if PaymentDetails overrides equals, as a data
            // class does. Otherwise it compares references.
            override fun areContentsTheSame(oldItem: PaymentDetails, newItem: PaymentDetails)
                    = oldItem == newItem
        }
    }
}
