/*
 * Shows ChoiceOption rows for audio cue settings in a RecyclerView, each inflated from a
 * data-binding layout. Each row's binding gets its option, the holder itself as the checked-change
 * listener, and the settingType the adapter was built with. When a switch changes, the holder
 * reports its adapter position, the new state and that settingType to the
 * OnCheckedPositionListener, so one listener can serve several adapters told apart by settingType.
 */
package com.callatra.deazzleutility.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.checked.SwitchListener.CheckedChangeListener
import com.callatra.deazzleutility.data.ChoiceOption

class AudioCueSettingsAdapter(
    private var items: ArrayList<ChoiceOption>,
    private val onCheckedPosition: OnCheckedPositionListener,
    private val settingType: Int
)
    : RecyclerView.Adapter<AudioCueSettingsAdapter.AudioCueViewHolder>() {
    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: AudioCueViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AudioCueViewHolder {
        val binding: ViewDataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context), R.layout.audio_cue_settings_item, parent, false)
        return AudioCueViewHolder(binding)
    }

    inner class AudioCueViewHolder(private val binding: ViewDataBinding)
        : RecyclerView.ViewHolder(binding.root), CheckedChangeListener {

        fun bind(audioCue: ChoiceOption) {
            with(binding) {
                setVariable(12, audioCue)
                // Binding the holder as a variable gives the layout an object whose
                // onCheckedChanged it can call on a switch change.
                setVariable(21, this@AudioCueViewHolder)
                setVariable(8, settingType)
            }
        }

        override fun onCheckedChanged(view: CompoundButton, isChecked: Boolean) {
            // adapterPosition is read when the change happens, not at bind time, so it follows
            // later moves. RecyclerView gives NO_POSITION (-1) if the row is no longer attached.
            onCheckedPosition.onItemToggled(adapterPosition, isChecked, settingType)
        }
    }

}
