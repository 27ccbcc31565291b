package com.callatra.deazzleutility.onboarding

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.idleUntil
import com.callatra.deazzleutility.onboarding.Onboarding.app
import com.callatra.deazzleutility.onboarding.Onboarding.assertAt
import com.callatra.deazzleutility.onboarding.Onboarding.at
import com.callatra.deazzleutility.onboarding.Onboarding.click
import com.callatra.deazzleutility.onboarding.Onboarding.enterOtp
import com.callatra.deazzleutility.onboarding.Onboarding.getStarted
import com.callatra.deazzleutility.onboarding.Onboarding.settle
import com.callatra.deazzleutility.onboarding.Onboarding.signUp
import com.callatra.deazzleutility.onboarding.Onboarding.type
import com.callatra.deazzleutility.views.activity.HomeActivity
import com.google.android.material.textfield.TextInputLayout
import com.oblalia.deazzlesdk.api.API
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Sign-up and log-in with OTP: J092-J099. */
@RunWith(AndroidJUnit4::class)
class SignUpLoginTest {

    private fun started(activity: android.app.Activity): Intent? = shadowOf(activity).nextStartedActivity

    @Test
    fun signUpRegistersTheBusinessAndMovesToLogInWithTheNumber() { // J092
        val backend = Onboarding.newDevice("device-sign-up")
        val activity = getStarted(R.id.signUpFragment)
        signUp(activity, "9876550001", backend)

        val user = backend.users().values.single { it["device_id"] == "device-sign-up" }
        assertEquals("Sharma Kirana", user["business_name"])
        assertEquals("Kirana", user["business_category"])
        assertEquals("(+91) 9876550001", activity.findViewById<TextView>(R.id.edt_mobile_no).text.toString())
    }

    @Test
    fun termsAndPrivacyLinksOpenTheirPages() { // J093
        Onboarding.newDevice("device-terms")
        val activity = getStarted(R.id.signUpFragment)
        val text = activity.findViewById<TextView>(R.id.tvTermsPolicy)
        val links = (text.text as Spanned).getSpans(0, text.text.length, ClickableSpan::class.java)
        assertEquals(2, links.size)
        while (shadowOf(app).nextStartedActivity != null) continue
        val pages = links.map { it.onClick(text); shadowOf(app).nextStartedActivity.data.toString().substringAfterLast('/') }
        assertEquals(listOf("privacy_policy.pdf", "terms_of_use.pdf"), pages.sorted())
    }

    @Test
    fun anEmptyOrShortNumberIsRefused() { // J092: the form's rules
        Onboarding.newDevice("device-form")
        val activity = getStarted(R.id.signUpFragment)
        // The field shows only its "(+91) " prefix once focused: an untouched number is not a valid one.
        assertEquals("(+91) ", activity.findViewById<TextView>(R.id.edt_mobile_number).text.toString())
        click(activity, R.id.btn_sign_up)
        val til = activity.findViewById<TextInputLayout>(R.id.til_mobile_number)
        assertEquals(activity.getString(R.string.valid_mobile_no_err_text), til.error.toString())
        type(activity, R.id.edt_mobile_number, "(+91) 98765")
        click(activity, R.id.btn_sign_up)
        assertEquals(activity.getString(R.string.valid_mobile_no_err_text), til.error.toString())
        assertAt(activity, R.id.signUpFragment)
    }

    @Test
    fun logInWithTheIssuedOtpOpensHomeWhenNoPaymentsWereRead() { // J095, J098 (no payments)
        val backend = Onboarding.newDevice("device-login")
        val activity = getStarted(R.id.signUpFragment)
        Onboarding.runStartedImport()
        signUp(activity, "9876550002", backend)
        enterOtp(activity, backend.lastOtp("9876550002")!!)
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(HomeActivity::class.java.name, started(activity)!!.component!!.className)
        assertTrue(activity.isFinishing)
        assertEquals(true, API.getUser()?.isUserVerified)
    }

    @Test
    fun aWrongOtpIsRefused() { // J095: the OTP rule
        val backend = Onboarding.newDevice("device-wrong-otp")
        val activity = getStarted(R.id.signUpFragment)
        signUp(activity, "9876550003", backend)
        val wrong = if (backend.lastOtp("9876550003") == "1234") "4321" else "1234"
        enterOtp(activity, wrong)
        idleUntil { ShadowToast.getTextOfLatestToast() == "Invalid OTP" }
        assertAt(activity, R.id.loginFragment)
        assertNull(shadowOf(activity).peekNextStartedActivity())
    }

    @Test
    fun theOtpCanComeByCallAndBeResentAfterTheCountdown() { // J096, J097
        val backend = Onboarding.newDevice("device-resend")
        val activity = getStarted(R.id.signUpFragment)
        signUp(activity, "9876550004", backend)
        val timer = activity.findViewById<TextView>(R.id.tv_verify_otp_timer_text)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.VISIBLE, timer.visibility)
        assertTrue(timer.text.startsWith("00:00:"))
        // During the countdown the links do nothing.
        val first = backend.lastOtp("9876550004")
        click(activity, R.id.tv_resend_otp)
        assertEquals(first, backend.lastOtp("9876550004"))

        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        assertEquals(View.GONE, timer.visibility)
        click(activity, R.id.tv_otp_call)
        idleUntil { backend.lastOtp("9876550004") != first }
        // the app restarts its countdown when the answer reaches it, a moment after the stand-in issued the OTP
        Thread.sleep(500)
        settle()
        val second = backend.lastOtp("9876550004")
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        click(activity, R.id.tv_resend_otp)
        idleUntil { backend.lastOtp("9876550004") != second }
        assertNotEquals(second, backend.lastOtp("9876550004"))
    }

    @Test
    fun logInLeadsToSignUpAlsoForAnUnknownNumber() { // J094, J099
        val backend = Onboarding.newDevice("device-unknown")
        val activity = getStarted(R.id.signUpFragment)
        click(activity, R.id.tvLoginSignupText)
        at(activity, R.id.loginFragment)
        click(activity, R.id.tv_login_sign_up_text)
        at(activity, R.id.signUpFragment)

        // A number nobody signed up with: the OTP is accepted, then the server sends the user to sign-up.
        click(activity, R.id.tvLoginSignupText)
        at(activity, R.id.loginFragment)
        type(activity, R.id.edt_mobile_no, "(+91) 9876550005")
        click(activity, R.id.btn_login)
        idleUntil { backend.lastOtp("9876550005") != null && activity.findViewById<View>(R.id.cl_login_display_otp).visibility == View.VISIBLE }
        enterOtp(activity, backend.lastOtp("9876550005")!!)
        at(activity, R.id.signUpFragment)
        assertEquals("User doesn't exist with this number. Signup", ShadowToast.getTextOfLatestToast())
        assertTrue(backend.users().values.none { it["mobile_number"] == 9876550005L })
    }
}
