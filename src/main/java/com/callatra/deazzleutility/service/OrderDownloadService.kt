/*
 * Runs a single order download inside a foreground service. onCreate stores the instance and
 * builds the notification, and that setup ends by calling syncOrders, so the fetch starts when the
 * service is created rather than on each start command. Each fetched JSON object is parsed into an
 * Order, flagged as uploaded, mapped to an OrderInfo record and passed to saveOrders, which
 * persists the batch and reports the result by local broadcast. onStartCommand only arms the
 * one-minute stop timer. isRunning reads the companion's instance field, which only that timer
 * sets back to null.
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
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.util.OrderMapper
import com.callatra.deazzleutility.views.activity.OrdersActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.dao.OrderInfo
import com.oblalia.deazzlesdk.order.Order
import com.oblalia.deazzlesdk.repository.OrderRepository

/**
 * Foreground service that fetches orders through OrderRepository, stores them locally, broadcasts
 * the outcome on "downloadReceiver" and then stops.
 */
class OrderDownloadService : Service() {
    /**
     * Created on first use with this service as the context, so no broadcast manager exists until
     * a result is sent.
     */
    private val broadcastManager by lazy {
        LocalBroadcastManager.getInstance(
            this
        )
    }

    companion object {
        /**
         * Static reference set in onCreate. A timer checks it by identity before it clears it.
         */
        private var instance: OrderDownloadService? = null

        fun isRunning() = instance != null
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        showForegroundNotification()
    }

    /**
     * Starts no work, because the fetch already began in onCreate. Every start request posts one
     * more timer. START_STICKY asks the system to recreate the service if it is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        scheduleStop()
        return START_STICKY
    }

    // Stops the service after one minute if it is still running.
    private fun scheduleStop() {
        // Handler() uses the calling thread's looper, here the main thread. The identity check
        // means a timer left over from an older instance does nothing once a newer instance has
        // taken its place.
        Handler().postDelayed({
            if (instance === this) {
                instance = null
                stopSelf()
            }
        }, 60000)
    }

    private fun showForegroundNotification() {
        val notificationIntent = Intent(this, OrdersActivity::class.java)
        // Tapping the notification opens OrdersActivity.
        val pendingIntent =
            PendingIntent.getActivity(
                this.applicationContext, 0, notificationIntent, 0
            )
        val notificationManager =
            this.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification: Notification
        // From Android O a notification must belong to a channel, so the channel is created before
        // the builder uses its id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationBuilder: Notification.Builder
            val channelId = this.packageName
            val notificationChannel =
                NotificationChannel(
                    channelId, "Orders", NotificationManager.IMPORTANCE_HIGH
                )
            notificationChannel.lightColor = Color.BLUE
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            // Doing this on every creation does no harm, because a channel that already has this
            // id is kept.
            notificationManager.createNotificationChannel(notificationChannel)
            val notificationLayout =
                RemoteViews(
                    packageName,
                    R.layout.layout_syncing
                )
            notificationLayout.setTextViewText(R.id.tvTitleNotification, getString(R.string.syncing_orders))
            notificationBuilder =
                Notification
                    .Builder(
                        applicationContext,
                        channelId
                    )
            notification = notificationBuilder.setContentTitle(getString(R.string.syncing_orders))
                .setCustomContentView(notificationLayout)
                .setCustomBigContentView(notificationLayout).setSmallIcon(R.drawable.grey_icon_notification)
                .setColor(
                    ContextCompat.getColor(
                        this,
                        R.color.colorPrimary
                    )
                )
                .setContentIntent(pendingIntent)
                .build()
        } else {
            notification = Notification.Builder(
                applicationContext
            )
                .setContentTitle(getString(R.string.syncing_orders))
                .setContentText(getString(R.string.syncing_orders))
                .setSmallIcon(R.drawable.grey_icon_notification)
                .setContentIntent(pendingIntent).build()
        }
        // The service enters the foreground before syncOrders runs, so the network work always
        // happens in the foreground.
        startForeground(1, notification)
        syncOrders()
    }

    fun syncOrders() {
        OrderRepository.fetchOrders(object : ResultCallback<ArrayList<JsonObject>, String> {
            override fun onSuccess(responseBody: ArrayList<JsonObject>) {
                val orderDBList: ArrayList<OrderInfo> = ArrayList()
                // With three response objects, three OrderInfo records are built. An empty
                // response still passes an empty list to saveOrders. Each order is flagged as
                // uploaded because it came from the server.
                for(`object` in responseBody)
                    Gson().fromJson(`object`, Order::class.java).let {
                        it.isUploaded = 1
                        orderDBList.add(
                            OrderMapper.toOrderRecord(
                                it,
                                OrderMapper.toGsonMap(it.orders!!)
                            )
                        )
                    }
                saveOrders(orderDBList)
            }

            // Stops without a broadcast, so the listener gets no result for a failed fetch.
            override fun onFailure(error: String) {
                stopSelf()
            }
        })
    }

    fun saveOrders(orderDBList: ArrayList<OrderInfo>) {
        OrderRepository.persistOrders(orderDBList, object : ResultCallback<Boolean, String> {
            override fun onSuccess(responseBody: Boolean) {
                // A false result sends no broadcast and does not stop the service, which then
                // waits for the one-minute timer.
                if (responseBody) {
                    broadcastResult(true)
                    stopSelf()
                }
            }

            override fun onFailure(error: String) {
                broadcastResult(false)
                stopSelf()
            }
        })
    }

    /**
     * Returning null means clients can only start this service; they cannot bind to it.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    private fun broadcastResult(result: Boolean) {
        // OrdersActivity's downloadReceiver listens for this action and reads "is_successful".
        val intent = Intent("downloadReceiver")
        intent.putExtra("is_successful", result)
        broadcastManager.sendBroadcast(intent)
    }
}
