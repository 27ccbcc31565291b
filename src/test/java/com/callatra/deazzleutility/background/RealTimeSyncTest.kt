package com.callatra.deazzleutility.background

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Telephony
import android.widget.FrameLayout
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.callatra.deazzleutility.App
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.idleUntil
import com.callatra.deazzleutility.onboarding.Onboarding
import com.callatra.deazzleutility.onboarding.SmsInbox
import com.callatra.deazzleutility.service.AlwaysOnService
import com.callatra.deazzleutility.transactions.Home
import com.callatra.deazzleutility.transactions.Ledger
import com.callatra.deazzleutility.views.activity.ProfileActivity
import com.callatra.deazzleutility.views.activity.SettlementActivity
import com.oblalia.deazzlesdk.dao.PaymentDb
import com.oblalia.deazzlesdk.database.DatabaseManager
import java.time.Duration
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController

/** The real-time sync: the always-on service stores each payment SMS, shows today's totals and speaks the payment. */
@RunWith(AndroidJUnit4::class)
class RealTimeSyncTest {

    private val app: Application get() = ApplicationProvider.getApplicationContext()
    private val prefs get() = app.getSharedPreferences(App.PREFS_NAME, Context.MODE_PRIVATE)
    private var controller: ServiceController<AlwaysOnService>? = null
    private var screen: ActivityController<ProfileActivity>? = null

    @After
    fun stop() {
        if (AlwaysOnService.isRunning()) controller?.destroy()
        // the account screen closes and the process counts as in the background again
        screen?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** The user turns real-time sync on in the account screen; the service starts as Android starts it. */
    private fun switchOn(): AlwaysOnService {
        screen = Robolectric.buildActivity(ProfileActivity::class.java).setup()
        val rows = screen!!.get().findViewById<RecyclerView>(R.id.rvItems)
        idleUntil { rows.findViewHolderForAdapterPosition(2) != null }
        rows.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<Switch>(R.id.toggle).performClick()
        // the first test of a run also sees the advertising-id service that the analytics libraries start
        val started = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == AlwaysOnService::class.java.name }
        controller = Robolectric.buildService(AlwaysOnService::class.java, started).create().startCommand(0, 1)
        val service = controller!!.get()
        idleUntil { shadowOf(service).lastForegroundNotification != null }
        return service
    }

