package com.callatra.deazzleutility.onboarding

import android.app.Activity
import android.content.Intent
import android.widget.Spinner
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.callatra.deazzleutility.ActivityListenerManager
import com.callatra.deazzleutility.App
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.onboarding.Onboarding.app
import com.callatra.deazzleutility.onboarding.Onboarding.settle
import com.callatra.deazzleutility.views.activity.ChangeLanguageActivity
import com.callatra.deazzleutility.views.activity.LandingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior

/** The language settings and the landing screen that follows them: J018, J003, J004. */
@RunWith(AndroidJUnit4::class)
class LanguageTest {

    private val prefs = app.getSharedPreferences(App.PREFS_NAME, 0)

    @Test
    fun savingTheLanguagesStoresBothAndTellsTheOpenScreens() { // J018
        Onboarding.newDevice("device-language")
        var told = 0
        GlobalContext.get().get<ActivityListenerManager>().addListener(object : ActivityListenerManager.ActivityListener {
            override fun onEvent() { told++ }
        })
        val controller = Robolectric.buildActivity(ChangeLanguageActivity::class.java).setup()
        val activity = controller.get()
        activity.findViewById<Spinner>(R.id.spnSelectAudioQue).setSelection(2)
        activity.findViewById<Spinner>(R.id.spnSelectAudioQue1).setSelection(1)
        settle()
        activity.findViewById<android.view.View>(R.id.btnSave).performClick()

        assertEquals("hi", prefs.getString("languageCode", null))
        assertEquals("mr", prefs.getString("languageAudio", null))
        assertEquals(1, told)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun landingRebuildsItselfInTheNewLanguageAndLogsTheTermsScreen() { // J003, J004
        Onboarding.newDevice("device-landing-language")
        // The event loggers' own debug output names each event they take (the Facebook logger's here).
        FacebookSdk.setIsDebugEnabled(true)
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
        ActivityScenario.launch<LandingActivity>(Intent(app, LandingActivity::class.java)).use { scenario ->
            settle()
            FacebookSdk.setIsDebugEnabled(false)
            // A device that registered here before counts as a new user: its events carry "new_".
            assertTrue(ShadowLog.getLogsForTag("FacebookSDK.AppEvents").any { Regex("\"_eventName\":\"(new_)?load_tnc\"").containsMatchIn(it.msg) })
            var first: LandingActivity? = null
            scenario.onActivity { first = it }
            prefs.edit().putString("languageCode", "hi").apply()
            GlobalContext.get().get<ActivityListenerManager>().notifyListeners()
            settle()
            scenario.onActivity {
                assertNotSame(first, it)
                assertEquals("hi", it.resources.configuration.locales[0].language)
            }
        }
    }
}
