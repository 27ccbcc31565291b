/*
 * Saves the referral_link string from a successful JSON response to user preferences, then reports
 * a fixed message; failures are forwarded unchanged.
 */
package com.oblalia.deazzlesdk

import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.util.UserPrefs

internal class ReferralLinkCallback constructor(private val callback: ResultCallback<Any?, String>) :
    ResultCallback<JsonObject, String> {

    override fun onSuccess(response: JsonObject) {

        // A missing referral_link or a null CallatraApp.context throws here, before the caller is
        // notified.
        UserPrefs.saveReferLink(
            CallatraApp.context.get()!!,
            response["referral_link"].asString
        )
        this.callback.onSuccess("Referral link received successfully")
    }

    override fun onFailure(failure: String) {
        this.callback.onFailure(failure)
    }
}
