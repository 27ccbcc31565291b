package com.callatra.deazzleutility.onboarding

import android.Manifest
import android.app.Application
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.callatra.deazzleutility.LocalBackend
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.idleUntil
import com.callatra.deazzleutility.service.SmsListeningService
import com.callatra.deazzleutility.views.activity.LandingActivity
import com.oblalia.deazzlesdk.AppState
import java.time.Duration
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandIn

/** The steps of the onboarding screens as a user takes them, and the input the tests put into the host. */
object Onboarding {

    val app: Application get() = ApplicationProvider.getApplicationContext()

    /** A fresh device: its own id (the stand-in registers a user per device) and the stand-in running. */
    fun newDevice(id: String): BackendStandIn {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, id)
        AppState.device_id = id
        val backend = LocalBackend.start()!!
        useSmsRules(backend)
        SmsInbox.install()
        return backend
    }

    /** The SMS rules the stand-in hands out (as in SMS-RULES.md): a bank's credits and debits, a UPI app's income. */
    private fun useSmsRules(backend: BackendStandIn) {
        backend.config()["paymentGateways"] = listOf(
            mapOf("value" to "demo_bank", "ui_name" to "Demo Bank", "senders" to listOf("DEMOBK"),
                "condition" to "credited&&!debited", "payment_type" to "bank_credit", "payment_mode" to "UPI"),
            mapOf("value" to "demo_bank", "ui_name" to "Demo Bank", "senders" to listOf("DEMOBK"),
                "condition" to "debited", "payment_type" to "bank_debit", "payment_mode" to "UPI"),
            mapOf("value" to "quickpay", "ui_name" to "QuickPay", "senders" to listOf("QPAYIN"),
                "condition" to "received&&upi", "payment_type" to "income", "payment_mode" to "UPI"))
    }

    const val CREDIT = "Rs.1,250.00 credited to a/c XX1234 by a/c linked to VPA ramesh@okdemo (UPI Ref No 412345678901)."
    const val DEBIT = "Rs.500.00 debited from a/c XX1234 to VPA shop@ydemo (UPI Ref No 412345678902)."
    const val INCOME = "You have received Rs 350 from Anita Sharma (anita@qdemo) on your UPI ID merchant@qpay. UPI Ref: 412345678903"

    fun receiveBank() {
        SmsInbox.receive(app, "VM-DEMOBK", CREDIT)
        SmsInbox.receive(app, "VM-DEMOBK", DEBIT)
    }

    fun receiveIncome() = SmsInbox.receive(app, "AX-QPAYIN", INCOME)

    /** Lets the paused main looper run what is due, data-binding frames included. */
    fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    fun landing(): LandingActivity =
        Robolectric.buildActivity(LandingActivity::class.java).setup().get().also { settle() }

    fun nav(activity: FragmentActivity): NavController =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    fun at(activity: FragmentActivity, destination: Int) {
        idleUntil { nav(activity).currentDestination?.id == destination }
    }

    fun click(activity: FragmentActivity, id: Int) {
        activity.findViewById<View>(id).performClick()
        settle()
    }

    fun type(activity: FragmentActivity, id: Int, text: String) {
        activity.findViewById<EditText>(id).setText(text)
        settle()
    }

    fun grantSms() = shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS)

    /** Get started on the landing screen with the SMS permission given: the app goes on to [destination]. */
    fun getStarted(destination: Int): LandingActivity {
        grantSms()
        val activity = landing()
        click(activity, R.id.btnGetStarted)
        at(activity, destination)
        return activity
    }

    /** Starts the import service the screens asked for, as the system would. */
    fun startImport() {
        var intent = shadowOf(app).nextStartedService
        while (intent != null && intent.component?.className != SmsListeningService::class.java.name) {
            intent = shadowOf(app).nextStartedService
        }
        Robolectric.buildService(SmsListeningService::class.java, intent).create().startCommand(0, 1)
    }

    /** Runs that import until it has ended. */
    fun runStartedImport() {
        startImport()
        idleUntil(30000) { !SmsListeningService.isRunning() }
        settle()
    }

    /** Sign-up (J092) through the form; the app moves to log-in and asks the stand-in for an OTP. */
    fun signUp(activity: FragmentActivity, mobile: String, backend: BackendStandIn) {
        type(activity, R.id.edt_mobile_number, "(+91) $mobile")
        type(activity, R.id.edt_business_name, "Sharma Kirana")
        type(activity, R.id.autoTextViewCategory, "Kirana")
        click(activity, R.id.btn_sign_up)
        at(activity, R.id.loginFragment)
        idleUntil { backend.lastOtp(mobile) != null && activity.findViewById<View>(R.id.cl_login_display_otp).visibility == View.VISIBLE }
    }

    /** Log-in with the OTP the stand-in issued for [mobile] (the OTP panel is open). */
    fun enterOtp(activity: FragmentActivity, otp: String) {
        type(activity, R.id.edt_pin_entry_login, otp)
        click(activity, R.id.btn_login)
    }

    fun assertAt(activity: FragmentActivity, destination: Int) =
        assertEquals(activity.resources.getResourceEntryName(destination),
            activity.resources.getResourceEntryName(nav(activity).currentDestination!!.id))
}
