package com.callatra.deazzleutility.background

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.callatra.deazzleutility.App
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.callSdk
import com.callatra.deazzleutility.idleUntil
import com.callatra.deazzleutility.onboarding.Onboarding
import com.callatra.deazzleutility.onboarding.SmsInbox
import com.callatra.deazzleutility.receiver.NotificationBroadcastReceiver
import com.callatra.deazzleutility.service.AlwaysOnService
import com.callatra.deazzleutility.service.ChurningSmsService
import com.callatra.deazzleutility.service.FcmTokenService
import com.callatra.deazzleutility.transactions.Ledger
import com.callatra.deazzleutility.util.AppUtils
import com.callatra.deazzleutility.util.DateUtils
import com.callatra.deazzleutility.views.activity.AboutCallatraActivity
import com.callatra.deazzleutility.views.activity.CollectionReportsActivity
import com.callatra.deazzleutility.views.activity.HomeActivity
import com.callatra.deazzleutility.views.activity.SMSTemplateActivity
import com.callatra.deazzleutility.views.activity.WeeklyReportActivity
import com.callatra.deazzleutility.workerhandlers.CustomNotificationWorker
import com.callatra.deazzleutility.workerhandlers.MswipeDialogWorker
import com.callatra.deazzleutility.workerhandlers.WeeklyNotificationWorker
import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.model.config.AppConfig
import java.time.Duration
import java.util.Calendar
import java.util.SimpleTimeZone
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Work without a screen: the notification actions (J150), the reminders, the foreground check. */
@RunWith(AndroidJUnit4::class)
class BackgroundWorkTest {

    private val app: Application get() = ApplicationProvider.getApplicationContext()
    private val prefs get() = app.getSharedPreferences(App.PREFS_NAME, Context.MODE_PRIVATE)

