/*
 * Shows ChoiceOption items as checkboxes and keeps each item's isSelected flag in step with its
 * box. The list is the only store of selection: binding copies isSelected into the box and the
 * listener writes it back. getSelectedItems collects the value of every selected item, and
 * clearSelection resets all of them and redraws.
 */
package com.callatra.deazzleutility.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.data.ChoiceOption

class PaymentSourcesAdapter(private val context: Context, private var items: ArrayList<ChoiceOption>) :
    RecyclerView.Adapter<PaymentSourcesAdapter.CheckboxViewHolder>() {

    private val tag = this.javaClass.simpleName

    /**
     * Results follow list order, and each selected option must have a non-null value.
     */
    fun getSelectedItems(): List<String> {
        val selectedOptions: MutableList<String> =
            ArrayList()
        for (option in items) {
            if (option.isSelected) selectedOptions.add(option.value!!)
        }
        return selectedOptions
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setItems(items: ArrayList<ChoiceOption>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckboxViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_checkbox, parent, false)
        return CheckboxViewHolder(view)
    }

    override fun onBindViewHolder(holder: CheckboxViewHolder, position: Int) {
        val option = items[position]
        holder.checkBox.text = option.uiName
        holder.checkBox.isChecked = option.isSelected
        // The listener captures the bound position, so it writes into whichever item was at that
        // index when the row was bound.
        holder.checkBox.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            items[position].isSelected = isChecked
        }
    }

    fun clearSelection() {
        // The flags are cleared in the data first, and the full refresh then rebinds every box as
        // unchecked.
        for (option in items) option.isSelected = false
        notifyDataSetChanged()
    }

    class CheckboxViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkBox: CheckBox = itemView.findViewById(R.id.check_box)
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

}
