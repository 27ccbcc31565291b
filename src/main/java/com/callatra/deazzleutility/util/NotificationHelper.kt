/*
 * Builds a Notification that opens an activity through a PendingIntent when tapped; posting it is
 * left to the caller. On API 26 and later it first creates or updates a high-importance channel.
 * It then uses the channel builder with big-text style, auto-cancel and the app's primary color.
 * Below API 26 it builds a plain notification that carries only a title, text, icon and intent.
 */
package com.callatra.deazzleutility.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import androidx.core.content.ContextCompat
import com.callatra.deazzleutility.R

object NotificationHelper {

fun buildNotification(
    context: Context,
    title: String,
    message: String,
    intent: Intent
): Notification {
    // One request code per title, so notifications of different kinds keep their own
    // PendingIntent and extras; FLAG_UPDATE_CURRENT refreshes the extras of the same kind.
    val pendingIntent = PendingIntent.getActivity(
        context,
        title.hashCode(),
        intent,
        PendingIntent.FLAG_UPDATE_CURRENT
    )

    // Creating a channel whose id already exists does not duplicate it, so building many
    // notifications keeps reusing this single channel.
    val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    val channelId = "com.callatra.deazzleutility"
    val notification: Notification
    // Channels exist only from API 26, which is why the channel builder is confined to this
    // branch.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val notificationChannel = NotificationChannel(
            channelId,
            "Reports",
            NotificationManager.IMPORTANCE_HIGH
        )
        notificationChannel.lightColor = Color.BLUE
        notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        notificationChannel.importance =
            NotificationManager.IMPORTANCE_HIGH
        notificationManager.createNotificationChannel(notificationChannel)

        notification = Notification.Builder(context, channelId)
            .setContentTitle(title)
            .setContentText(message)
            .setAutoCancel(true)
            .setStyle(Notification.BigTextStyle().bigText(message))
            .setSmallIcon(R.drawable.paytrac_notification)
            .setContentIntent(pendingIntent)
            .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
            .setTicker("Sticker text")
            .build()
    } else {
        // The context-only Builder constructor predates channels; this branch sets no auto-cancel,
        // so the notification stays after it is tapped.
        notification = Notification.Builder(context)
            .setContentTitle(title)
            .setContentText(message)
            .setSmallIcon(R.drawable.paytrac_notification)
            .setContentIntent(pendingIntent)
            .build()
    }

    return notification
}
}