    /** An SMS arrives: it is in the inbox and the system broadcasts SMS_RECEIVED. */
    private fun smsArrives(address: String, body: String, hoursAgo: Long = 0) {
        SmsInbox.receive(app, address, body, hoursAgo)
        app.sendBroadcast(Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION))
    }

    /** Waits until the service has taken the payment of [gateway] as the latest one (it is then marked announced). */
    private fun handled(gateway: String) = idleUntil { storedPayments().any { it.gateway == gateway && it.isAnnounced == 1 } }

    private fun shown(view: Int): String {
        val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification(211)
        val views = notification.contentView.apply(app, FrameLayout(app))
        return views.findViewById<TextView>(view).text.toString()
    }

    private fun tts(service: AlwaysOnService) = shadowOf(service.tts)

    @Test
    fun aPaymentSmsIsStoredTotalledAndSpokenInTheChosenLanguage() {
        Onboarding.newDevice("device-real-time")
        Onboarding.grantSms()
        prefs.edit().putString("languageAudio", "hi").putString("lpgs", "[\"quickpay\"]").apply()
        val service = switchOn()
        assertTrue(prefs.getBoolean("isAlwaysOn", false))
        assertEquals("0.0", shown(R.id.tv_income))
        // the totals' channel lets its notification show
        assertEquals(NotificationManager.IMPORTANCE_LOW, app.getSystemService(NotificationManager::class.java).getNotificationChannel(app.packageName).importance)

        smsArrives("AX-QPAYIN", Onboarding.INCOME)
        handled("quickpay")

        assertEquals(350.0, storedPayments().single().amount, 0.0)
        assertEquals("350.0", shown(R.id.tv_income))
        assertEquals("(1)", shown(R.id.no_trans_collection))
        assertEquals("0.0", shown(R.id.tv_cash_income))
        assertEquals(Locale("hi"), tts(service).currentLanguage)
        assertEquals(listOf(app.getString(R.string.announced_text1).format(350.0, "QuickPay")), tts(service).spokenTextList)
    }

    @Test
    fun onlyFreshPaymentsFromTheChosenSourcesAreSpoken() {
        Onboarding.newDevice("device-real-time-rules")
        Onboarding.grantSms()
        prefs.edit().putString("lpgs", "[\"quickpay\"]").putString("lbanks", "[]").apply()
        val service = switchOn()

        // a payment whose SMS is an hour old is stored but not announced
        smsArrives("AX-QPAYIN", Onboarding.INCOME, hoursAgo = 1)
        handled("quickpay")
        // a bank credit of a bank that is not in the chosen list is not announced
        smsArrives("VM-DEMOBK", Onboarding.CREDIT)
        handled("demo_bank")
        assertEquals(2, storedPayments().size)
        assertTrue(tts(service).spokenTextList.isEmpty())

        // once stopped, the service is not brought back by the next SMS
        controller!!.destroy()
        smsArrives("AX-QPAYIN", Onboarding.INCOME.replace("350", "420"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        Thread.sleep(1000)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(AlwaysOnService.isRunning())
        assertNull(shadowOf(app).nextStartedService)
        assertEquals(2, storedPayments().size)
    }

    /**
     * With Home's income tab open, the arriving payment is spoken once (one refresh, not a second one
     * that speaks an earlier payment it finds unannounced), and the tab and the notification show it.
     */
    @Test
    fun aPaymentArrivingWhileHomeIsOpenIsSpokenOnce() {
        Onboarding.newDevice("device-real-time-home")
        Ledger.loggedIn("9876510014")
        Onboarding.grantSms()
        prefs.edit().putString("lpgs", "[\"quickpay\"]").apply()
        val service = switchOn()
        val income = Home.tab(Home.launchHome(), R.id.navigation_qrpos).requireView()

        SmsInbox.receive(app, "AX-QPAYIN", Onboarding.INCOME.replace("350", "120").replace("903", "904"), 0)
        Thread.sleep(5)
        smsArrives("AX-QPAYIN", Onboarding.INCOME)
        handled("quickpay")
        // the tab reloads half a second after the broadcast
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        idleUntil { Home.count(income, R.id.recycler_view_income) == 2 }
        Thread.sleep(1000)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("470.0", shown(R.id.tv_income))
        assertEquals(1, tts(service).spokenTextList.size)
    }

    /** J078: a gateway's settlement SMS posts the settlement notification; its tap opens today's settlements. */
    @Test
    fun aSettlementSmsPostsTheSettlementNotification() {
        Onboarding.newDevice("device-real-time-settlement")
        Onboarding.grantSms()
        switchOn()
        smsArrives("BZ-PAYLNK", "Settlement of Rs 10,000.00 credited to your bank a/c. UTR AXN1234567")
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        idleUntil { notifications.getNotification(99654523) != null }
        val notification = shadowOf(notifications.getNotification(99654523))
        assertEquals(app.getString(R.string.settlement), notification.contentTitle)
        assertTrue(notification.contentText.startsWith("PayLink settled ₹ 10000.00"))
        val screen = Robolectric.buildActivity(SettlementActivity::class.java,
            shadowOf(notifications.getNotification(99654523).contentIntent).savedIntent).setup().get()
        idleUntil { screen.findViewById<TextView>(R.id.tv_settlement_total).text.toString() == "₹ 10,000" }
        assertEquals(1, screen.findViewById<RecyclerView>(R.id.rvSettlement).adapter!!.itemCount)
    }
}

/** Every PaymentDB row, read off the main thread as Room demands. */
internal fun storedPayments(): List<PaymentDb> {
    var rows: List<PaymentDb> = emptyList()
    val reader = Thread {
        rows = DatabaseManager.getDatabase(ApplicationProvider.getApplicationContext()).reportDao()
            .getItemsByQuery(SimpleSQLiteQuery("SELECT * FROM PaymentDB"))
    }
    reader.start()
    reader.join()
    return rows
}
