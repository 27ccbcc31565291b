package com.callatra.deazzleutility.transactions

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.widget.EditText
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.idleUntil
import com.callatra.deazzleutility.transactions.Home.count
import com.callatra.deazzleutility.transactions.Home.launchHome
import com.callatra.deazzleutility.transactions.Home.tab
import com.callatra.deazzleutility.transactions.Home.tapRow
import com.callatra.deazzleutility.transactions.Home.text
import com.callatra.deazzleutility.transactions.Ledger.click
import com.callatra.deazzleutility.transactions.Ledger.loggedIn
import com.callatra.deazzleutility.transactions.Ledger.open
import com.callatra.deazzleutility.transactions.Ledger.settle
import com.callatra.deazzleutility.transactions.Ledger.type
import com.callatra.deazzleutility.views.activity.CollectionReportsActivity
import com.callatra.deazzleutility.views.activity.NewTransactionTabsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J033 add a cash entry (reached from Home), J034 name and phone from Contacts, and the form's rules. */
@RunWith(AndroidJUnit4::class)
class EntryTest {

    /** The phone's contacts as the host holds them: one contact with one number. */
    class Contacts : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor =
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString()))
                MatrixCursor(arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER)).apply { addRow(arrayOf("+91 98450-12345")) }
            else MatrixCursor(arrayOf(ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER))
                .apply { addRow(arrayOf<Any>("7", "Lakshmi Stores", "1")) }
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        override fun getType(uri: Uri): String? = null
    }

    private fun next(from: Activity): Intent = shadowOf(from).nextStartedActivity

    /**
     * J033 from Home: Reports tab, the collection report's add button, the form; the entry joins the
     * day's earlier one in the cash tab.
     */
    @Test
    fun cashEntryAddedFromHomeShowsInTheCashTab() {
        loggedIn("9876550001")
        Ledger.addCash("Ravi", "200")
        val home = launchHome()
        val reports = tab(home, R.id.navigation_report).requireView()
        idleUntil { count(reports, R.id.rvItems) > 0 }
        tapRow(reports.findViewById(R.id.rvItems), 0)
        val collection = Robolectric.buildActivity(CollectionReportsActivity::class.java, next(home)).setup().get()
        settle()
        click(collection, R.id.btn_add_transaction)
        val form = Robolectric.buildActivity(NewTransactionTabsActivity::class.java, next(collection)).setup().get()
        settle()
        type(form, R.id.edit_text_name, "Suresh")
        type(form, R.id.edit_text_amount, "275")
        click(form, R.id.btn_create_transaction)
        idleUntil { form.isFinishing }
        val cash = tab(home, R.id.navigation_cash).requireView()
        idleUntil { count(cash, R.id.rv_cash) == 2 && text(cash, R.id.value_of_amount_cash) == "₹ 475" }
    }

    /** J034: name and the phone's last 10 digits from the picked contact. */
    @Test
    fun contactFillsNameAndPhone() {
        loggedIn("9876550002")
        Robolectric.buildContentProvider(Contacts::class.java).create(ContactsContract.AUTHORITY)
        shadowOf(Ledger.app).grantPermissions(Manifest.permission.READ_CONTACTS)
        val form = open(NewTransactionTabsActivity::class.java)
        click(form, R.id.img_choose_from_contacts)
        val pick = shadowOf(form).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK,
            Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")))
        settle()
        assertEquals("Lakshmi Stores", form.findViewById<EditText>(R.id.edit_text_name).text.toString())
        assertEquals("9845012345", form.findViewById<EditText>(R.id.edit_text_phone_number).text.toString())
    }

    /** The form's rules: an amount is required, and the date can't be after today. */
    @Test
    fun amountIsRequiredAndDateStopsAtToday() {
        loggedIn("9876550003")
        val form = open(NewTransactionTabsActivity::class.java)
        type(form, R.id.edit_text_name, "Ravi")
        click(form, R.id.btn_create_transaction)
        assertEquals(form.getString(R.string.validation_toast_amount), ShadowToast.getTextOfLatestToast())
        assertFalse(form.isFinishing)
        click(form, R.id.input_date_picker)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        assertTrue(picker.datePicker.maxDate <= System.currentTimeMillis())
    }
}
