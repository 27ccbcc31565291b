package com.callatra.deazzleutility.adapter

/**
 * Tells the host that the switch of the row at position was turned on or off.
 */
interface CheckedChangeListener {
    fun onCheckedChanged(position: Int, isChecked: Boolean)
}
