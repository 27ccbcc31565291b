package com.callatra.deazzleutility

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.callatra.deazzleutility.views.activity.HomeActivity
import com.callatra.deazzleutility.views.activity.LandingActivity
import com.callatra.deazzleutility.views.activity.SplashActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.api.API
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** J001 (the route after the splash) and J002 (campaign data of the launching URI). */
@RunWith(AndroidJUnit4::class)
class SplashActivityTest {

    private val app: App = ApplicationProvider.getApplicationContext()
    private val prefs = app.getSharedPreferences(App.PREFS_NAME, Context.MODE_PRIVATE)

    @Before
    fun startBackend() {
        LocalBackend.start()
    }

    private fun launch(intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!): Intent? {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        return shadowOf(splash).nextStartedActivity
    }

    @Test
    fun withoutUserTheSplashOpensLanding() {
        val next = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.putExtra("goto_orders", true))!!
        assertEquals(LandingActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("goto_orders", false))
    }

    /** A user who logged in with the stand-in's OTP: the SDK stores the verified profile. */
    private fun logIn(mobile: String) {
        callSdk<JsonObject, String> { AppState.fetchUserByMobile(mobile, it) }.getOrThrow()
        val otp = LocalBackend.start()!!.lastOtp(mobile)
        val body = JsonObject().apply { addProperty("mobile_number", mobile); addProperty("otp", otp) }
        callSdk<String, String> { AppState.submitSourceRequest(body, it) }.getOrThrow()
        assertEquals(true, API.getUser()?.isUserVerified)
    }

    @Test
    fun verifiedUserGoesToHomeUnlessLoggedOff() {
        logIn("9876500001")
        assertEquals(HomeActivity::class.java.name, launch()!!.component!!.className)

        prefs.edit().putBoolean("isLoggedOff", true).apply()
        assertEquals(LandingActivity::class.java.name, launch()!!.component!!.className)
    }

    /** A link of the app's domain, opened from a browser: Android resolves it to the splash. */
    @Test
    fun dataUriIsStoredAsCampaignDetails() {
        val intent = Intent(Intent.ACTION_VIEW,
            Uri.parse("https://callatra.com/open?source=newsletter&name=diwali&medium=email&screen=orders"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        assertEquals(SplashActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name)
        launch(intent)
        assertEquals("orders", prefs.getString("screenName", null))
        val campaign = JsonParser.parseString(prefs.getString("campaignDetails", null)).asJsonObject
        assertEquals("diwali", campaign["traffic_source_name"].asString)
        assertEquals("email", campaign["traffic_source_medium"].asString)
        assertEquals("newsletter", campaign["traffic_source_source"].asString)
    }
}
