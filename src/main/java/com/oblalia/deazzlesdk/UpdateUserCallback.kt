package com.oblalia.deazzlesdk

import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.model.MerchantProfile
import com.oblalia.deazzlesdk.util.UserPrefs

internal class UpdateUserCallback constructor(private val callback: ResultCallback<Any?, String>) :
    ResultCallback<MerchantProfile, String> {

    override fun onSuccess(response: MerchantProfile) {
        // Preferences are updated before the caller is told; a null CallatraApp.context reference
        // throws before either happens.
        UserPrefs.saveUserDetails(CallatraApp.context.get()!!, response)
        this.callback.onSuccess("User updated successfully !")
    }

    override fun onFailure(failure: String) {
        this.callback.onFailure(failure)
    }
}
