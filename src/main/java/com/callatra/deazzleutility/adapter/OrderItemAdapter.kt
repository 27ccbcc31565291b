/*
 * Shows a list of OrderItem entries through data binding, with no click handling.
 * onCreateViewHolder inflates layout_order_item. onBindViewHolder hands the item at that position
 * to the holder, which sets it as the orderItem binding variable. The list is kept as passed and
 * never replaced here.
 */
package com.callatra.deazzleutility.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.callatra.deazzleutility.R
import com.oblalia.deazzlesdk.order.OrderItem

class OrderItemAdapter(context: Context, orderItemList: ArrayList<OrderItem>)
    : RecyclerView.Adapter<OrderItemAdapter.OrderItemHolder>() {
    private var orderItems = orderItemList

    inner class OrderItemHolder(binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {
        private var binding = binding

        fun bindOrderItem(orderItem: OrderItem) {
            // The layout reads the item through the orderItem binding variable, so this name has
            // to match the variable declared in layout_order_item.
            binding.setVariable(com.callatra.deazzleutility.BR.orderItem, orderItem)
        }
    }

    override fun onBindViewHolder(holder: OrderItemHolder, position: Int) {
        val orderItem = orderItems[position]
        holder.bindOrderItem(orderItem)
    }

    override fun getItemCount(): Int {
        return orderItems.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): OrderItemHolder {
        val layout = R.layout.layout_order_item
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context), layout,
            parent, false
        )
        return OrderItemHolder(binding)
    }
}
