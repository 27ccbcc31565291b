/*
 * Renders one table row per PaymentModeAmount. Each row shows the mode, the formatted amount, the
 * transaction count and that amount's share of the total across all rows, then tints a colour
 * marker by mode. setReports swaps in a new list and redraws every row. On each bind the five
 * column widths are set as percentages of the screen width less 32dp, and those percentages add up
 * to 100 (10+20+25+30+15).
 */
package com.callatra.deazzleutility.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.data.PaymentModeAmount
import com.callatra.deazzleutility.util.AppUtils
import com.callatra.deazzleutility.util.DensityUtils
import java.text.DecimalFormat

class ReportTableAdapter(
    private val context: Context,
    private var reports: ArrayList<PaymentModeAmount>?
) :
    RecyclerView.Adapter<ReportTableAdapter.ReportTableViewHolder>() {

    /**
     * set new data and notify data set changed
     */
    fun setReports(reportList: ArrayList<PaymentModeAmount>) {
        // Every row is rebound, not just changed ones, because each row's percentage depends on
        // the whole list.
        reports = reportList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // reports must be non-null whenever the list is measured, or the !! throws.
        return reports?.size!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportTableViewHolder {
        return ReportTableViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.layout_report_table_cell, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ReportTableViewHolder, position: Int) {
        // Binding needs reports to be set, as it does in getItemCount.
        val reportItem: PaymentModeAmount = reports!![position]
        holder.modeText.text = reportItem.paymentMode
        holder.collectionText.text = AppUtils.formatAmount(reportItem.amount)
        holder.transactionsText.text = reportItem.transaction.toString()
        // The total is summed over every row on each bind. For example, amounts 300 and 100 give
        // 75.00% and 25.00%. A zero total makes the division produce NaN rather than throw.
        var totalAmount = 0.0
        for (amount in reports!!) {
            totalAmount += amount.amount
        }
        val percentage: Double = reportItem.amount.div(totalAmount) * 100
        // The pattern always prints exactly two decimals, so 33.333 shows as 33.33 and 25 as
        // 25.00.
        val df = DecimalFormat("0.00")
        holder.percentText.text = ("${df.format(percentage)}%")

        val mode = reportItem.paymentMode
        // Mode names match case-insensitively, so "Cash" and "CASH" both get cashColor. Any mode
        // not listed falls through to neutralColor.
        if (mode.equals("cash", ignoreCase = true)) {
            // The cast needs the color_icon background to be a GradientDrawable. setColor then
            // recolours that drawable in place.
            val drawable: GradientDrawable = holder.colorIcon.background as GradientDrawable
            drawable.setColor(context.resources.getColor(R.color.cashColor))
        } else if (mode.equals("UPI", ignoreCase = true)) {
            val drawable: GradientDrawable = holder.colorIcon.background as GradientDrawable
            drawable.setColor(context.resources.getColor(R.color.upiColor))
        } else if (mode.equals("Wallet", ignoreCase = true)) {
            val drawable: GradientDrawable = holder.colorIcon.background as GradientDrawable
            drawable.setColor(context.resources.getColor(R.color.walletColor))
        } else if (mode.equals("PoS", ignoreCase = true)) {
            val drawable: GradientDrawable = holder.colorIcon.background as GradientDrawable
            drawable.setColor(context.resources.getColor(R.color.posColor))
        } else {
            val drawable: GradientDrawable = holder.colorIcon.background as GradientDrawable
            drawable.setColor(context.resources.getColor(R.color.neutralColor))
        }

        // Widths are reapplied on every bind, so recycled rows always get the same column layout.
        setColumnWidth(holder.colorFrame, 10)
        setColumnWidth(holder.modeText, 20)
        setColumnWidth(holder.collectionText, 25)
        setColumnWidth(holder.transactionsText, 30)
        setColumnWidth(holder.percentText, 15)
    }

    class ReportTableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val colorFrame: FrameLayout
        val colorIcon: FrameLayout
        val modeText: TextView
        val collectionText: TextView
        val transactionsText: TextView
        val percentText: TextView

        init {
            colorFrame = itemView.findViewById(R.id.color_frame)
            colorIcon = itemView.findViewById(R.id.color_icon)
            modeText = itemView.findViewById(R.id.text_mode)
            collectionText = itemView.findViewById(R.id.text_collection)
            transactionsText = itemView.findViewById(R.id.text_transactions)
            percentText = itemView.findViewById(R.id.text_percent)
            val row: LinearLayout = itemView.findViewById(R.id.row)
        }
    }

    /*
    This sets an element's width according to a percentage of the screen width less 32dp
     */
    private fun setColumnWidth(column: View, percent: Int) {
        // Width comes from the current display metrics on each call. Integer arithmetic truncates:
        // on a 1080px screen at density 3, 1080 − 96 = 984, and 15% gives 984 * 15 / 100 = 147.
        val width: Int =
            context.resources.displayMetrics.widthPixels - DensityUtils.dpToPx(
                32,
                context
            )
        val layoutParams: ViewGroup.LayoutParams = column.layoutParams
        layoutParams.width = width * percent / 100
        column.layoutParams = layoutParams
    }
}
