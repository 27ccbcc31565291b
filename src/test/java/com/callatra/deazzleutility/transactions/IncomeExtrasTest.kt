package com.callatra.deazzleutility.transactions

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.idleUntil
import com.callatra.deazzleutility.onboarding.Onboarding
import com.callatra.deazzleutility.onboarding.SmsInbox
import com.callatra.deazzleutility.service.ChurningSmsService
import com.callatra.deazzleutility.service.MswipeGetPaymentsService
import com.callatra.deazzleutility.service.SmsListeningService
import com.callatra.deazzleutility.transactions.Home.launchHome
import com.callatra.deazzleutility.transactions.Home.shown
import com.callatra.deazzleutility.transactions.Ledger.loggedIn
import com.callatra.deazzleutility.transactions.Ledger.settle
import com.callatra.deazzleutility.views.activity.ReferralActivity
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.api.ApiClient2
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The income tab's extras: J115 the referral tag behind the access check, J119 the services it starts, J005 the rating prompt. */
@RunWith(AndroidJUnit4::class)
class IncomeExtrasTest {

    @After
    fun releaseInbox() = SmsInbox.release()

    private fun tag(income: View) = income.findViewById<View>(R.id.cl_referral_tag)

    /** J115: the tag opens Refer & Earn; closed, it stays away for the rest of the day. J119: the payment services start. */
    @Test
    fun referralTagOpensReferralAndStaysClosedForTheDay() {
        val backend = loggedIn("9876570001")
        val days = backend.config()["smsDays"]
        val started = ArrayList<String?>()
        val home = try {
            // The server now reads more days of SMS than the app's stored config: the churn is due.
            backend.config()["smsDays"] = (days as Number).toInt() + 15
            launchHome().also {
                idleUntil {
                    generateSequence { shadowOf(Ledger.app).nextStartedService }.forEach { started.add(it.component?.className) }
                    started.contains(ChurningSmsService::class.java.name)
                }
            }
        } finally {
            backend.config()["smsDays"] = days
        }
        assertTrue(started.contains(MswipeGetPaymentsService::class.java.name))
        val income = shown(home).requireView()
        idleUntil { tag(income).visibility == View.VISIBLE }
        tag(income).performClick()
        settle()
        assertEquals(ReferralActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        income.findViewById<View>(R.id.ivCloseReferral).performClick()
        settle()
        assertEquals(View.GONE, tag(income).visibility)
        val again = shown(launchHome()).requireView()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(View.GONE, tag(again).visibility)
    }

    /** The access check's failure (server out of reach) shows a dialog whose Retry checks again. */
    @Test
    fun accessCheckFailureOffersRetry() {
        loggedIn("9876570002")
        val url = System.getProperty("deazzle.api.url")
        System.setProperty("deazzle.api.url", "http://127.0.0.1:9/")
        ApiClient2.reset()
        val income = try {
            shown(launchHome()).requireView().also { idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true } }
        } finally {
            System.setProperty("deazzle.api.url", url)
            ApiClient2.reset()
        }
        val retry = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)
        assertEquals(income.context.getString(R.string.retry), retry.text.toString())
        assertEquals(View.GONE, tag(income).visibility)
        retry.performClick()
        idleUntil { tag(income).visibility == View.VISIBLE }
    }

    /** J005: with a payout today, Home offers the rating; Rate now opens the store page. */
    @Test
    fun payoutTodayBringsTheRatingPrompt() {
        val backend = Onboarding.newDevice("device-rating")
        @Suppress("UNCHECKED_CAST")
        backend.config()["paymentGateways"] = backend.config()["paymentGateways"] as List<Any> + mapOf("value" to "quickpay",
            "ui_name" to "QuickPay", "senders" to listOf("QPAYST"), "condition" to "settled", "payment_type" to "payout", "payment_mode" to "UPI")
        loggedIn("9876570003")
        SmsInbox.receive(Ledger.app, "AX-QPAYST", "Rs 900 settled to your bank account XX1234 for today's QuickPay payments.", 0)
        Onboarding.grantSms()
        Ledger.app.startService(Intent(Ledger.app, SmsListeningService::class.java))
        Onboarding.runStartedImport()
        val home = launchHome()
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btRateNow) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btRateNow).performClick()
        settle()
        val store = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertTrue(store.dataString!!.endsWith("id=" + Ledger.app.packageName))
    }

    /** J118: an SMS sync that brings a new payment reloads the income list. */
    @Test
    fun incomeReloadsAfterSmsSync() {
        Home.withImportedSms("device-sync-1", "9876570004")
        val income = shown(launchHome()).requireView()
        idleUntil { Home.count(income, R.id.recycler_view_income) == 2 }
        SmsInbox.receive(Ledger.app, "AX-QPAYIN", "You have received Rs 120 from Vijay Rao (vijay@qdemo) on your UPI ID merchant@qpay. UPI Ref: 412345678904", 0)
        Ledger.app.startService(Intent(Ledger.app, SmsListeningService::class.java))
        Onboarding.runStartedImport()
        idleUntil { settle(); Home.count(income, R.id.recycler_view_income) == 3 }
    }

    /**
     * J117: the m_swipe promo (due once MswipeDialogWorker has set its flag) connects the user's own
     * number; the gateway then holds the link as pending verification, and the app says so.
     */
    @Test
    fun mswipePromoConnectsTheOwnNumber() {
        val backend = Onboarding.newDevice("device-mswipe")
        @Suppress("UNCHECKED_CAST")
        backend.config()["paymentGateways"] = backend.config()["paymentGateways"] as List<Any> + mapOf("value" to "m_swipe",
            "ui_name" to "MSwipe", "senders" to listOf("MSWIPE"), "condition" to "received", "payment_type" to "income", "payment_mode" to "POS")
        loggedIn("9876570005")
        Ledger.app.getSharedPreferences(com.callatra.deazzleutility.App.PREFS_NAME, 0).edit().putBoolean("istoShowMSwipe", true).commit()
        launchHome()
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btn_connect_mswipe) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_connect_mswipe).performClick()
        settle()
        val mobile = ShadowDialog.getLatestDialog().findViewById<android.widget.EditText>(R.id.etReferralMobileAlert)
        mobile.setText("98765 7000")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_register).performClick()
        assertEquals(Ledger.app.getString(R.string.mobile_length_validation), ShadowToast.getTextOfLatestToast())
        mobile.setText("9876570005")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_register).performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btn_ok_mswipe) != null }
        val user = backend.users().values.first { it["mobile_number"].toString() == "9876570005" }
        @Suppress("UNCHECKED_CAST")
        assertEquals("process", (user["x_mswipe"] as Map<String, Any>)["m_swipe_status"])
    }

    /**
     * J116: with the referral update pending (what Refer & Earn's update_referral_config push sets), the m_swipe promo's
     * register dialog confirms the user's own number by OTP; the sign-up sends the referral days' payments and clears the flag.
     */
    @Test
    fun pendingReferralUpdateConfirmsTheMobileByOtp() {
        val backend = Onboarding.newDevice("device-referee")
        @Suppress("UNCHECKED_CAST")
        backend.config()["paymentGateways"] = backend.config()["paymentGateways"] as List<Any> + mapOf("value" to "m_swipe",
            "ui_name" to "MSwipe", "senders" to listOf("MSWIPE"), "condition" to "received", "payment_type" to "income", "payment_mode" to "POS")
        loggedIn("9876570006")
        Ledger.app.getSharedPreferences(com.callatra.deazzleutility.App.PREFS_NAME, 0).edit().putBoolean("istoShowMSwipe", true).commit()
        AppState.persistSyncFlag(true)
        launchHome()
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btn_connect_mswipe) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_connect_mswipe).performClick()
        settle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_register).performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.edt_pin_entry) != null }
        val otp = ShadowDialog.getLatestDialog()
        otp.findViewById<android.widget.EditText>(R.id.edt_pin_entry).setText(backend.lastOtp("9876570006"))
        otp.findViewById<View>(R.id.btn_verify_otp).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "Verification was successful" }
        assertFalse(AppState.checkFeatureEnabled())
        val user = backend.users().values.first { it["mobile_number"].toString() == "9876570006" }
        assertTrue(user["x_signup_payments"] is List<*>)
    }
}
