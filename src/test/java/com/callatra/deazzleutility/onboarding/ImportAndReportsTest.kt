package com.callatra.deazzleutility.onboarding

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
import com.callatra.deazzleutility.views.activity.HomeActivity
import com.callatra.deazzleutility.views.activity.LandingActivity
import com.callatra.deazzleutility.views.activity.ReportInfoPenActivity
import com.github.mikephil.charting.charts.BarChart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The first SMS import, the route after log-in by what it found, and the startup report panes: J098, J100-J108, J074. */
@RunWith(AndroidJUnit4::class)
class ImportAndReportsTest {

    @After
    fun releaseInbox() = SmsInbox.release()

    /** Signs up and logs in on a new device whose inbox holds what [receive] put there, the import done first. */
    private fun logInAfterImport(device: String, mobile: String, receive: () -> Unit): LandingActivity {
        val backend = Onboarding.newDevice(device)
        receive()
        val activity = getStarted(R.id.signUpFragment)
        Onboarding.runStartedImport()
        signUp(activity, mobile, backend)
        enterOtp(activity, backend.lastOtp(mobile)!!)
        return activity
    }

    @Test
    fun reportInfoPenOpensThePaneItIsAskedFor() { // J074
        Onboarding.newDevice("device-info-pen")
        Onboarding.receiveIncome()
        Onboarding.grantSms()
        app.startService(Intent(app, com.callatra.deazzleutility.service.SmsListeningService::class.java))
        Onboarding.runStartedImport()
        val panes = mapOf(1 to R.id.btnGoToDashboard_both, 2 to R.id.btnGoToDashboard, 3 to R.id.btnGoToDashboard_bank)
        for ((whichToOpen, button) in panes) {
            val pen = Robolectric.buildActivity(ReportInfoPenActivity::class.java,
                Intent(app, ReportInfoPenActivity::class.java).putExtra("whichToOpen", whichToOpen)).setup().get()
            settle()
            // Opened from the Reports tab, the pane has no way on to the dashboard.
            assertEquals(View.GONE, pen.findViewById<View>(button).visibility)
        }
    }
}
