package com.callatra.deazzleutility.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.dao.PaymentDb

/**
 * Sends the payments saved on the device that the server does not have yet, such as a cash entry
 * just added, and stops once the fetch has answered.
 */
class UploadMessagesService : Service() {

    companion object {
        /**
         * The given intent is pointed at this service and started; its extras are not read.
         */
        fun startUpload(context: Context, intent: Intent) {
            intent.setClass(context, UploadMessagesService::class.java)
            context.startService(intent)
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        AppState.fetchAddedPayments(object : ResultCallback<List<PaymentDb>, String> {
            override fun onSuccess(result: List<PaymentDb>) {
                // An empty result means everything is already on the server.
                if (result.isNotEmpty()) {
                    AppState.addPayments(result)
                }
                stopSelf(startId)
            }

            override fun onFailure(error: String) {
                stopSelf(startId)
            }
        })
        return START_NOT_STICKY
    }
}
