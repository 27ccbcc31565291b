/*
 * Queues delayed local notifications through WorkManager. Each of the three reminder functions
 * builds a one-time CustomNotificationWorker request whose input data holds a title, message and
 * type, tags it with that type, and enqueues it only when isAlreadyScheduled finds no unfinished
 * work under that tag. scheduleWeeklyReport instead sets up three named weekly requests for
 * WeeklyNotificationWorker, each first firing at 10:00 on its weekday. The object keeps no state
 * of its own; WorkManager's records of tags and unique names are what prevent duplicates.
 */
package com.callatra.deazzleutility.workerhandlers

import android.content.Context
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import java.util.Calendar
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit

object NotificationScheduler {

// Schedule no-order-captured notification
fun scheduleOrderCapturedReminder(context: Context) {
    val workManager = WorkManager.getInstance(context)
    val type = "no_order_captured"

    // Repeated calls before the reminder fires add nothing, while a call made after it has run,
    // failed or been cancelled queues a fresh one.
    if (!workManager.isAlreadyScheduled(type)) {
        val data = Data.Builder()
            .putString("title", "Great you gave us the permission!")
            .putString("message", "Now capture your first order from WhatsApp and complete it with us in Ledgerly. Click here now to activate order capturing buttton.")
            .putString("type", type)
            .build()

        // The tag is the same string the check above searches for, so the two must stay equal.
        val request = OneTimeWorkRequest.Builder(CustomNotificationWorker::class.java)
            .setInputData(data)
            .setInitialDelay(120, TimeUnit.SECONDS) // 2 minutes delay
            .addTag(type)
            .build()

        workManager.enqueue(request)
    }
}

// schedule a no order completed notification
fun scheduleOrderCompletedReminder(context: Context){
    val workManager = WorkManager.getInstance(context)
    val type = "no_order_completed"

    if (!workManager.isAlreadyScheduled(type)) {
        val data = Data.Builder()
            .putString("title", "There are customer order pending!")
            .putString("message", "Please process all the new customer orders you captured from WhatsApp." +
                    " Click here to complete now.")
            .putString("type", type)
            .build()

        val request = OneTimeWorkRequest.Builder(CustomNotificationWorker::class.java)
            .setInputData(data)
            .setInitialDelay(120, TimeUnit.SECONDS) // 2 minutes delay
            .addTag(type)
            .build()

        workManager.enqueue(request)
    }
}

// send a notification when the order receipt of a completed order is not shared
fun scheduleReceiptNotSharedReminder(context: Context) {

    val workManager = WorkManager.getInstance(context)
    val type = "order_receipt_not_shared"

    if (!workManager.isAlreadyScheduled(type)) {
        val data = Data.Builder()
            .putString("title", "Hurry! You completed an order")
            .putString("message", "Share the order receipt with the customer now. Click here to view the receipt.")
            .putString("type", type)
            .build()

        val request = OneTimeWorkRequest.Builder(CustomNotificationWorker::class.java)
            .setInputData(data)
            .setInitialDelay(120, TimeUnit.SECONDS) // 2 minutes delay
            .addTag(type)
            .build()

        workManager.enqueue(request)
    }
}

// to check if the notification is already scheduled
fun WorkManager.isAlreadyScheduled(tag: String): Boolean{
    var isScheduled = false
    try {
        // get() waits on the future, so the scheduling call blocks its caller until WorkManager
        // has answered the lookup.
        val workInfos = getWorkInfosByTag(tag).get()

        for(workInfo: WorkInfo in workInfos){
            if(workInfo.tags.contains(tag)){
                // Any unfinished match sets the flag, whatever order the WorkInfos are listed in.
                if (!workInfo.state.isFinished) isScheduled = true
            }
        }

    } catch (e: ExecutionException){
        // On either exception the flag stays false, so the caller goes on to enqueue the reminder.
        e.printStackTrace()
    } catch (e: InterruptedException) {
        e.printStackTrace()
    }

    return isScheduled

}

// schedule the weekly report notification for every Monday, Wednesday and Saturday at 10 am
fun scheduleWeeklyReport(context: Context) {
    val workManager = WorkManager.getInstance(context)

    for (day in arrayOf(Calendar.MONDAY, Calendar.WEDNESDAY, Calendar.SATURDAY)) {
        // These fields move a copy of now to this weekday at 10:00:00.000 within the current week,
        // and a week is added if that moment is not in the future. For example, run on a Wednesday
        // at 09:00, the Wednesday entry waits one hour, while the Monday entry has already passed
        // and moves to next Monday.
        val next = Calendar.getInstance()
        next.set(Calendar.DAY_OF_WEEK, day)
        next.set(Calendar.HOUR_OF_DAY, 10)
        next.set(Calendar.MINUTE, 0)
        next.set(Calendar.SECOND, 0)
        next.set(Calendar.MILLISECOND, 0)
        if (next.timeInMillis <= System.currentTimeMillis()) {
            next.add(Calendar.WEEK_OF_YEAR, 1)
        }

        // One weekly request per day, each kept once enqueued, so calling this again changes nothing.
        val request = PeriodicWorkRequest.Builder(WeeklyNotificationWorker::class.java, 7, TimeUnit.DAYS)
            .setInitialDelay(next.timeInMillis - System.currentTimeMillis(), TimeUnit.MILLISECONDS)
            .build()

        // Because KEEP ignores the new request, the initial delay computed above only counts the
        // first time a name is enqueued. After that, runs follow the 7-day period from the first
        // one.
        workManager.enqueueUniquePeriodicWork("weekly_report_$day", ExistingPeriodicWorkPolicy.KEEP, request)
    }
}

}
