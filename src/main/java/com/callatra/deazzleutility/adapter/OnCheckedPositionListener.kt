package com.callatra.deazzleutility.adapter

/**
 * Tells the host which row of a settings list was switched, to which state, and which list it was.
 */
interface OnCheckedPositionListener {
    fun onItemToggled(position: Int, checked: Boolean, settingType: Int)
}
