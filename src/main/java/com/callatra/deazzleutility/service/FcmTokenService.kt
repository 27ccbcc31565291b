package com.callatra.deazzleutility.service

import com.google.firebase.messaging.FirebaseMessagingService
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.api.ResultCallback

/**
 * Firebase hands this service the device's messaging token when it issues or renews one; the
 * token is registered with the server for the merchant signed in on this device.
 */
class FcmTokenService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        AppState.api.registerFcmToken(object : ResultCallback<String, String> {
            override fun onSuccess(result: String) {}

            override fun onFailure(error: String) {}
        }, token)
    }
}
