package com.callatra.deazzleutility.onboarding

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.viewpager.widget.ViewPager
import com.callatra.deazzleutility.App
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.idleUntil
import com.callatra.deazzleutility.onboarding.Onboarding.app
import com.callatra.deazzleutility.onboarding.Onboarding.assertAt
import com.callatra.deazzleutility.onboarding.Onboarding.click
import com.callatra.deazzleutility.onboarding.Onboarding.getStarted
import com.callatra.deazzleutility.onboarding.Onboarding.landing
import com.callatra.deazzleutility.onboarding.Onboarding.settle
import com.callatra.deazzleutility.service.SmsListeningService
import com.oblalia.deazzlesdk.api.ApiClient2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTextToSpeech

/** The landing screen's get-started pane: J087-J091. */
@RunWith(AndroidJUnit4::class)
class GetStartedTest {

    private val prefs = app.getSharedPreferences(App.PREFS_NAME, 0)

    @Test
    fun carouselShowsFourPagesAndSpeaksTheHintOnTheLast() { // J087
        Onboarding.newDevice("device-carousel")
        val activity = landing()
        val pager = activity.findViewById<ViewPager>(R.id.view_pager)
        assertEquals(4, pager.adapter!!.count)

        pager.currentItem = 3
        settle()
        val dots = activity.findViewById<LinearLayout>(R.id.layoutDots)
        assertEquals(4, dots.childCount)
        val active = activity.resources.getIntArray(R.array.array_dot_active)[3]
        assertEquals(active, (dots.getChildAt(3) as TextView).currentTextColor)
        assertEquals("Hear instant payment notification like received ₹ 100 from Phonepe",
            shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText)
    }

    @Test
    fun getStartedRegistersTheDeviceStartsTheImportAndOpensSignUp() { // J088
        val backend = Onboarding.newDevice("device-get-started")
        val activity = getStarted(R.id.signUpFragment)

        assertTrue(backend.users().values.any { it["device_id"] == "device-get-started" })
        val service = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == SmsListeningService::class.java.name }
        assertEquals("dashboard", service.getStringExtra("dashboard"))
        assertAt(activity, R.id.signUpFragment)
    }

    @Test
    fun withoutTheSmsPermissionItIsAskedFirst() { // J088: the permission step
        Onboarding.newDevice("device-permission")
        val activity = landing()
        click(activity, R.id.btnGetStarted)
        idleUntil { shadowOf(activity).lastRequestedPermission != null }
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(22, request.requestCode and 0xffff) // the fragment's own code, in the low 16 bits
        assertTrue(request.requestedPermissions.contains(android.Manifest.permission.READ_SMS))
        assertNull(shadowOf(app).peekNextStartedService())

        Onboarding.grantSms()
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        Onboarding.at(activity, R.id.signUpFragment)
    }

    @Test
    fun consentIsAskedOnceWhenAPartnerIsSet() { // J089
        Onboarding.newDevice("device-consent")
        prefs.edit().putString("partner", "PARTNER1").apply()
        landing()
        idleUntil { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        assertTrue(prefs.getBoolean("isConsent", false))
        assertTrue(prefs.getBoolean("isdialogopened", false))
    }

    @Test
    fun importProgressIsShown() { // J090
        Onboarding.newDevice("device-progress")
        val activity = landing()
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("com.callatra.deazzleutility.progress_update")
            .putExtra("progress", 30).putExtra("total", 120))
        settle()
        val bar = activity.findViewById<ProgressBar>(R.id.progress_sms)
        assertEquals(120, bar.max)
        assertEquals(30, bar.progress)
        assertEquals("25%", activity.findViewById<TextView>(R.id.tv_sms_percentage).text.toString())
    }

    @Test
    fun aConfigErrorOffersRetry() { // J091
        Onboarding.newDevice("device-retry")
        val url = System.getProperty("deazzle.api.url")
        System.setProperty("deazzle.api.url", "http://127.0.0.1:9/")
        ApiClient2.reset()
        try {
            landing()
            idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        } finally {
            System.setProperty("deazzle.api.url", url)
            ApiClient2.reset()
        }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertFalse(shadowOf(dialog as Dialog).isCancelable)
        prefs.edit().putString("partner", "PARTNER1").apply()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The retried fetch succeeds: with a partner set, the consent question follows.
        idleUntil { ShadowDialog.getLatestDialog() !== dialog }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
