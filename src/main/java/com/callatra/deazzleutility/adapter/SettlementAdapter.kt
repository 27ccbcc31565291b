/*
 * Lists payment-gateway settlements, one row per GatewayInfo. Each row shows the gateway's display
 * name, the rupee sign followed by its total amount, and an icon picked by exact name match.
 * setEntries replaces the whole list and redraws it. Each position is its own view type and uses
 * its position as item id.
 */
package com.callatra.deazzleutility.adapter

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.data.GatewayInfo

class SettlementAdapter(
    private val context: Context,
    private var entries: ArrayList<GatewayInfo>
) : RecyclerView.Adapter<SettlementAdapter.SettlementViewHolder>() {

    /**
     * These names are compared with == against uiName, so matching is exact and case-sensitive.
     * For example, "paytm" gets the placeholder icon.
     */
    private val swipeName = "mSwipe"
    private val bharatPeName = "BharatPe"
    private val phonePeName = "PhonePe"
    private val paytmName = "Paytm"

    /*
    Sets new entries and notifies adapter of data changes
     */
    fun setEntries(newEntries: ArrayList<GatewayInfo>) {
        entries = newEntries
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return entries.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettlementViewHolder {
        val root: View = LayoutInflater.from(context).inflate(R.layout.layout_settlement, parent, false)
        return SettlementViewHolder(root)
    }

    override fun onBindViewHolder(holder: SettlementViewHolder, position: Int) {
        val entry = entries[position]
        holder.nameText.text = entry.uiName
        // totalAmount is appended in its plain string form after the rupee sign, with no number
        // formatting.
        holder.amountText.text = context.getString(R.string.rupee_sign) + entry.totalAmount
        // uiName must be non-null here, or the !! throws. The icon is loaded through the image
        // view's own context.
        holder.iconImage.setImageDrawable(loadIcon(holder.iconImage.context, entry.uiName!!))
    }

    private fun loadIcon(context: Context, gateway: String): Drawable {
        val resource: Resources = context.resources
        // The placeholder is what is returned when no gateway name matches.
        var icon = resource.getDrawable(R.drawable.placeholder_startup)
        if (gateway == swipeName) {
            icon = resource.getDrawable(R.drawable.ic_mswipe)
        } else if (gateway == bharatPeName) {
            icon = resource.getDrawable(R.drawable.ic_bharatpe)
        } else if (gateway == phonePeName) {
            icon = resource.getDrawable(R.drawable.ic_phonepe)
        } else if (gateway == paytmName) {
            icon = resource.getDrawable(R.drawable.ic_paytm)
        }
        return icon
    }

    override fun getItemId(position: Int): Long {
        // The id is the position, so it identifies a slot in the list rather than the entry placed
        // there.
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // With a distinct view type per position, a recycled holder is only reused at the position
        // it was created for.
        return position
    }

    class SettlementViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameText: TextView = itemView.findViewById(R.id.tv_payment_source_name)
        val iconImage: ImageView = itemView.findViewById(R.id.iv_payment_source)
        val amountText: TextView = itemView.findViewById(R.id.tvSettledAmount)
    }
}
