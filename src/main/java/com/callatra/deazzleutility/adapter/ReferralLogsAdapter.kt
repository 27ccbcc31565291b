/*
 * Shows ReferralLog entries from a PagedList, so items arrive page by page and DiffUtil works out
 * row changes instead of full refreshes. Each row binds its log to the referralLog variable of
 * layout_rne_log_item. A tap sends the position to the optional IntListener.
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
import com.callatra.deazzleutility.BR
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.data.ReferralLog
import com.callatra.deazzleutility.listener.IntListener

class ReferralLogsAdapter(private val clickListener: IntListener?)
    : PagedListAdapter<ReferralLog, ReferralLogsAdapter.ReferralHolder>(diffCallback){
    inner class ReferralHolder(binding: ViewDataBinding): RecyclerView.ViewHolder(binding.root),
        View.OnClickListener{
        private var binding = binding

        init {
            itemView.setOnClickListener(this)
        }

        fun bindReferral(referral: ReferralLog){
            binding.setVariable(BR.referralLog, referral)

        }

        override fun onClick(view: View) {
            // With a null clickListener, taps do nothing.
            clickListener?.onSelected(adapterPosition)
        }

    }

    override fun onBindViewHolder(holder: ReferralHolder, position: Int) {
        // getItem returns null for a position whose page is not loaded yet. The !! makes a loaded
        // item a precondition of binding.
        val item: ReferralLog = getItem(position)!!
        holder.bindReferral(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReferralHolder {
        val layout = R.layout.layout_rne_log_item
        val binding =
            DataBindingUtil.inflate<ViewDataBinding>(
                LayoutInflater.from(parent.context),
                layout, parent, false
            )
        return ReferralHolder(binding)
    }

    companion object {
        /**
         * Rows count as the same entry when their ids match, and as unchanged when ReferralLog's
         * equals holds, so only changed rows are rebound.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<ReferralLog>() {
            override fun areItemsTheSame(oldItem: ReferralLog, newItem: ReferralLog): Boolean =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: ReferralLog, newItem: ReferralLog): Boolean =
                oldItem == newItem
        }
    }


}
