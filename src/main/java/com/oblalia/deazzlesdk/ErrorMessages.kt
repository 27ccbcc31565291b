package com.oblalia.deazzlesdk

/**
 * Texts and preference keys shared by the network and payment code.
 */
object ErrorMessages {

    const val merchantMissing = "No user is logged in on this device"

    fun getDeviceId(): String = AppState.device_id

    /** The preference key of the last stored payment id. */
    fun getKey(): String = "last_payment_id"

    /** The preference key of the counter of m_swipe payment ids. */
    fun getPreferenceKey(): String = "m_swipe_id_counter"
}