    private fun params(input: Data) = WorkerParameters(
        UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 0,
        Executors.newSingleThreadExecutor(), WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()),
        WorkerFactory.getDefaultWorkerFactory(),
        ProgressUpdater { _, _, _ -> SettableFuture.create<Void>() },
        ForegroundUpdater { _, _, _ -> SettableFuture.create<Void>() })

    @Test
    fun offStopsTheRealTimeSyncAndRemembersIt() { // J150
        prefs.edit().putBoolean("isAlwaysOn", true).apply()
        val service = Robolectric.buildService(AlwaysOnService::class.java).create()
        assertTrue(AlwaysOnService.isRunning())

        NotificationBroadcastReceiver().onReceive(app, Intent("off"))

        assertEquals(AlwaysOnService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertFalse(prefs.getBoolean("isAlwaysOn", true))
        service.destroy() // what the system does on the stop
    }

    @Test
    fun pauseStopsTheSyncButKeepsTheSetting() { // J150
        prefs.edit().putBoolean("isAlwaysOn", true).apply()
        val service = Robolectric.buildService(AlwaysOnService::class.java).create()

        NotificationBroadcastReceiver().onReceive(app, Intent("pause"))

        assertEquals(AlwaysOnService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertTrue(prefs.getBoolean("isAlwaysOn", false))
        service.destroy()
    }

    @Test
    fun theMSwipeReminderLetsTheConnectDialogShowNextTime() {
        prefs.edit().putBoolean("istoShowMSwipe", false).apply()
        val result = MswipeDialogWorker(app, params(Data.EMPTY)).doWork()
        assertEquals(ListenableWorker.Result.success(), result)
        assertTrue(prefs.getBoolean("istoShowMSwipe", false))
    }

    @Test
    fun anOrderReminderIsPostedWithItsText() {
        val input = Data.Builder().putString("title", "There are customer order pending!")
            .putString("message", "Please process all the new customer orders").putString("type", "no_order_completed").build()
        CustomNotificationWorker(app, params(input)).doWork()
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val posted = shadowOf(manager).allNotifications
        assertEquals(1, posted.size)
        assertEquals("There are customer order pending!", shadowOf(posted[0]).contentTitle)
    }

    @Test
    fun theAppIsInFrontOnlyWhileAScreenIsShown() {
        val screen = Robolectric.buildActivity(AboutCallatraActivity::class.java).setup()
        assertTrue(AppUtils.isAppInForeground(app))
        screen.pause().stop().destroy()
        // the process counts as stopped a moment after its last screen stops
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(AppUtils.isAppInForeground(app))
    }

    private val manager get() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Test
    fun likeDismissesItsNotification() { // J150
        manager.notify(99654523, Notification.Builder(app, "likes").setSmallIcon(android.R.drawable.star_on).build())
        AppUtils.createActionPendingIntent(app, "like", Bundle()).send()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(manager).getNotification(99654523))
    }

    @Test
    fun theChurnStoresAddedPaymentsAndOpensTheCorrectedOnes() {
        val backend = Onboarding.newDevice("device-churn")
        val rules = backend.config()["paymentGateways"]
        try {
            SmsInbox.receive(app, "VM-DEMOBK", Onboarding.CREDIT, 2)
            callSdk<String, String> { AppState.readRecentMessages(app, it) }.getOrThrow()
            // the bank's rule is withdrawn: its stored payment no longer reads as one
            @Suppress("UNCHECKED_CAST")
            backend.config()["paymentGateways"] = (rules as List<Map<String, Any>>).filter { it["value"] != "demo_bank" }
            callSdk<AppConfig, String> { AppState.loadSmsConfig(it) }.getOrThrow()
            Onboarding.receiveIncome()

            val churn = Robolectric.buildService(ChurningSmsService::class.java).create().startCommand(0, 1).get()
            idleUntil { shadowOf(churn).isStoppedBySelf }

            val opened = shadowOf(app).nextStartedActivity
            assertEquals(SMSTemplateActivity::class.java.name, opened.component!!.className)
            assertEquals(arrayListOf(1), opened.getSerializableExtra("listOfIds"))
            idleUntil { storedPayments().any { it.gateway == "quickpay" && it.amount == 350.0 } }
        } finally {
            backend.config()["paymentGateways"] = rules
        }
    }

    /** Runs the weekly worker on a device whose calendar says [day]; returns what it posted. */
    private fun weeklyNotificationOn(day: Int): Notification? {
        // A zone whole days off UTC makes the calendar say [day]; of the seven such shifts, the one
        // that keeps a payment made now inside that day's week, as the range and as its UTC day names.
        val utcToday = Calendar.getInstance(TimeZone.getTimeZone("UTC"))[Calendar.DAY_OF_WEEK]
        val mondayBased = (day + 5) % 7
        val shift = (mondayBased - 6..mondayBased).first { Math.floorMod(it - (day - utcToday), 7) == 0 }
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(SimpleTimeZone(shift * 86_400_000, "Day$day"))
        try {
            manager.cancelAll()
            WeeklyNotificationWorker(app, params(Data.EMPTY)).doWork()
            // the worker ends before its report: the same report read afterwards is done after it
            callSdk<Pair<List<JsonObject>, List<JsonObject>>, String> { AppState.fetchWeeklyReport(it) }
            idleUntil(3000) { shadowOf(manager).getNotification(0) != null || !storedPayments().any() }
            return shadowOf(manager).getNotification(0)
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun theWeeklyReportIsPostedOnMondayWednesdayAndSaturday() { // J151
        val weekly = WorkManager.getInstance(app)
        for (day in listOf(Calendar.MONDAY, Calendar.WEDNESDAY, Calendar.SATURDAY)) {
            assertEquals(WorkInfo.State.ENQUEUED, weekly.getWorkInfosForUniqueWork("weekly_report_$day").get().single().state)
        }
        Onboarding.newDevice("device-weekly")
        SmsInbox.receive(app, "AX-QPAYIN", Onboarding.INCOME, 0)
        callSdk<String, String> { AppState.readRecentMessages(app, it) }.getOrThrow()

        val monday = weeklyNotificationOn(Calendar.MONDAY)!!
        assertEquals("You did great last week", shadowOf(monday).contentTitle)
        val reports = shadowOf(monday.contentIntent).savedIntent
        assertEquals(HomeActivity::class.java.name, reports.component!!.className)
        assertEquals("Reports", reports.action)
        assertTrue(reports.getBooleanExtra("isLastWeek", false))
        for ((day, title) in listOf(Calendar.WEDNESDAY to "You are earning good...", Calendar.SATURDAY to "You are almost there...")) {
            val posted = weeklyNotificationOn(day)!!
            assertEquals(title, shadowOf(posted).contentTitle)
            assertEquals("See what you have achieved from previous week. Click here to know more.", shadowOf(posted).contentText)
            assertEquals(WeeklyReportActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component!!.className)
        }
    }

    @Test
    fun mondayTapShowsLastWeeksCollectionReport() { // J020
        Onboarding.newDevice("device-weekly-tap")
        Ledger.loggedIn("9876501020")
        SmsInbox.receive(app, "AX-QPAYIN", Onboarding.INCOME, 0)
        callSdk<String, String> { AppState.readRecentMessages(app, it) }.getOrThrow()
        Ledger.addCash("Meena", "200", daysAgo = 7)
        val tap = shadowOf(weeklyNotificationOn(Calendar.MONDAY)!!.contentIntent).savedIntent
        val home = Robolectric.buildActivity(HomeActivity::class.java, tap).setup().get()
        val report = Robolectric.buildActivity(CollectionReportsActivity::class.java, shadowOf(home).nextStartedActivity).setup().visible().get()
        idleUntil { report.findViewById<View>(R.id.layout_progress).visibility == View.GONE }
        val sinceMonday = (Calendar.getInstance()[Calendar.DAY_OF_WEEK] - Calendar.MONDAY + 7) % 7
        val monday = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -sinceMonday - 7) }
        val sunday = (monday.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, 6) }
        val (from, to) = listOf(monday, sunday).map { DateUtils.formatDate(it[Calendar.YEAR], it[Calendar.MONTH], it[Calendar.DAY_OF_MONTH]) }
        assertEquals(1, report.findViewById<Spinner>(R.id.spinner_filter).selectedItemPosition)
        assertEquals("$from-$to", report.findViewById<TextView>(R.id.text_selected_dates).text.toString())
        assertEquals("₹ 200", report.findViewById<TextView>(R.id.text_collection_amount).text.toString())
    }

    @Test
    fun noWeeklyReportInAWeekWithoutEarnings() { // J151
        Onboarding.newDevice("device-weekly-none")
        assertNull(weeklyNotificationOn(Calendar.MONDAY))
    }

    @Test
    fun theMessagingTokenIsRegisteredForTheMerchant() {
        val backend = Ledger.loggedIn("9876501234")
        val messaging = Robolectric.buildService(FcmTokenService::class.java).create()
        messaging.get().onNewToken("fcm-token-9876501234")
        idleUntil { backend.users().values.any { it["fcm_token"] == "fcm-token-9876501234" } }
        messaging.destroy()
    }
}
