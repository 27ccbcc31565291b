/*
 * Lists OrderMessage items through a data-bound row layout that has a checkbox. Binding pushes the
 * message into the layout, and the checkbox listener writes the user's choice back into the
 * message's isVisible flag, so the backing list holds the selections.
 */
package com.callatra.deazzleutility.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.callatra.deazzleutility.R
import com.oblalia.deazzlesdk.model.OrderMessage

class OrdersAdapter(context: Context, private var orderMessages: ArrayList<OrderMessage>) :
    RecyclerView.Adapter<OrdersAdapter.ConfirmOrderViewHolder>() {

    override fun getItemCount(): Int {
        return orderMessages.size
    }

    override fun onBindViewHolder(holder: ConfirmOrderViewHolder, position: Int) {
        val orderMessage = orderMessages[position]
        holder.bind(orderMessage)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConfirmOrderViewHolder {
        val binding: ViewDataBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.layout_confirm_order_item,
                parent,
                false
            )
        return ConfirmOrderViewHolder(binding)
    }

    /**
     * The holder is inner so that its listener can reach the adapter's orderMessages list.
     */
    inner class ConfirmOrderViewHolder(private val binding: ViewDataBinding) :
        RecyclerView.ViewHolder(binding.root) {


        fun bind(orderMessage: OrderMessage) {
            // 15 is the generated binding id of the layout's order message variable
            binding.setVariable(15, orderMessage)
            // The listener reads the holder's current adapterPosition when it fires instead of
            // capturing the bound position, so it follows the row after moves; a recycled holder
            // gets a new listener on each bind.
            itemView.findViewById<AppCompatCheckBox>(R.id.chk_text)
                .setOnCheckedChangeListener { compoundButton, b ->
                    val position = adapterPosition
                    orderMessages[position].isVisible = b
                }
        }
    }

}
