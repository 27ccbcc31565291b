/*
 * Runs as a foreground service that fetches payment data once and stops itself when the fetches
 * finish. Creating the service shows the notification, enters the foreground and starts one IO
 * coroutine. That coroutine blocks on two fetches in order: added payments, then corrected
 * messages. Each fetch waits until its callback resumes it. If corrected messages return ids,
 * their list is handed to SMSTemplateActivity. A delayed handler can also stop the service, but
 * only while SmsListeningService.running is true.
 */
package com.callatra.deazzleutility.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.views.activity.HomeActivity
import com.callatra.deazzleutility.views.activity.SMSTemplateActivity
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.dao.PaymentDb
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class ChurningSmsService : Service() {

    /**
     * Replaced by CorrectedMessagesCallback on success, and used only to derive the ids sent to
     * SMSTemplateActivity.
     */
    var payments: List<PaymentDb> = ArrayList()
    /**
     * Parent job of the fetch coroutine and both runBlocking calls. Cancelling it in onDestroy
     * ends a pending wait, so the completion handler sees a CancellationException and skips
     * stopSelf.
     */
    private val serviceJob = Job()
    /**
     * The no-argument Handler uses the looper of the thread that creates the service.
     */
    private val stopHandler = Handler()
    /**
     * Returning null means clients can only start this service, never bind to it.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        startForegroundNotification(this)
    }

    override fun onDestroy() {
        // Drops any pending self-stop runnable so it cannot fire after destroy.
        stopHandler.removeCallbacksAndMessages(null)
        serviceJob.cancel()
        super.onDestroy()
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        // Every start command posts another 600,000 ms (10 × 60 × 1000) timer, so repeated starts
        // queue several timers.
        scheduleSelfStop()
        // If the system kills the service it may recreate it, and onCreate then runs the fetch
        // chain again.
        return START_STICKY
    }

    private fun computeDifference() {
        // The fetches run one after the other in a single IO coroutine, each blocking until its
        // callback resumes. stopSelf runs on any completion except cancellation at destroy.
        CoroutineScope(Dispatchers.IO + serviceJob).launch {
            launchAddedPayments()
            launchCorrectedMessages()
        }.invokeOnCompletion { cause ->
            if (cause !is CancellationException) {
                stopSelf()
            }
        }
    }

    private fun scheduleSelfStop() {
        stopHandler.postDelayed({
            // When the flag is false the timer does nothing, and only the end of the fetch chain
            // stops the service.
            if (SmsListeningService.running) {
                stopSelf()
            }
        }, 10 * 60 * 1000L)
    }

    /**
     * startForeground runs before computeDifference, so the service is already in the foreground
     * while the fetches block.
     */
    private fun startForegroundNotification(context: Context) {
        val notificationIntent = Intent(this, HomeActivity::class.java)
        val pendingIntent =
            PendingIntent.getActivity(context, 0, notificationIntent, 0)
        val notification: Notification
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is the package name, and creating a channel that already exists with
            // this id has no effect.
            val channelId = packageName
            val channel = NotificationChannel(
                channelId, "Mix Sms",
                NotificationManager.IMPORTANCE_LOW
            ).apply {
                lightColor = Color.BLUE
                lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            }
            notificationManager.createNotificationChannel(channel)

            val remoteViews = RemoteViews(packageName, R.layout.layout_syncing)
            remoteViews.setTextViewText(R.id.tvTitleNotification, getString(R.string.updating_payments))

            notification = Notification.Builder(context, channelId)
                .setContentTitle(getString(R.string.updating_payments))
                .setCustomContentView(remoteViews)
                .setCustomBigContentView(remoteViews)
                .setSmallIcon(R.drawable.grey_icon_notification)
                .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setContentIntent(pendingIntent)
                .build()
        } else {
            // Before Android O there are no channels, so this path uses plain title and text
            // instead of the RemoteViews layout.
            notification = Notification.Builder(context)
                .setContentTitle(getString(R.string.updating_payments))
                .setContentText(getString(R.string.updating_payments))
                .setSmallIcon(R.drawable.grey_icon_notification)
                .setContentIntent(pendingIntent)
                .build()
        }

        startForeground(1, notification)
        computeDifference()
    }

    /**
     * Resumes the continuation on both success and failure, and the string is never read, so a
     * failed fetch still lets the second fetch run.
     */
    private inner class AddedPaymentsCallback(private val continuation: CancellableContinuation<String>) :
        ResultCallback<List<PaymentDb>, String> {
        override fun onSuccess(response: List<PaymentDb>) {
            if (response.isNotEmpty()) {
                AppState.addPayments(response)
            }
            continuation.resume("Success")
        }

        override fun onFailure(failure: String) {
            continuation.resume("failure")
        }

    }

    private inner class CorrectedMessagesCallback(
        private val continuation: CancellableContinuation<String>,
        private val service: ChurningSmsService
    ) :
        ResultCallback<List<PaymentDb>, String> {
        override fun onSuccess(response: List<PaymentDb>) {
            // Once the continuation is cancelled at destroy, this returns early, so no activity
            // starts and the payments are left unchanged.
            if (!continuation.isActive) return
            service.payments = response
            // For example, responses with ids 4 and 7 give [4, 7], which is passed as the
            // "listOfIds" extra.
            val listOfIds = service.payments.map { it.id }
            if (listOfIds.isNotEmpty()) {
                val smsTemplateIntent =
                    Intent(service, SMSTemplateActivity::class.java)
                smsTemplateIntent.putExtra("listOfIds", ArrayList(listOfIds))
                // Starting an activity from a service context requires a new task.
                smsTemplateIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                service.startActivity(smsTemplateIntent)
            }
            continuation.resume("Success")
        }

        override fun onFailure(failure: String) {
            continuation.resume("failure")
        }
    }

    /**
     * The inner runBlocking takes serviceJob as its parent job, so cancelling the service ends the
     * wait. Until then it blocks the IO thread.
     */
    private fun launchAddedPayments() {
        runBlocking {
            runBlocking(serviceJob) {
                suspendCancellableCoroutine<String> { continuation ->
                    AppState.fetchAddedPayments(AddedPaymentsCallback(continuation))
                }
            }
        }
    }

    /**
     * Runs only after launchAddedPayments returns, and blocks the same way until
     * CorrectedMessagesCallback resumes it.
     */
    private fun launchCorrectedMessages() {
        runBlocking(serviceJob) {
            suspendCancellableCoroutine<String> { continuation ->
                AppState.fetchCorrectedMessages(CorrectedMessagesCallback(continuation, this@ChurningSmsService))
            }
        }
    }


}
