/*
 * Shows each gateway's collected amount as a row with its display name, rupee amount, share of the
 * overall total and a tinted progress bar. Each bind sums the whole list to get the total, so
 * percentages reflect the current list. Colors repeat by position rather than by gateway.
 */
package com.callatra.deazzleutility.adapter

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.data.GatewayAmount
import com.callatra.deazzleutility.util.AppUtils
import java.text.DecimalFormat
import kotlin.math.roundToInt

class ReportAdapter(private val context: Context, private var reportList: ArrayList<GatewayAmount>?) :
        RecyclerView.Adapter<ReportAdapter.PaymentSplitViewHolder>() {

    private val swipeKey = "m_swipe"
    private val bharatPeKey = "bharatpe"
    private val phonePeKey = "phonepe"
    private val paytmKey = "paytm"

    /**
     * A full refresh is needed because every row's percentage depends on the total of all rows.
     */
    fun setReportList(reportList: ArrayList<GatewayAmount>) {
        this.reportList = reportList
        notifyDataSetChanged()
    }


    /**
     * The list must be set, through the constructor or setReportList, before RecyclerView asks for
     * a count.
     */
    override fun getItemCount(): Int {
        return reportList!!.size
    }

    /*
    * Color resources cycled through by position to tint each progress bar */

    private val gatewayColors = arrayListOf(
            R.color.upiColor,
            R.color.cashColor,
            R.color.posColor,
            R.color.walletColor)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentSplitViewHolder {
        val layout = LayoutInflater.from(context).inflate(R.layout.adapter_startup_report_credit_debit_collection, parent, false)
        return PaymentSplitViewHolder(layout)
    }

    /**
     * Known lowercase keys map to string resources; any other key is shown exactly as it came in.
     */
    private fun getGatewayName(context: Context, name: String): String {
        val resources = context.resources
        var gatewayName = name
        if (name == swipeKey) gatewayName = resources.getString(R.string.mswipe)
        else if (name == bharatPeKey) gatewayName = resources.getString(R.string.bharatpe)
        else if (name == phonePeKey) gatewayName = resources.getString(R.string.phonepe)
        else if (name == paytmKey) gatewayName = resources.getString(R.string.paytm)
        return gatewayName
    }

    override fun onBindViewHolder(holder: PaymentSplitViewHolder, position: Int) {
        val gatewayAmount = reportList!![position]
        val context = holder.gatewayName.context
        val title = getGatewayName(context, gatewayAmount.gateway!!)
        holder.gatewayName.text = title
        holder.amount.text = this.context.getString(R.string.rupee_sign) + AppUtils.formatAmount(gatewayAmount.amount)
        // Example: amounts 300 and 100 give a total of 400, so the first row shows 75.00% and
        // progress 75; when all amounts are zero, the guard yields 0 instead of dividing by zero.
        val total = reportList!!.sumByDouble { it.amount }.toFloat()
        val payableAmount = gatewayAmount.amount.toFloat()
        val per = if (total == 0f) 0f else payableAmount / total * 100
        val f = DecimalFormat("0.00")
        holder.percentage.text = f.format(per).toString() + "%"
        holder.progressBar.max = 100
        // A maximum of 100 lets the rounded percentage be used directly, so 66.67 shows as 67.
        holder.progressBar.progress = per.roundToInt()
        // The bar's progress drawable must be a LayerDrawable with at least three layers; only the
        // layer at index 2 is tinted.
        val layerDrawable = holder.progressBar.progressDrawable as LayerDrawable
        val progressDrawable = layerDrawable.getDrawable(2)
        // With four colors, position 5 gets index 1, which is the cash color.
        val gatewayIndex: Int = position % gatewayColors.size
        val coloredOverLayCash = ContextCompat.getColor(this.context, gatewayColors[gatewayIndex])
        // BlendModeColorFilter exists only from API 29; older devices use the PorterDuff filter
        // with the same SRC_IN effect, which paints the layer's shape in the chosen color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            progressDrawable?.colorFilter = BlendModeColorFilter(coloredOverLayCash, BlendMode.SRC_IN)
        } else {
            progressDrawable?.colorFilter = PorterDuffColorFilter(coloredOverLayCash, PorterDuff.Mode.SRC_IN)
        }
    }

    class PaymentSplitViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val gatewayName: TextView = itemView.findViewById(R.id.tvGatewayName)
        val amount: TextView = itemView.findViewById(R.id.tvAmount)
        val percentage: TextView = itemView.findViewById(R.id.tvPercentage)
        val progressBar: ProgressBar = itemView.findViewById(R.id.customProgress)
    }
}
