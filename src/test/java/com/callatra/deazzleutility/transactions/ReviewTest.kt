package com.callatra.deazzleutility.transactions

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.callSdk
import com.callatra.deazzleutility.idleUntil
import com.callatra.deazzleutility.onboarding.SmsInbox
import com.callatra.deazzleutility.transactions.Home.count
import com.callatra.deazzleutility.transactions.Home.swipe
import com.callatra.deazzleutility.transactions.Home.withImportedSms
import com.callatra.deazzleutility.transactions.Ledger.click
import com.callatra.deazzleutility.transactions.Ledger.settle
import com.callatra.deazzleutility.views.activity.SMSTemplateActivity
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.dao.PaymentDb
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J075-J077: the transactions whose SMS read wrongly, as the churn service opens them. */
@RunWith(AndroidJUnit4::class)
class ReviewTest {

    @After
    fun releaseInbox() = SmsInbox.release()

    /** The screen as ChurningSmsService starts it, for the stored payments 1 and 2. */
    private fun review(device: String, mobile: String): SMSTemplateActivity {
        withImportedSms(device, mobile)
        val intent = Intent(Ledger.app, SMSTemplateActivity::class.java).putExtra("listOfIds", arrayListOf(1, 2))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val screen = Robolectric.buildActivity(SMSTemplateActivity::class.java, intent).setup().get()
        idleUntil { count(screen.window.decorView, R.id.recycler_view_sms_template) == 2 }
        return screen
    }

    /** J075 list and count, J076 swipe one out and undo it. */
    @Test
    fun swipedOutTransactionComesBackOnUndo() {
        val screen = review("device-review-1", "9876560001")
        assertEquals(screen.resources.getString(R.string.sms_alert_x_transactions, 2), screen.findViewById<TextView>(R.id.tvcount).text.toString())
        val removed = Home.removalsTold(screen.findViewById(R.id.recycler_view_sms_template))
        swipe(screen.findViewById(R.id.recycler_view_sms_template), 0)
        assertEquals(1, count(screen.window.decorView, R.id.recycler_view_sms_template))
        assertEquals(1, removed())
        screen.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        settle()
        assertEquals(2, count(screen.window.decorView, R.id.recycler_view_sms_template))
    }

    /** J077: archive all after the confirmation; the archived payments leave the database. */
    @Test
    fun archiveAllRemovesThemFromIncome() {
        val screen = review("device-review-2", "9876560002")
        click(screen, R.id.btnArchiveAll)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { screen.isFinishing }
        assertEquals("Transactions archived successfully", ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<PaymentDb>(), callSdk<List<PaymentDb>, String> { AppState.getTransactions(it, ids = listOf(1, 2)) }.getOrThrow())
    }
}
