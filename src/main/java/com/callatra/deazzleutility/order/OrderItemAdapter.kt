/*
 * An editable RecyclerView list of order items, with one row per item showing its name and a
 * combined quantity-and-unit text. Edits and removals change the caller's own list in place. Each
 * change also calls the toggle listener with true so the screen knows the list differs. Listeners
 * are attached once per ViewHolder, so they look up the row's current adapterPosition when they
 * fire. The text watchers act only while their field has focus, which keeps programmatic setText
 * calls from counting as user edits.
 */
package com.callatra.deazzleutility.order

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatEditText
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.listener.ToggleListener
import com.callatra.deazzleutility.util.AppUtils
import com.oblalia.deazzlesdk.order.OrderItem

class OrderItemAdapter(
    context: Context,
    orderItemList: ArrayList<OrderItem>,
    itemRemovedListener: ItemRemovedListener,
    orderCheckIfListChangedListener: ToggleListener
) : RecyclerView.Adapter<OrderItemAdapter.ViewHolder>() {

    /**
     * The caller's list object itself is kept, not a copy, so every removal and edit here is
     * visible to whoever passed it in.
     */
    private val orderItems: ArrayList<OrderItem> = orderItemList
    private val itemRemovedListener: ItemRemovedListener = itemRemovedListener
    private val checkListChangedListener: ToggleListener = orderCheckIfListChangedListener

    override fun getItemCount() = orderItems.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemBinding: ViewDataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.edit_order_item_layout,
            parent,
            false
        )
        return ViewHolder(itemBinding)
    }

    /**
     * The item is read before removeAt so the removal listener receives the removed object. The
     * list shrinks before notifyItemRemoved, so getItemCount already matches the notified change.
     */
    private fun removeItem(position: Int) {
        val orderItem = orderItems[position]
        orderItems.removeAt(position)
        notifyItemRemoved(position)
        itemRemovedListener.onItemRemoved(orderItem)
        checkListChangedListener.onToggled(true)
    }

    /**
     * These setText calls trigger the text watchers, but those write back only while the field is
     * focused, so binding alone does not mark the list as changed.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val orderItem = orderItems[position]
        holder.itemView.findViewById<AppCompatEditText>(R.id.edt_item)
            .setText(orderItem.itemName)
        holder.itemView.findViewById<AppCompatEditText>(R.id.edt_item_qty).setText(
            AppUtils.joinNonEmpty(
                orderItem.itemQty,
                orderItem.itemUnit
            )
        )
    }

    interface ItemRemovedListener {
        fun onItemRemoved(orderItem: OrderItem)
    }

    /**
     * Inner class so the watchers and click handler can reach the adapter's list, listeners and
     * removeItem directly.
     */
    inner class ViewHolder(binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root),
        View.OnClickListener {

        init {
            itemView.findViewById<ImageView>(R.id.iv_remove).setOnClickListener(this)
            addTextWatchers()
        }

        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.iv_remove -> {
                    // adapterPosition is NO_POSITION while the row is detached or its removal is
                    // still pending, and that value must not be used as a list index.
                    val position = adapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        removeItem(position)
                    }
                }
            }
        }

        fun addTextWatchers() {
            itemView.findViewById<AppCompatEditText>(R.id.edt_item_qty)
                .addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        // Focus check separates typing from the setText done in onBindViewHolder.
                        if (itemView.findViewById<AppCompatEditText>(R.id.edt_item_qty).hasFocus()) {
                            updateQuantity(s.toString(), this@ViewHolder.adapterPosition)
                            checkListChangedListener.onToggled(true)
                        }
                    }
                })
            itemView.findViewById<AppCompatEditText>(R.id.edt_item)
                .addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                    override fun afterTextChanged(s: Editable?) {

                        if (itemView.findViewById<AppCompatEditText>(R.id.edt_item).hasFocus()) {
                            // The name is copied from the field's current text rather than from s,
                            // which holds the same content after the change.
                            val orderItem = orderItems[this@ViewHolder.adapterPosition]
                            orderItem.itemName = itemView.findViewById<AppCompatEditText>(R.id.edt_item).text.toString()
                            checkListChangedListener.onToggled(true)
                        }
                    }
                })
        }

        // Splits the entered text into its digits and decimal point (quantity) and the remaining
        // text (unit)
        private fun updateQuantity(itemQty: String, position: Int) {
            // Digits and dots are collected in order wherever they appear, so "2 of 3" gives qty
            // "23". Repeated dots are kept too, so "1.2.3" stays "1.2.3".
            val numbersOnly = StringBuilder()
            for (character in itemQty) {
                if (Character.isDigit(character) || character == '.')
                    numbersOnly.append(character)
            }
            val qtyInNumbers = numbersOnly.toString()
            if (qtyInNumbers.isNotEmpty()) {
                orderItems[position].itemQty = qtyInNumbers
                // Every collected character leaves the unit: "1.5 kg" gives qty "1.5" and unit " kg".
                val qtyInAlphabets = itemQty.filterNot { Character.isDigit(it) || it == '.' }
                orderItems[position].itemUnit = qtyInAlphabets
            } else {
                orderItems[position].itemQty = itemQty
                orderItems[position].itemUnit = ""
            }
        }
    }
}
