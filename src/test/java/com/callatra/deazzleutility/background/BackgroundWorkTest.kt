package com.callatra.deazzleutility.background

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.callatra.deazzleutility.App
import com.callatra.deazzleutility.receiver.NotificationBroadcastReceiver
import com.callatra.deazzleutility.service.AlwaysOnService
import com.callatra.deazzleutility.util.AppUtils
import com.callatra.deazzleutility.views.activity.AboutCallatraActivity
import com.callatra.deazzleutility.workerhandlers.CustomNotificationWorker
import com.callatra.deazzleutility.workerhandlers.MswipeDialogWorker
import java.time.Duration
import java.util.UUID
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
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

    @Before
    fun host() {
        // what the device does at process start: the process lifecycle is set up
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java, "com.callatra.deazzleutility.lifecycle-process")
    }

    @Test
    fun offStopsTheRealTimeSyncAndRemembersIt() { // J150
        prefs.edit().putBoolean("isAlwaysOn", true).apply()
        Robolectric.buildService(AlwaysOnService::class.java).create()
        assertTrue(AlwaysOnService.isRunning())

        NotificationBroadcastReceiver().onReceive(app, Intent("off"))

        assertEquals(AlwaysOnService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertFalse(prefs.getBoolean("isAlwaysOn", true))
    }

    @Test
    fun pauseStopsTheSyncButKeepsTheSetting() { // J150
        prefs.edit().putBoolean("isAlwaysOn", true).apply()
        Robolectric.buildService(AlwaysOnService::class.java).create()

        NotificationBroadcastReceiver().onReceive(app, Intent("pause"))

        assertEquals(AlwaysOnService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertTrue(prefs.getBoolean("isAlwaysOn", false))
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
}
