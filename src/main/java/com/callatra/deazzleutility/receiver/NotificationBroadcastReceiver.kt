/*
 * Handles notification action intents by their action string. "like" logs an analytics event and
 * cancels the notification. "off" and "pause" act only while AlwaysOnService reports running: both
 * stop that service and log an event, and only "off" also saves isAlwaysOn as false. A null intent
 * or any other action does nothing.
 */
package com.callatra.deazzleutility.receiver

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.callatra.deazzleutility.service.AlwaysOnService
import com.callatra.deazzleutility.util.AppUtils
import com.callatra.deazzleutility.util.PrefsUtils

class NotificationBroadcastReceiver : BroadcastReceiver() {

    /**
     * to handle the click response on the "like", "off" and "pause" actions in notification
     *
     */

    override fun onReceive(context: Context?, intent: Intent?) {
        val mNotificationManager: NotificationManager =
            context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        when (intent?.action) {
            "like" -> {
                val firebaseEvent = Bundle()
                AppUtils.logFirebaseEvent(firebaseEvent,"select_like",context!!)
                // The fixed id 99654523 must match the id the notification was posted with, or
                // nothing is cancelled.
                mNotificationManager.cancel(99654523)
            }
            "off" -> {
                // While the service is not running, a tap does nothing: no stop call, no event and
                // no preference write.
                if(AlwaysOnService.isRunning()){
                    val firebaseEvent = Bundle()
                    context!!.stopService(Intent(context, AlwaysOnService::class.java))
                    AppUtils.logFirebaseEvent(firebaseEvent,"select_real_time_sync_off",context)
                    PrefsUtils.putValue(
                        context.getSharedPreferences(
                            "PAYTRAC_SHARED_PREFS",
                            Context.MODE_PRIVATE
                        ),
                        "isAlwaysOn", false
                    )
                }
            }
            "pause" -> {
                // Unlike "off", this leaves the isAlwaysOn preference unchanged.
                if(AlwaysOnService.isRunning()){
                    val firebaseEvent = Bundle()
                    context!!.stopService(Intent(context, AlwaysOnService::class.java))
                    AppUtils.logFirebaseEvent(firebaseEvent,"select_real_time_sync_pause",context)
                }


            }
        }

    }
}
