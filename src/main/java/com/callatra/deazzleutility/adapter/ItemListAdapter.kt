/*
 * Shows SelectableItem rows where positions 2 and 3 are switch rows and every other position is a
 * plain text row. getItemViewType returns the position itself, so onCreateViewHolder chooses the
 * holder from the view type and onBindViewHolder casts by the same position numbers. The two when
 * blocks must therefore stay in step. Text rows report taps to the IntListener by position. Switch
 * rows report each toggle to the CheckedChangeListener with the position and the new state. Every
 * row shows the item text, with the item's id used as a left drawable resource.
 */
package com.callatra.deazzleutility.adapter

import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.data.SelectableItem
import com.callatra.deazzleutility.listener.IntListener

class ItemListAdapter(private val items: ArrayList<SelectableItem>,
                      private val clickListener: IntListener,
                      private val checkedChangeListener: CheckedChangeListener,
                      sharedPref: SharedPreferences)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    override fun getItemCount() = items.size


    /**
     * Holder for text rows. A tap anywhere on the row sends its adapter position to onSelected.
     */
    class TextItemHolder(itemView: View,
                         private val listener: IntListener) : RecyclerView.ViewHolder(itemView), View.OnClickListener{
        val textView = itemView.findViewById<AppCompatTextView>(R.id.tv_item)!!

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            listener.onSelected(adapterPosition)
        }
    }

    /**
     * Holder for switch rows. The toggle listener is attached once here, so it reports the
     * holder's position at the moment of the change, not at bind time.
     */
    class SwitchItemHolder(itemView: View,
                           checkedChangeListener: CheckedChangeListener
                           ) : RecyclerView.ViewHolder(itemView){
        /**
         * The !! on both lookups makes a missing view fail while the holder is being built rather
         * than later during bind.
         */
        @Suppress("UNNECESSARY_NOT_NULL_ASSERTION")
        val toggle = itemView.findViewById<Switch>(R.id.toggle)!!
        @Suppress("UNNECESSARY_NOT_NULL_ASSERTION")
        val textView = itemView.findViewById<AppCompatTextView>(R.id.tv_item)!!

        init {
            toggle.setOnCheckedChangeListener { _, isChecked ->
                checkedChangeListener.onCheckedChanged(adapterPosition, isChecked)
            }
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(position){
            // These branches mirror the switch cases in onCreateViewHolder. Any other position is
            // cast to TextItemHolder. The toggle takes its state from the item's isSelected.
            2 -> {
                (holder as SwitchItemHolder).textView.text = items[position].text
                (holder).textView.setCompoundDrawablesWithIntrinsicBounds(items[position].id, 0, 0, 0)
                (holder).toggle.isChecked = items[position].isSelected
            }
            3 -> {
                (holder as SwitchItemHolder).textView.text = items[position].text
                (holder).textView.setCompoundDrawablesWithIntrinsicBounds(items[position].id, 0, 0, 0)
                (holder).toggle.isChecked = items[position].isSelected
            }
            else -> {
                (holder as TextItemHolder).textView.text = items[position].text
                (holder).textView.setCompoundDrawablesWithIntrinsicBounds(items[position].id, 0, 0, 0)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_layout, parent, false)
        // Both layouts are inflated on every call, and only the one matching viewType is wrapped
        // in a holder.
        val switchView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_switch_layout, parent, false)
        return when(viewType){
            2 -> SwitchItemHolder(switchView, checkedChangeListener)
            3 -> SwitchItemHolder(switchView, checkedChangeListener)
            else -> TextItemHolder(view, clickListener)
        }

    }

    /**
     * Returning the position makes every row its own view type, so a holder is only recycled for
     * the same position it was created for.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
