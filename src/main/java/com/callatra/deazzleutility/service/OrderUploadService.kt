/*
 * Uploads the local orders passed in the start intent, then writes the ids the server returns back
 * into local storage. onCreate stores the instance and enters the foreground. onStartCommand arms
 * the one-minute stop timer, reads the parcelable list and calls uploadOrders. The server's JSON
 * reply is parsed into UploadedOrder objects, and collectMatchedOrders pairs them with the sent
 * orders by id and collects the matches. saveOrders then updates those orders through
 * OrderRepository, broadcasts "updateListDb" and stops. Unlike the download service, the work
 * starts with each start command rather than at creation.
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
import com.callatra.deazzleutility.data.Order as UploadedOrder
import com.callatra.deazzleutility.util.OrderMapper
import com.callatra.deazzleutility.views.activity.OrdersActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.dao.OrderInfo
import com.oblalia.deazzlesdk.order.Order
import com.oblalia.deazzlesdk.repository.OrderRepository

class OrderUploadService : Service() {
    private val broadcastManager by lazy { LocalBroadcastManager.getInstance(this) }
    /**
     * This is a field, not a local, and it is never cleared. Matches from every
     * collectMatchedOrders call in this instance build up here, and the whole list goes to
     * saveOrders each time.
     */
    private val pendingOrders = ArrayList<OrderInfo>()

    companion object {
        // Set in onCreate and read by isRunning. Only the timer resets it to null.
        private var instance: OrderUploadService? = null

        fun isRunning(): Boolean {
            return instance != null
        }

    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        showForegroundNotification()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        scheduleStop()
        // The start intent must carry extras holding "orderList". A missing intent or missing
        // extras gives a null list here.
        val orderList = intent?.extras?.getParcelableArrayList<Order>("orderList")
        // A null or empty list stops the service at once, with no upload and no broadcast.
        if (!orderList.isNullOrEmpty()) {
            uploadOrders(orderList)
        } else {
            stopSelf()
        }
        // When the system recreates a sticky service it passes a null intent, so that restart goes
        // down the stop branch above.
        return START_STICKY
    }

    private fun showForegroundNotification() {
        val notificationIntent = Intent(this, OrdersActivity::class.java)
        val pendingIntent =
            PendingIntent.getActivity(
                this.applicationContext, 0, notificationIntent, 0
            )
        val notificationManager =
            this.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification: Notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationBuilder: Notification.Builder
            // The channel id is the package name, which is the same channel the download service
            // uses.
            val channelId = this.packageName
            val notificationChannel =
                NotificationChannel(
                    channelId, "Orders", NotificationManager.IMPORTANCE_HIGH
                )
            notificationChannel.lightColor = Color.BLUE
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            notificationManager.createNotificationChannel(notificationChannel)
            val notificationLayout =
                RemoteViews(
                    packageName,
                    R.layout.layout_syncing
                )
            notificationLayout.setTextViewText(
                R.id.tvTitleNotification, getString(
                    R.string.syncing_orders
                )
            )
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
        // No upload starts here. The work waits for onStartCommand to supply the list.
        startForeground(1, notification)
    }

    private fun shutDown() {
        stopSelf()
    }

    // Stops the service after one minute if it is still running.
    private fun scheduleStop() {
        // Every start request posts a timer. A timer only stops the service if this object is
        // still the stored instance.
        Handler().postDelayed({
            if (instance === this) {
                instance = null
                stopSelf()
            }
        }, 60000)
    }

    fun uploadOrders(orderList: List<Order>) {
        // The callback keeps orderList so the server's reply can be matched back to the orders
        // that were sent.
        OrderRepository.uploadOrders(orderList, object : ResultCallback<ArrayList<JsonObject>, String> {
            override fun onSuccess(response: ArrayList<JsonObject>) {
                val uploadedOrders: ArrayList<UploadedOrder> = ArrayList()
                for (`object` in response) {
                    Gson().fromJson(`object`, UploadedOrder::class.java).let { uploadedOrders.add(it) }
                }
                collectMatchedOrders(uploadedOrders, orderList)
            }

            // A failed upload stops the service with no broadcast and without touching local
            // records.
            override fun onFailure(error: String) {
                shutDown()
            }
        })
    }

    fun saveOrders(orderDb: ArrayList<OrderInfo>) {
        // Both outcomes send a broadcast and stop the service. The Boolean value of a success is
        // not checked.
        OrderRepository.updateOrders(orderDb, object : ResultCallback<Boolean, String> {
            override fun onSuccess(responseBody: Boolean) {
                broadcastResult(true)
                shutDown()
            }

            override fun onFailure(error: String) {
                broadcastResult(false)
                shutDown()
            }
        })
    }

    private fun broadcastResult(result: Boolean) {
        // Receivers must listen for this exact action and read the "is_updated" extra.
        val intent = Intent("updateListDb")
        intent.putExtra("is_updated", result)
        broadcastManager.sendBroadcast(intent)
    }

    // Marks each local order that the server returned as uploaded and stores the server's ids.
    private fun collectMatchedOrders(
        uploadedOrders: ArrayList<UploadedOrder>, pendingOrderList: List<Order>
    ) {
        // Each sent order is compared with each server reply. If A, B and C are sent and the
        // server returns B and C, then B and C are flagged with their server ids and saved, and A
        // is left unchanged and not saved. If two replies share an externalId, the order is added
        // twice.
        for (pendingOrder in pendingOrderList) {
            uploadedOrders.forEach {
                if (pendingOrder.orderId == it.externalId) {
                    pendingOrder.isUploaded = 1
                    pendingOrder.serverId = it.recordId
                    pendingOrder.orderNumber = it.orderNumber
                    pendingOrders.add(
                        OrderMapper.toOrderRecord(
                            pendingOrder,
                            OrderMapper.toGsonMap(pendingOrder.orders!!)
                        )
                    )
                }
            }
        }
        // This runs even when nothing matched, in which case the list is empty.
        saveOrders(pendingOrders)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

}
