/*
 * Shows Order rows through data binding and lets callers take orders out of the list or put them
 * back. Taps report the row position to the IntListener. removeOrder and addOrder set the order's
 * exclude and isUploaded flags, change the list and notify RecyclerView, then pass the position
 * and order to the PaymentListener. updateOrders swaps the whole list.
 */
package com.callatra.deazzleutility.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.listener.IntListener
import com.callatra.deazzleutility.listener.PaymentListener
import com.oblalia.deazzlesdk.order.Order

class OrderListAdapter(orderList: ArrayList<Order>,
                     private val clickListener: IntListener,
                     private val listener: PaymentListener)
    : RecyclerView.Adapter<OrderListAdapter.OrderHolder>(){

    var orders = orderList
        private set
    /**
     * Set to the holder most recently created in onCreateViewHolder.
     */
    private var lastHolder: OrderHolder? = null

    override fun getItemCount() = orders.size

    inner class OrderHolder(binding: ViewDataBinding,
                            private val clickListener: IntListener)
        : RecyclerView.ViewHolder(binding.root), View.OnClickListener{
        private var binding = binding

        init {
            itemView.setOnClickListener(this)
        }

        fun bindOrder(order: Order){
            binding.setVariable(com.callatra.deazzleutility.BR.order, order)
            val orderItems = order.orders
            // If order.orders is null, the safe call yields null and toString() binds the text
            // "null". Otherwise it binds the count, such as "3".
            binding.setVariable(com.callatra.deazzleutility.BR.orderCount, orderItems?.size.toString())
        }

        override fun onClick(view: View) {
            clickListener.onSelected(adapterPosition)
        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderHolder {
        val layout = R.layout.layout_item_orders
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context),
            layout, parent, false)
        val orderViewHolder = OrderHolder(binding, clickListener)
        lastHolder = orderViewHolder
        return orderViewHolder
    }

    override fun onBindViewHolder(holder: OrderHolder, position: Int) {
        val order = orders[position]
        holder.bindOrder(order)
    }

    fun updateOrders(orderList: ArrayList<Order>){
        orders = orderList
        notifyDataSetChanged()
    }

    fun removeOrder(position: Int){
        val order = orders[position]
        // The removed order is marked exclude = 1 and isUploaded = 0 before the listener receives
        // it, while addOrder sets exclude back to 0.
        order.exclude = 1
        order.isUploaded = 0
        orders.removeAt(position)
        notifyItemRemoved(position)
        // Removing position 1 of five orders leaves four. notifyItemRangeChanged(1, 3) then
        // rebinds the three rows that moved up, so their positions are current.
        notifyItemRangeChanged(position, orders.size - position)
        listener.onPayment(position, order)
    }

    fun addOrder(item: Order, position: Int){
        try {
            // The flags are set before the insert. If position is past the end, the item keeps
            // them, and the catch skips both the notification and the listener call.
            item.exclude = 0
            item.isUploaded = 0
            orders.add(position, item)
            notifyItemInserted(position)
            listener.onPayment(position, item)
        }catch(e: IndexOutOfBoundsException){
            e.printStackTrace()
        }
    }
}
