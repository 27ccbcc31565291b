package com.callatra.deazzleutility.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.api.ResultCallback

/**
 * Fetches the payments taken through the m_swipe gateway, which the SDK stores with the other
 * payments, then tells the open lists to reload and stops.
 */
class MswipeGetPaymentsService : Service() {

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        AppState.fetchGatewayPayments(object : ResultCallback<Any?, String> {
            override fun onSuccess(result: Any?) {
                // The same broadcast an SMS sync sends, so the income tab reloads its lists.
                LocalBroadcastManager.getInstance(this@MswipeGetPaymentsService)
                    .sendBroadcast(Intent("com.callatra.deazzleutility.new_transaction_data"))
                stopSelf(startId)
            }

            override fun onFailure(error: String) {
                stopSelf(startId)
            }
        })
        return START_NOT_STICKY
    }
}
