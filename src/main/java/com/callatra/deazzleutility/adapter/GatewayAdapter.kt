/*
 * Shows a list of GatewayInfo rows through data binding and paints each row with one of five
 * backgrounds in turn. onCreateViewHolder inflates item_payment_gateway. onBindViewHolder picks
 * the background by position and binds the item to the paymentGateway variable. A row tap sends
 * its position to the RefreshListener, and updateGateways swaps the whole list.
 */
package com.callatra.deazzleutility.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.callatra.deazzleutility.BR
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.data.GatewayInfo

class GatewayAdapter(gatewayList: ArrayList<GatewayInfo>,
                     private val listener: RefreshListener)
    : RecyclerView.Adapter<GatewayAdapter.GatewayHolder>(){

    private var gateways = gatewayList
    /**
     * Rows cycle through these backgrounds by position modulo five, so position 7 gets index 2,
     * horizontal_orange, and position 10 starts again at common_bacground.
     */
    private val backgrounds = arrayOf(
        R.drawable.common_bacground,
        R.drawable.horizontal_purple,
        R.drawable.horizontal_orange,
        R.drawable.horizontal_color_blue,
        R.drawable.horizontal_color
    )
    override fun getItemCount() = gateways.size



    inner class GatewayHolder(binding: ViewDataBinding)
        : RecyclerView.ViewHolder(binding.root), View.OnClickListener{
        private var binding = binding

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // Passes only the row's adapter position, so the listener gets an index into the
            // adapter's current list rather than the GatewayInfo itself.
            listener.onGatewayItemClick(adapterPosition)
        }

        fun bindGateway(dashBoardHeader: GatewayInfo){
            binding.setVariable(BR.paymentGateway, dashBoardHeader)
        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GatewayHolder {
        val layout = R.layout.item_payment_gateway
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context),
            layout, parent, false)
        return GatewayHolder(binding)

    }

    override fun onBindViewHolder(holder: GatewayHolder, position: Int) {
        // The literal 5 has to match the size of backgrounds. A larger divisor would index past
        // the end of the array.
        val background = backgrounds[position%5]
        holder.itemView.setBackgroundResource(background)
        val gateway = gateways[position]
        holder.bindGateway(gateway)
    }

    fun updateGateways(list: ArrayList<GatewayInfo>){
        // Keeps the passed list reference instead of copying it. notifyDataSetChanged then makes
        // every visible row rebind against the new list.
        gateways = list
        notifyDataSetChanged()
    }
}
