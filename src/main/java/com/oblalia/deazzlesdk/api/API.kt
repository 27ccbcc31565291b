package com.oblalia.deazzlesdk.api

import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.model.MerchantProfile
import com.oblalia.deazzlesdk.util.UserPrefs

/**
 * The user of this device as the app's start screen asks for it.
 */
object API {

    /** The stored profile, or null before any log-in. */
    fun getUser(): MerchantProfile? = AppState.getMerchant()

    /**
     * Remembers that this install was opened from a referral link before any user existed, so
     * that its first source is tracked.
     */
    fun setTrackFirstSource(track: Boolean) {
        UserPrefs.getPreferences(AppState.context.get()!!).edit().putBoolean("track_first_source", track).apply()
    }
}
