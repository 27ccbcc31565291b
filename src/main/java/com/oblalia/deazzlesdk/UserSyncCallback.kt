/*
 * On success, stamps the Referral with the current time in whole seconds, saves it to preferences,
 * returns it to the wrapped callback and then clears CallatraApp.isSyncEnabled.
 */
package com.oblalia.deazzlesdk

import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.model.Referral
import com.oblalia.deazzlesdk.util.UserPrefs
import java.util.Calendar

internal class UserSyncCallback constructor(private val callback: ResultCallback<Any?, String>) :
    ResultCallback<Referral, String> {

    override fun onSuccess(response: Referral) {
        val calendar = Calendar.getInstance()
        // Integer division truncates, so 12345 ms becomes 12.
        response.timestamp = calendar.timeInMillis.div(1000)
        UserPrefs.saveReferral(CallatraApp.context.get()!!, response)
        this.callback.onSuccess(response)
        // The flag is cleared only after the callback returns, so it stays set if saving or the
        // callback throws.
        CallatraApp.isSyncEnabled = false
    }

    override fun onFailure(failure: String) {
        // Failure reaches the caller as success with CallatraApp.referral, and isSyncEnabled stays
        // unchanged.
        this.callback.onSuccess(CallatraApp.referral)
    }
}
