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
    fun theImportShowsItsProgressThenOpensThePaneOfWhatItFound() { // J100, J101
        val backend = Onboarding.newDevice("device-import")
        Onboarding.receiveBank()
        Onboarding.receiveIncome()
        SmsInbox.hold()
        val activity = getStarted(R.id.signUpFragment)
        Onboarding.startImport()
        signUp(activity, "9876560001", backend)
        enterOtp(activity, backend.lastOtp("9876560001")!!)
        at(activity, R.id.loadingTransactionFragment)

        // The pane goes as soon as the import ends: its percentage is read from the view it showed.
        val percent = activity.findViewById<TextView>(R.id.tvSmsPercent)
        SmsInbox.release()
        idleUntil { percent.text.toString() == "100%" }
        at(activity, R.id.creditDebtCollectionReportFragment)
    }

    @Test
    fun theDashboardCanBeOpenedDuringTheImport() { // J102
        val backend = Onboarding.newDevice("device-skip")
        Onboarding.receiveIncome()
        SmsInbox.hold()
        val activity = getStarted(R.id.signUpFragment)
        Onboarding.startImport()
        signUp(activity, "9876560002", backend)
        enterOtp(activity, backend.lastOtp("9876560002")!!)
        at(activity, R.id.loadingTransactionFragment)
        click(activity, R.id.buttonGoToDashboard)
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
        // the import goes on and ends within this test, not in the next one's database
        SmsInbox.release()
        idleUntil { com.callatra.deazzleutility.background.storedPayments().isNotEmpty() }
    }

    @Test
    fun bankAndIncomeOpenTheCreditDebitAndCollectionPane() { // J098, J103, J104, J105
        val activity = logInAfterImport("device-both", "9876560003") { Onboarding.receiveBank(); Onboarding.receiveIncome() }
        at(activity, R.id.creditDebtCollectionReportFragment)
        val list = activity.findViewById<RecyclerView>(R.id.rvCreditDebitDetails)
        idleUntil { list.adapter?.itemCount == 1 }
        // a reload of the list between its layout and the read empties it until the next layout
        idleUntil { settle(); list.measure(0, 0); list.layout(0, 0, 1000, 1000); list.getChildAt(0) != null }
        val row = list.getChildAt(0)
        assertEquals("quickpay", row.findViewById<TextView>(R.id.tvGatewayName).text.toString())
        assertEquals("100.00%", row.findViewById<TextView>(R.id.tvPercentage).text.toString())
        idleUntil { activity.findViewById<BarChart>(R.id.barchart_credit_debit).data != null }
        assertEquals(2, activity.findViewById<BarChart>(R.id.barchart_credit_debit).data.dataSets.size)
        idleUntil { settle(); listOf(R.id.tvCreditTotal, R.id.tvDebitTotal).map { activity.findViewById<TextView>(it).text.toString() } == listOf("₹ 1,250", "₹ 500") }

        click(activity, R.id.btnGoToDashboard_both)
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun bankOnlyOpensTheIncomeExpensePane() { // J098, J106, J107
        val activity = logInAfterImport("device-bank", "9876560004") { Onboarding.receiveBank() }
        at(activity, R.id.incomeExpenseStartupReportFragment)
        val list = activity.findViewById<RecyclerView>(R.id.rvCreditDebitbank)
        idleUntil { list.adapter?.itemCount == 4 }
        idleUntil { settle(); listOf(R.id.tvCreditTotal, R.id.tvDebitTotal).map { activity.findViewById<TextView>(it).text.toString() } == listOf("₹ 1,250", "₹ 500") }
        click(activity, R.id.btnGoToDashboard_bank)
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun incomeOnlyOpensTheCollectionPane() { // J098, J108
        val activity = logInAfterImport("device-income", "9876560005") { Onboarding.receiveIncome() }
        at(activity, R.id.startupReportFragment)
        val list = activity.findViewById<RecyclerView>(R.id.rvStartupReportDetails)
        idleUntil { list.adapter?.itemCount == 1 }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_no_records).visibility)
        click(activity, R.id.btnGoToDashboard)
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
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
