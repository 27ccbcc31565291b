package com.callatra.deazzleutility.transactions

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.callatra.deazzleutility.App
import com.callatra.deazzleutility.LocalBackend
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.callSdk
import com.callatra.deazzleutility.idleUntil
import com.callatra.deazzleutility.views.activity.NewTransactionTabsActivity
import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.api.ApiClient2
import com.oblalia.deazzlesdk.database.DatabaseManager
import com.oblalia.deazzlesdk.session.SessionHolder
import java.lang.ref.WeakReference
import java.time.Duration
import java.util.Calendar
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendStandIn

/** The user's steps on the cash and report screens, and the state the tests start from. */
object Ledger {

    val app: App get() = ApplicationProvider.getApplicationContext()

    /**
     * A logged-in user on this test's application: the SDK's database, preferences and session live in
     * statics that outlive Robolectric's per-test application, so they are let go first; then the
     * app's own log-in (OTP by SMS from the stand-in) runs.
     */
    fun loggedIn(mobile: String): BackendStandIn {
        val backend = LocalBackend.start()!!
        DatabaseManager::class.java.getDeclaredField("database").apply { isAccessible = true }.set(null, null)
        Class.forName("com.oblalia.deazzlesdk.util.UserPrefs").getDeclaredField("prefs").apply { isAccessible = true }.set(null, null)
        SessionHolder.authData = null
        SessionHolder.merchantProfile = null
        AppState.context = WeakReference(app)
        ApiClient2.reset()
        callSdk<JsonObject, String> { AppState.fetchUserByMobile(mobile, it) }.getOrThrow()
        val body = JsonObject().apply { addProperty("mobile_number", mobile); addProperty("otp", backend.lastOtp(mobile)) }
        callSdk<String, String> { AppState.submitSourceRequest(body, it) }.getOrThrow()
        return backend
    }

    fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    fun <T : Activity> open(type: Class<T>): T = Robolectric.buildActivity(type).setup().get().also { settle() }

    fun type(activity: Activity, id: Int, text: String) {
        activity.findViewById<EditText>(id).setText(text)
        settle()
    }

    fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        settle()
    }

    /** J033: a cash entry typed into the add-entry form and saved; returns the finished form. */
    fun addCash(name: String, amount: String, phone: String = "", cashOut: Boolean = false, daysAgo: Int = 0): NewTransactionTabsActivity {
        val form = open(NewTransactionTabsActivity::class.java)
        if (daysAgo > 0) {
            click(form, R.id.input_date_picker)
            val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -daysAgo) }
            val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
            picker.updateDate(day[Calendar.YEAR], day[Calendar.MONTH], day[Calendar.DAY_OF_MONTH])
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            settle()
        }
        type(form, R.id.edit_text_name, name)
        type(form, R.id.edit_text_amount, amount)
        if (phone.isNotEmpty()) type(form, R.id.edit_text_phone_number, phone)
        if (cashOut) click(form, R.id.switch_cash)
        click(form, R.id.btn_create_transaction)
        idleUntil { form.isFinishing }
        return form
    }
}
