/*
 * Shows one row per gateway total in a RecyclerView, with an icon, a display name, the rupee
 * amount and that amount's percentage of the sum of all rows. The list comes in through the
 * constructor or updateReports, which swaps the reference and redraws every row. Each bind maps
 * the row's gateway key through getGatewayIcon and getGatewayName, which share the four key
 * fields, and recomputes the total over the whole list, so the shares stay consistent after any
 * update.
 */
package com.callatra.deazzleutility.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.data.GatewayAmount
import java.text.DecimalFormat

class GatewayShareAdapter(
        private val context: Context,
        reports: ArrayList<GatewayAmount>?
) : RecyclerView.Adapter<GatewayShareAdapter.ReportViewHolder>() {
    /**
     * Must be non-null before RecyclerView asks for the item count, since getItemCount and
     * onBindViewHolder dereference it with !!.
     */
    private var reports: ArrayList<GatewayAmount>? = reports
    /**
     * Compared exactly against GatewayAmount.gateway in both lookup methods, so any difference in
     * case or spacing falls through to their defaults.
     */
    private val mSwipeKey = "m_swipe"
    private val bharatPeKey = "bharatpe"
    private val phonePeKey = "phonepe"
    private val paytmKey = "paytm"

    class ReportViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView = itemView.findViewById<ImageView>(R.id.ivPaymentMethodIcon)
        val nameView: TextView =
                itemView.findViewById<TextView>(R.id.tvPaymentMethodName)
        val percentageView: TextView =
                itemView.findViewById<TextView>(R.id.tvPaymentPercentage)
        val rupeesView: TextView = itemView.findViewById<TextView>(R.id.tvPaymentRupees)

    }

    /**
     * Returns the string resource for a known key and otherwise the raw key itself, so an unlisted
     * gateway still shows its key as its name.
     */
    private fun getGatewayName(context: Context, gateway: String): String {
        val resources = context.resources
        var gatewayICon = gateway
        if (gateway == mSwipeKey) {
            gatewayICon = resources.getString(R.string.mswipe)
        } else if (gateway == bharatPeKey) {
            gatewayICon = resources.getString(R.string.bharatpe)
        } else if (gateway == phonePeKey) {
            gatewayICon = resources.getString(R.string.phonepe)
        } else if (gateway == paytmKey) {
            gatewayICon = resources.getString(R.string.paytm)
        }
        return gatewayICon
    }


    /**
     * Keeps the caller's list rather than a copy, so later changes to it appear on the next bind.
     */
    fun updateReports(list: ArrayList<GatewayAmount>) {
        this.reports = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return reports!!.size
    }

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): ReportViewHolder {
        val itemView = LayoutInflater.from(context)
                .inflate(R.layout.adapter_startup_report_item, parent, false)
        return ReportViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ReportViewHolder, position: Int) {
        val paymentItem = reports!![position]
        val iconImageResource = getGatewayIcon(holder.iconView.context, paymentItem.gateway!!)
        holder.iconView.setImageDrawable(iconImageResource)
        val iconTextResource = getGatewayName(holder.nameView.context, paymentItem.gateway!!)
        holder.nameView.text = iconTextResource
        // The amount is appended with its default toString, so 150.0 shows as the rupee sign
        // followed by 150.0, unformatted.
        holder.rupeesView.text = context.getString(R.string.rupee_sign) + paymentItem.amount.toString()
        // Share of this gateway in the total of all listed amounts
        var total = 0.0
        for (item in reports!!) {
            total += item.amount
        }
        // With rows of 150 and 50 the total is 200, so the first row shows 150 / 200 * 100 =
        // 75.00% and the second 25.00%; an all-zero list shows 0.00% instead of dividing by zero.
        val percentage: Float = if (total == 0.0) 0f else paymentItem.amount.toFloat() / total.toFloat() * 100
        val decimalFormat = DecimalFormat("0.00")
        holder.percentageView.text = decimalFormat.format(percentage).toString() + "%"

    }

    /**
     * Starts from the placeholder drawable and swaps it only on an exact key match, so unknown
     * gateways get the placeholder icon.
     */
    private fun getGatewayIcon(context: Context, gateway: String): Drawable {
        val resources = context.resources
        var gatewayICon = resources.getDrawable(R.drawable.placeholder_startup)
        if (gateway == mSwipeKey) {
            gatewayICon = resources.getDrawable(R.drawable.ic_mswipe)
        } else if (gateway == bharatPeKey) {
            gatewayICon = resources.getDrawable(R.drawable.ic_bharatpe)
        } else if (gateway == phonePeKey) {
            gatewayICon = resources.getDrawable(R.drawable.ic_phonepe)
        } else if (gateway == paytmKey) {
            gatewayICon = resources.getDrawable(R.drawable.ic_paytm)
        }
        return gatewayICon
    }

}
