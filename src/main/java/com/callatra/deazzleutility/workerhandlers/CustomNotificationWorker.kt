package com.callatra.deazzleutility.workerhandlers

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.callatra.deazzleutility.util.NotificationHelper
import com.callatra.deazzleutility.views.activity.OrdersActivity

/**
 * Posts the order reminder that NotificationScheduler queued, with the title, message and type of
 * its input data. Tapping it opens the orders screen, which logs the type as the tap event.
 */
class CustomNotificationWorker(private val context: Context, parameters: WorkerParameters) :
    Worker(context, parameters) {

    override fun doWork(): Result {
        val title = inputData.getString("title") ?: return Result.failure()
        val message = inputData.getString("message") ?: ""
        val type = inputData.getString("type") ?: ""

        val intent = Intent(context, OrdersActivity::class.java).apply {
            putExtra("notification_tap_event", type)
        }

        val notification = NotificationHelper.buildNotification(
            context = context,
            title = title,
            message = message,
            intent = intent
        )

        // One id per reminder type, so a new reminder of a type replaces the older one of that type.
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(type.hashCode(), notification)
        return Result.success()
    }
}
