/*
 * Routes a SwitchCompat's checked changes to a CheckedChangeListener: bindSwitch hands both to
 * ListenerBinder.bind, which installs a lambda passing each buttonView and isChecked to the
 * listener.
 */
package com.callatra.deazzleutility.checked

import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat

class SwitchListener {

    companion object {
        @JvmStatic
        fun bindSwitch(
            switch: SwitchCompat,
            listener: CheckedChangeListener
        ) {
            ListenerBinder.bind(switch, listener)
        }
    }

    interface CheckedChangeListener {
        fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean)
    }

    object ListenerBinder {
        fun bind(switch: SwitchCompat, listener: CheckedChangeListener) {
            // This replaces any checked-change listener already set on the switch.
            switch.setOnCheckedChangeListener { buttonView, isChecked ->
                listener.onCheckedChanged(buttonView, isChecked)
            }
        }
    }
}
