/*
 * Runs when one of the weekly requests fires. It fetches the weekly report, adds up total_amount
 * over each order in the first list, and shows a notification only when that sum is positive.
 * doWork blocks on a latch until the callback answers. showWeeklyNotification then picks the
 * title, message and target screen from the weekday on which the worker actually runs.
 */
package com.callatra.deazzleutility.workerhandlers

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.callatra.deazzleutility.util.NotificationHelper
import com.callatra.deazzleutility.views.activity.HomeActivity
import com.callatra.deazzleutility.views.activity.WeeklyReportActivity
import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.api.ResultCallback
import java.util.Calendar
import java.util.concurrent.CountDownLatch

class WeeklyNotificationWorker(private val context: Context, parameters: WorkerParameters) :
    Worker(context, parameters) {

    override fun doWork(): Result {

        // The fetch answers through a callback, so the latch keeps doWork from returning before
        // onSuccess or onFailure has counted it down.
        val latch = CountDownLatch(1)
        AppState.api.fetchWeeklyReport(object : ResultCallback<Pair<List<JsonObject>, List<JsonObject>>, String> {
            override fun onFailure(failure: String) {
                latch.countDown()
            }

            override fun onSuccess(response: Pair<List<JsonObject>, List<JsonObject>>) {

                val orders = response.first

                if (orders != null) {
                    var total = 0.0

                    for (order in orders) {
                        // Each order must hold a numeric total_amount. For example, totals of
                        // 120.5 and 0 sum to 120.5, which is above zero and triggers the
                        // notification.
                        total += order.get("total_amount").asDouble
                    }

                    // Notify only when something was earned
                    if (total > 0) {
                        showWeeklyNotification()
                    }
                }

                latch.countDown()
            }

        })
        latch.await()
        // Success is returned after a failed fetch too, so WorkManager does not retry, and the
        // next attempt waits for the weekly period.
        return Result.success()
    }

    private fun showWeeklyNotification() {
        val intent:Intent
        val msg:String
        val title:String

        // The weekday is read when the worker runs, not when it was scheduled. A run that lands on
        // any day other than Monday, Wednesday or Saturday takes the last branch, which has an
        // empty message.
        if (Calendar.getInstance()[Calendar.DAY_OF_WEEK] == Calendar.MONDAY) {

            intent = Intent(context, HomeActivity::class.java).apply {
                action = "Reports"
                putExtra("isLastWeek", true)
            }
            title = "You did great last week"
            msg = "See how you earned last week from your collections. Click here to view the report"

        }else if(Calendar.getInstance()[Calendar.DAY_OF_WEEK] == Calendar.WEDNESDAY){
            intent = Intent(context, WeeklyReportActivity::class.java)
            title = "You are earning good..."
            msg = "See what you have achieved from previous week. Click here to know more."
        }else if(Calendar.getInstance()[Calendar.DAY_OF_WEEK] == Calendar.SATURDAY){
            intent = Intent(context, WeeklyReportActivity::class.java)
            title = "You are almost there..."
            msg = "See what you have achieved from previous week. Click here to know more."
        }else{
            title = "Weekly Report"
            msg = ""
            intent = Intent(context, HomeActivity::class.java)
        }

        // Build and show notification
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val notification = NotificationHelper.buildNotification(
            context = context,
            title = title,
            message = msg,
            intent = intent
        )

        // The id is fixed at 0, so each weekly notification replaces the one this app last posted
        // under id 0 instead of stacking.
        manager.notify(0, notification)
    }
}
