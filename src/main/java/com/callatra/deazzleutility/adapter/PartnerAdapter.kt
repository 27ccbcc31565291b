/*
 * Shows Partner rows with a Glide-loaded profile image, a name and an active/inactive switch whose
 * status label follows the switch. onBindViewHolder sets the switch from partner.status with its
 * listener detached, so only user toggles reach PartnerHolder.onCheckedChanged. That method
 * updates the label and forwards the position and new state to the CheckedChangeListener. Row taps
 * go to the IntListener with the position. The label mapping, a green active dot or a grey
 * inactive dot, appears in both bind and onCheckedChanged and must stay the same.
 */
package com.callatra.deazzleutility.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.data.Partner
import com.callatra.deazzleutility.listener.IntListener

class PartnerAdapter(private val context: Context,
                     private var partners: ArrayList<Partner>,
                     private val clickListener: IntListener,
                     private val checkedChangeListener: CheckedChangeListener)
    : RecyclerView.Adapter<PartnerAdapter.PartnerHolder>(){

    override fun getItemCount() = partners.size

    override fun onBindViewHolder(holder: PartnerHolder, position: Int) {
        val partner = partners[position]
        // Shows the user drawable until partner.profileImage has loaded into the icon.
        Glide.with(context).load(partner.profileImage).placeholder(R.drawable.user).into(holder.iconView)
        holder.nameView.text = partner.name
        // Detaching first keeps the programmatic isChecked from firing onCheckedChanged, which
        // would report a change the user never made. The holder is reattached right after.
        holder.switchPartner.setOnCheckedChangeListener(null)
        holder.switchPartner.isChecked = partner.status
        holder.switchPartner.setOnCheckedChangeListener(holder)
        if(partner.status) {
            holder.statusView.text = context.getString(R.string.active)
            holder.statusView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.activedot_green,
                0, 0, 0)
        }
        else{
            holder.statusView.text = context.getString(R.string.inactive)
            holder.statusView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.inactivedot_grey,
                0, 0, 0)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PartnerHolder {
        val partnerView = LayoutInflater.from(context).inflate(R.layout.layout_partner_card_cell,
            parent, false)
        return PartnerHolder(partnerView, clickListener, checkedChangeListener)
    }

    /**
     * Inner class so it can read the adapter's context for the status strings.
     */
    inner class PartnerHolder(itemView: View,
                              private val clickListener: IntListener,
                              private val checkedChangeListener: CheckedChangeListener)
        : RecyclerView.ViewHolder(itemView), View.OnClickListener, CompoundButton.OnCheckedChangeListener{
        val switchPartner = itemView.findViewById<SwitchCompat>(R.id.switchPartner)!!
        val nameView = itemView.findViewById<TextView>(R.id.tvPartnerName)!!
        val iconView = itemView.findViewById<ImageView>(R.id.ivIconPartner)!!
        val statusView = itemView.findViewById<TextView>(R.id.tvPartnerStatus)!!

        init {
            itemView.setOnClickListener(this)
            switchPartner.setOnCheckedChangeListener(this)

        }

        override fun onClick(view: View) {
            clickListener.onSelected(adapterPosition)
        }

        /**
         * Updates the label straight away without a rebind. partner.status in the list is not
         * changed here.
         */
        override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
            if(isChecked) {
                statusView.text = context.getString(R.string.active)
                statusView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.activedot_green,
                    0, 0, 0)
            }
            else{
                statusView.text = context.getString(R.string.inactive)
                statusView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.inactivedot_grey,
                    0, 0, 0)
            }
            // Reports the adapterPosition read at the moment of the toggle.
            checkedChangeListener.onCheckedChanged(adapterPosition, isChecked)
        }

    }


}
