package com.oblalia.deazzlesdk.session

import com.oblalia.deazzlesdk.model.AuthData
import com.oblalia.deazzlesdk.model.MerchantProfile

/**
 * The logged-in session in memory. UserPrefs fills it whenever it stores or reads the session and
 * the profile, so the HTTP clients can read it without touching storage.
 */
object SessionHolder {

    var authData: AuthData? = null

    var merchantProfile: MerchantProfile? = null

    fun getAuth(): AuthData? = authData
}
