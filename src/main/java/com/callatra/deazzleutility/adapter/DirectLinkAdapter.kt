/*
 * Shows a list of ChoiceOption entries as rows with a name and an icon, and picks the icon by
 * matching the option's display name. Callers swap the whole list through setList, which triggers
 * a full rebind. Each bind reads uiName, looks up a drawable with getGatewayIcon and puts both
 * into the holder's views.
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
import com.callatra.deazzleutility.data.ChoiceOption

class DirectLinkAdapter(private val context: Context, private var list: ArrayList<ChoiceOption>) : RecyclerView.Adapter<DirectLinkAdapter.PaymentGatewayViewHolder>() {

    /**
     * Stores the passed list itself rather than a copy, so later changes to that list appear after
     * the next refresh; notifyDataSetChanged redraws every row because no per-item diff is
     * computed.
     */
    fun setList(list: ArrayList<ChoiceOption>) {
        this.list = list
        notifyDataSetChanged()
    }

    private val tag = this.javaClass.simpleName

    private val bharatPeLabel = "BharatPe"
    private val phonePeLabel = "PhonePe"
    private val paytmLabel = "Paytm"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentGatewayViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_direct_link_payment, parent, false)
        return PaymentGatewayViewHolder(view)
    }

    override fun onBindViewHolder(holder: PaymentGatewayViewHolder, position: Int) {
        val option = list[position]
        holder.nameText.text = option.uiName
        val context = holder.icon.context
        // uiName must be non-null here, and the same text also decides the icon below.
        val name: String = option.uiName!!
        val drawable = getGatewayIcon(context, name)
        holder.icon.setImageDrawable(drawable)
    }

    /**
     * The match is exact and case-sensitive: "BharatPe" gets its own icon, but "bharatpe" falls
     * back to the placeholder, which is loaded first and kept for any name that does not match.
     */
    private fun getGatewayIcon(context: Context, name: String): Drawable {
        val resources = context.resources
        var gatewayDrawable = resources.getDrawable(R.drawable.placeholder_startup)
        if (name == bharatPeLabel) gatewayDrawable = resources.getDrawable(R.drawable.ic_bharatpe)
        else if (name == phonePeLabel) gatewayDrawable = resources.getDrawable(R.drawable.ic_phonepe)
        else if (name == paytmLabel) gatewayDrawable = resources.getDrawable(R.drawable.ic_paytm)
        return gatewayDrawable
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Returning the position gives each row its own view type, so a holder is reused only for the
     * row at the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    class PaymentGatewayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameText: TextView = itemView.findViewById(R.id.tv_payment_source_name)
        val icon: ImageView = itemView.findViewById(R.id.iv_payment_source)
    }
}
