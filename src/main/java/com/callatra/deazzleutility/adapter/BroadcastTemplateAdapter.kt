/*
 * Shows broadcast message templates in a RecyclerView with data binding. Taps on a row or its
 * trash button are passed by position to clickListener and removeTemplateListener. The owner then
 * calls addTemplate or removeTemplate to change the backing list, or updateTemplates to swap the
 * whole list together with the deletable flag that every bound row receives. When a removal
 * empties the list, updateTemplateListener gets true.
 */
package com.callatra.deazzleutility.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.data.Template
import com.callatra.deazzleutility.listener.BoolToggleListener
import com.callatra.deazzleutility.listener.IntChangeListener
import com.callatra.deazzleutility.listener.IntListener

class BroadcastTemplateAdapter(
    context: Context,
    templates: ArrayList<Template>,
    val clickListener: IntListener,
    val removeTemplateListener: IntChangeListener,
    private val updateTemplateListener: BoolToggleListener,
    deletable: Boolean
    )
    : RecyclerView.Adapter<BroadcastTemplateAdapter.BroadcastTemplateViewHolder>() {

    /**
     * Holds only the most recently created holder, because each onCreateViewHolder call overwrites
     * it.
     */
    private var viewHolder: BroadcastTemplateViewHolder? = null

    var templates = templates
        private set

    var deletable = deletable
        private set

    override fun getItemCount() = templates.size

    override fun onBindViewHolder(holder: BroadcastTemplateViewHolder, position: Int) {
        holder.bind(templates[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BroadcastTemplateViewHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context),
            R.layout.broadcast_template_layout,
            parent,
            false
        )
        viewHolder = BroadcastTemplateViewHolder(binding)
        return viewHolder!!
    }

    /**
     * Appends at the end and redraws every row with notifyDataSetChanged, so no insert animation
     * runs.
     */
    fun addTemplate(template: String) {
        val newTemplate = Template().apply {
            this.template = template
        }
        templates.add(newTemplate)
        notifyDataSetChanged()
    }

    /**
     * After the removal, rows from position onward get a range change so they rebind with their
     * shifted positions. For example, removing index 1 from 5 items leaves 4, so itemCount -
     * position is 3 and rows 1 to 3 refresh.
     */
    fun removeTemplate(position: Int) {
        templates.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, itemCount - position)
        if (templates.isEmpty()) {
            updateTemplateListener.onToggled(true)
        }
    }

    fun updateTemplates(list: ArrayList<Template>, deletable: Boolean) {
        templates = list
        this.deletable = deletable
        notifyDataSetChanged()
    }

    inner class BroadcastTemplateViewHolder(private val binding: ViewDataBinding)
        : RecyclerView.ViewHolder(binding.root), View.OnClickListener {
        init {
            itemView.setOnClickListener(this)
            binding.root.findViewById<ImageButton>(R.id.btn_trash).setOnClickListener(this)

        }

        private fun onTrashClicked() {
            removeTemplateListener.onRemoveTemplate(adapterPosition)
        }

        /**
         * A trash tap runs the removal callback and then also reaches clickListener.onSelected
         * with the same position, so both listeners fire for that tap.
         */
        override fun onClick(view: View?) {
            if (view?.id == R.id.btn_trash) {
                onTrashClicked()
            }
            clickListener.onSelected(adapterPosition)
        }

        fun bind(template: Template) {
            binding.setVariable(1, template)
            // deletable is read from the adapter field at bind time, so rows only show a new value
            // after updateTemplates triggers a rebind.
            binding.setVariable(19, deletable)
        }

    }


}
