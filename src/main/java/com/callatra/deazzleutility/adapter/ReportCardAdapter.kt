/*
 * Shows report summaries as a fixed set of four cards, each inflated through data binding and
 * filled by setting the reportSummary binding variable. A tap on a card is passed to the
 * IntListener as that card's adapter position.
 */
package com.callatra.deazzleutility.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.callatra.deazzleutility.BR
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.data.ReportSummary
import com.callatra.deazzleutility.listener.IntListener

class ReportCardAdapter(
    context: Context,
    private var cards: ArrayList<ReportSummary>?,
    private val clickListener: IntListener
) :
    RecyclerView.Adapter<ReportCardAdapter.ReportCardViewHolder>() {

    private var lastHolder: ReportCardViewHolder? = null


    override fun onBindViewHolder(holder: ReportCardViewHolder, position: Int) {
        // The entry at this position is read from cards. A null list leaves the card with its
        // layout defaults. A list shorter than the fixed count fails on get.
        cards?.get(position)?.let { reportcardentity ->
            holder.bind(
                reportcardentity
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportCardViewHolder {
        val v = LayoutInflater.from(parent.context)
        val inflate: ViewDataBinding = DataBindingUtil.inflate(
            v, R.layout.layout_report_card_cell, parent, false
        )
        // lastHolder only keeps the most recently created holder, and it is replaced on each
        // inflation.
        lastHolder =
            ReportCardViewHolder(
                inflate,
                clickListener
            )
        return lastHolder!!
    }

    override fun getItemCount(): Int {
        // The card count is fixed at four and does not follow the size of cards.
        return 4
    }

    inner class ReportCardViewHolder constructor(
        private val binding: ViewDataBinding,
        private var clickListener: IntListener
    ) :
        RecyclerView.ViewHolder(binding.root), View.OnClickListener {
        /**
         * The holder registers itself here, once for its whole life, so later rebinding needs no
         * new listener.
         */
        init {
            itemView.setOnClickListener(this)
        }

        fun bind(reportcardentity: ReportSummary) {
            val position = position
            binding.setVariable(BR.reportSummary, reportcardentity)
        }

        override fun onClick(v: View?) {
            // adapterPosition is read at tap time, so it reflects where the holder sits now. It
            // can be RecyclerView.NO_POSITION if the item was removed.
            clickListener.onSelected(adapterPosition)
        }
    }
}
