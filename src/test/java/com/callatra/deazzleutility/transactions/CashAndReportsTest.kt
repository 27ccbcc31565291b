package com.callatra.deazzleutility.transactions

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.idleUntil
import com.callatra.deazzleutility.transactions.Ledger.addCash
import com.callatra.deazzleutility.transactions.Ledger.click
import com.callatra.deazzleutility.transactions.Ledger.loggedIn
import com.callatra.deazzleutility.transactions.Ledger.open
import com.callatra.deazzleutility.transactions.Ledger.settle
import com.callatra.deazzleutility.transactions.Ledger.type
import com.callatra.deazzleutility.views.activity.CollectionReportsActivity
import com.callatra.deazzleutility.views.activity.FeedbackActivity
import com.callatra.deazzleutility.views.activity.NewTransactionTabsActivity
import com.callatra.deazzleutility.views.activity.TransactionActivity
import com.github.mikephil.charting.charts.PieChart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Issue 6 and 7: cash entries, one mode's transactions, the collection and weekly reports, feedback. */
@RunWith(AndroidJUnit4::class)
class CashAndReportsTest {

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** Picks a period in the report's filter spinner, as the user's choice reaches the screen. */
    private fun choosePeriod(report: Activity, position: Int) {
        val spinner = report.findViewById<Spinner>(R.id.spinner_filter)
        spinner.setSelection(position)
        spinner.onItemSelectedListener!!.onItemSelected(spinner, spinner.selectedView, position, position.toLong())
        settle()
    }

    /** The form's check: a phone number, when given, must have 10 digits; the form stays open. */
    @Test
    fun phoneNumberOfOtherLengthIsRefused() {
        loggedIn("9876520002")
        val form = open(NewTransactionTabsActivity::class.java)
        type(form, R.id.edit_text_name, "Ravi")
        type(form, R.id.edit_text_amount, "120")
        type(form, R.id.edit_text_phone_number, "98765")
        click(form, R.id.btn_create_transaction)
        assertEquals(form.getString(R.string.validation_toast_phnNo), ShadowToast.getTextOfLatestToast())
        assertFalse(form.isFinishing)
    }

    /** J083: one mode's transactions (cash income) with today's count and total. */
    @Test
    fun oneModesTransactionsWithTodaysTotal() {
        loggedIn("9876520003")
        addCash("Ravi", "450")
        addCash("Meena", "50", cashOut = true)
        val intent = Intent(Ledger.app, TransactionActivity::class.java)
            .putExtra("payment_mode", "cash").putExtra("payment_type", "income")
        val screen = Robolectric.buildActivity(TransactionActivity::class.java, intent).setup().get()
        idleUntil { screen.findViewById<RecyclerView>(R.id.recycler_view_transactions).adapter!!.itemCount == 1 }
        idleUntil { text(screen, R.id.value_of_amount) == "₹ 450" }
        assertEquals(screen.getString(R.string.x_transactions, "1"), text(screen, R.id.number_of_amount))
    }

    /** J030: feedback with issue, description and category reaches the server. */
    @Test
    fun feedbackReachesTheServer() {
        val backend = loggedIn("9876520005")
        val screen = open(FeedbackActivity::class.java)
        type(screen, R.id.etFeedbackissue, "Totals look wrong")
        type(screen, R.id.etFeedbackdes, "Yesterday's cash total is missing one entry")
        screen.findViewById<Spinner>(R.id.spinner_feedbackcategory).setSelection(4)
        settle()
        click(screen, R.id.btnsubmit)
        idleUntil { backend.feedback().isNotEmpty() }
        val sent = backend.feedback().last()
        assertEquals("Totals look wrong", sent["issue"])
        assertEquals("Cash entries", sent["category"])
    }
}
