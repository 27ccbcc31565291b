/*
 * Lets the user enter a cash transaction (name, amount, optional phone number, date and a
 * cash-in/cash-out switch) and passes it to CashEntryViewModel for submission. onCreate binds the
 * layout to the view model and observes its LiveData to update the date field, the progress
 * overlay and the form. It also wires the listeners that validate input and call submitPayment. A
 * picked contact can fill the name and phone: the contacts icon goes through
 * checkContactPermission and onRequestPermissionsResult to launchContactPicker, and
 * onActivityResult writes the chosen contact into the view model. When statusMessage reports
 * "Success", the activity may start message uploads or notify the running AlwaysOnService, then
 * finishes with RESULT_OK and an "isCashOut" flag.
 */
package com.callatra.deazzleutility.views.activity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.provider.ContactsContract
import android.view.View
import android.widget.DatePicker
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.binding.ActivityNewTransactionTabsBindingImpl
import com.callatra.deazzleutility.drawable.SplitTextDrawable
import com.callatra.deazzleutility.listener.ActionListener
import com.callatra.deazzleutility.service.AlwaysOnService
import com.callatra.deazzleutility.service.UploadMessagesService
import com.callatra.deazzleutility.util.AppUtils
import com.callatra.deazzleutility.viewmodel.CashEntryViewModel
import kotlinx.android.synthetic.main.activity_new_transaction_tabs.*
import kotlinx.android.synthetic.main.layout_progress.*
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class NewTransactionTabsActivity : BaseActivity(), View.OnClickListener {

    /**
     * These codes let onRequestPermissionsResult and onActivityResult tell which request a
     * callback belongs to, so they must stay distinct.
     */
    private val contactsRequestCode = 100
    private val pickContactRequestCode = 101


    /**
     * Mirrors switch_cash, where true means cash out. Both the submit button and the success
     * handler read it, and the success handler returns it to the caller as "isCashOut".
     */
    private var cashOutMode: Boolean = false
    /**
     * It is assigned only in the success observer, right before it is used, so reading it anywhere
     * earlier throws because it is lateinit.
     */
    lateinit var realtimeSyncListner: ActionListener

    /**
     * Runtime permissions exist only from API 23, so older devices go straight to the picker.
     * Otherwise the picker opens only if READ_CONTACTS is already granted. If it is not, a request
     * is made and its answer arrives in onRequestPermissionsResult under contactsRequestCode.
     */
    private fun checkContactPermission() {
        if (Build.VERSION.SDK_INT < 23) {
            launchContactPicker()
            return
        }

        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_CONTACTS
            ) != PackageManager.PERMISSION_GRANTED
        )
            requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), contactsRequestCode)
        else
            launchContactPicker()

    }

    /**
     * Opens the system contact picker. The selected contact's URI comes back to onActivityResult
     * under pickContactRequestCode.
     */
    private fun launchContactPicker() {
        val intent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
        startActivityForResult(intent, pickContactRequestCode)
    }

    /**
     * A grant opens the picker. On denial, a dialog appears only when the system says a rationale
     * should be shown, and dismissing it asks again, which loops back here. When no rationale is
     * to be shown, the method returns without further action.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == contactsRequestCode) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                launchContactPicker()
            else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this, Manifest.permission.READ_CONTACTS
                    )
                ) {
                    val builder =
                        AlertDialog.Builder(this)
                    builder.setTitle("Contacts access needed")
                    builder.setPositiveButton(android.R.string.ok, null)
                    builder.setMessage("Please grant access")
                    // Asking again from the dismiss listener covers both the OK button and any
                    // other way of closing the dialog. The SDK check guards the API-23-only
                    // requestPermissions call.
                    builder.setOnDismissListener(object: DialogInterface.OnDismissListener {
                        override fun onDismiss(di: DialogInterface?) {
                            if (Build.VERSION.SDK_INT >= 23) {
                                requestPermissions(
                                    arrayOf(Manifest.permission.READ_CONTACTS),
                                    contactsRequestCode
                                )
                            }
                        }

                    })
                    builder.show()
                }
            }
        }
    }


    /**
     * Makes toolbar_add_collection the action bar with a back arrow. Its navigation clicks are
     * sent to onClick.
     */
    private fun setupToolbar() {
        toolbar_add_collection.title = (getString(R.string.add_cash_transaction_title))
        toolbar_add_collection.setTitleTextColor(
            ContextCompat.getColor(
                this,
                R.color.colorPrimary
            )
        )
        setSupportActionBar(toolbar_add_collection)
        toolbar_add_collection.setNavigationIcon(R.drawable.backarrow_green)
        toolbar_add_collection.setNavigationOnClickListener(this)
    }

    /**
     * Any exception from starting the upload is caught and printed, so the success path still goes
     * on to finish the activity.
     */
    private fun uploadMessages() {
        try {
            UploadMessagesService.startUpload(this@NewTransactionTabsActivity, Intent())
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Only a successful pick that returns data is handled. Each contact row supplies the display
     * name and id. If HAS_PHONE_NUMBER is "1", the phone table is queried by that id and the last
     * number returned wins. An exception on a row is printed and the loop moves on.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == pickContactRequestCode && resultCode == Activity.RESULT_OK && intent != null) {
            val contactUri = intent.data
            var contactId: String?
            val resolver = contentResolver
            val cursor = contentResolver.query(contactUri!!, null, null, null, null)

            var name = ""
            var phoneNumber: String? = ""
            cursor?.apply {
                while (moveToNext()) {
                    try {
                        name =
                            cursor.getString(getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME))
                        contactId =
                            cursor.getString(getColumnIndexOrThrow(ContactsContract.Contacts._ID))
                        val hasPhone =
                            cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))
                        if (hasPhone.equals("1", ignoreCase = true)) {
                            val phones = resolver.query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                arrayOf(contactId), null
                            )
                            phones?.apply {
                                while (moveToNext()) {
                                    phoneNumber =
                                        phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                                }
                                close()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                close()
            }
            // phoneNumber starts as "" rather than null, so this block runs even for a contact
            // without a phone. "" has 0 digits, which shows the invalid-number toast, and the
            // return leaves onActivityResult before the name is stored.
            phoneNumber?.let {
                val phnNoWithExtraChar = it
                // Remove all special characters like white spaces and symbols
                val pureNumberString = phnNoWithExtraChar.replace("[^0-9]".toRegex(), "")

                val pureNumberDigits = pureNumberString.length
                // Example: "+1 (555) 123-4567" becomes "15551234567" (11 digits), and the
                // substring keeps the last 10, "5551234567". With fewer than 10 digits a toast
                // shows, and because let is inline the return exits onActivityResult itself, so
                // description is not set.
                if (pureNumberDigits < 10) {
                    Toast.makeText(
                        this@NewTransactionTabsActivity,
                        R.string.validation_invalid_phn,
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                // Should have only 10 digits
                val phoneNumber =
                    pureNumberString.substring(pureNumberDigits - 10, pureNumberDigits)
                // This local phoneNumber shadows the outer var, and only this 10-digit value
                // reaches the view model.
                viewModel.phoneNumber.value = phoneNumber
            }
            viewModel.description.value = name
        }
    }

    /**
     * Only a view with View.NO_ID is handled, and it is treated as the toolbar navigation button
     * set up in setupToolbar. Any other click is ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            View.NO_ID -> {
                onBackPressed()
            }
        }
    }

    /**
     * setContentView must run first, because the synthetic view references used below look up
     * views in the inflated layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bind: ActivityNewTransactionTabsBindingImpl =
            DataBindingUtil.setContentView(this, R.layout.activity_new_transaction_tabs)
        AppUtils.logFirebaseEvent(Bundle(), "load_addtran", this)
        // When the "notification_tap_event" extra is present and not null, its value is logged as
        // an event name of its own.
        if (intent.hasExtra("notification_tap_event")) {
            val firebaseEvent = intent.getStringExtra("notification_tap_event")
            if (firebaseEvent != null) {
                AppUtils.logFirebaseEvent(Bundle(), firebaseEvent, this)
            }
        }

        bind.setViewModel(viewModel)
        // The switch track draws the cash_in and cash_out labels. The checked state reaches
        // cashOutMode through the listener at the end of onCreate.
        switch_cash.setTrackDrawable(
            SplitTextDrawable(
                this,
                R.string.cash_in,
                R.string.cash_out
            )
        )

        setupToolbar()
        title = getString(R.string.add_cash_transaction)

        progress_bar.indeterminateDrawable.setColorFilter(
            resources.getColor(R.color.colorAccent),
            PorterDuff.Mode.MULTIPLY
        )
        viewModel.startPayment()
        // Any status other than "Success", including null, shows the "Please update profile" toast
        // and keeps the screen open. On success, uploads run only when viewModel.page is 0, and
        // realtime sync runs only for cash in while AlwaysOnService is running. The launching
        // intent is then reused as the result with isCashOut, and the activity finishes.
        viewModel.statusMessage.observe(this, Observer<String?> {
            if (it == "Success") {
                if (viewModel.page == 0) // do it only if its first
                    uploadMessages()
                if (!cashOutMode && AlwaysOnService.isRunning()) {
                    realtimeSyncListner = AlwaysOnService.service!!
                    realtimeSyncListner.onAction()
                }
                val bun = Bundle()
                bun.putBoolean("isCashOut",cashOutMode)
                intent.putExtras(bun)
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else
                Toast.makeText(this,"Please update profile",Toast.LENGTH_SHORT).show()
        })
        // paymentDate holds epoch milliseconds. Every change, including one made through the date
        // picker below, is shown in the "dd MMM yyyy" pattern in the default locale.
        viewModel.paymentDate.observe(this, Observer<Long?> {
            val sdf = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
            val date = sdf.format(it)
            input_date_picker.setText(date)
        })
        // true shows the progress overlay and false removes it from layout with GONE.
        viewModel.loading.observe(this, Observer<Boolean?> {
            if (it!!)
                layout_progress.visibility = View.VISIBLE
            else
                layout_progress.visibility = View.GONE
        })
        // Rebind the view model so the form shows the new value
        viewModel.description.observe(this, Observer<String?> {
            bind.setVariable(9, viewModel)
        })
        // Phone number changes rebind in the same way, which is how a number from a picked contact
        // appears in the form.
        viewModel.phoneNumber.observe(this, Observer<String?> {
            bind.setVariable(9, viewModel)
        })

        // These three focus listeners log an event on every focus change, whether the field gains
        // focus or loses it.
        edit_text_phone_number.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                AppUtils.logFirebaseEvent(Bundle(), "select_phonenoedit_addtran", this@NewTransactionTabsActivity)
            }
        }

        edit_text_amount.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                AppUtils.logFirebaseEvent(Bundle(), "select_amountedit_addtran", this@NewTransactionTabsActivity)
            }
        }

        edit_text_name.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                AppUtils.logFirebaseEvent(Bundle(), "select_nameedit_addtran", this@NewTransactionTabsActivity)
            }
        }

        // Checks run in order. The name must be non-empty, the amount non-empty, and the phone
        // either empty or exactly 10 characters long. The first failure shows a toast, turns the
        // hint red for name or amount only, and returns without submitting. Length counts
        // characters, so any 10-character entry passes this check.
        btn_create_transaction.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                AppUtils.logFirebaseEvent(Bundle(), "submit_addtran", this@NewTransactionTabsActivity)
                val nameTxt =
                     edit_text_name.text
                if (nameTxt == null || nameTxt.isEmpty()) {
                        edit_text_name.setHintTextColor(resources.getColor(R.color.error_red))
                    Toast.makeText(
                        this@NewTransactionTabsActivity,
                        R.string.validation_toast_name,
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                if (edit_text_amount.text.isNullOrEmpty()) {
                    edit_text_amount.setHintTextColor(resources.getColor(R.color.error_red))
                    Toast.makeText(
                        this@NewTransactionTabsActivity,
                        R.string.validation_toast_amount,
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                if( edit_text_phone_number.text != null&& edit_text_phone_number.text!!.isNotEmpty()
                    && edit_text_phone_number.text!!.length != 10) {
                    Toast.makeText(
                        this@NewTransactionTabsActivity,
                        R.string.validation_toast_phnNo,
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                // Submission goes through the view model, and its outcome returns through the
                // statusMessage observer above.
                viewModel.submitPayment(cashOutMode)
            }
        })

        // The dialog opens at today's date, and maxDate blocks future days. The picked day is set
        // on the same Calendar, which keeps the current time of day, so paymentDate receives that
        // day at the current clock time.
        input_date_picker.setOnClickListener {
            AppUtils.logFirebaseEvent(Bundle(), "select_dateedit_addtran", this@NewTransactionTabsActivity)
            val calendar = Calendar.getInstance()
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH)
            val day = calendar.get(Calendar.DAY_OF_MONTH)

            val dpd = DatePickerDialog(this, object:DatePickerDialog.OnDateSetListener{
                override fun onDateSet(
                    view: DatePicker?,
                    year: Int,
                    month: Int,
                    dayOfMonth: Int
                ) {
                    calendar.set(year, month, dayOfMonth)
                    val date = calendar.time
                    viewModel.paymentDate.value = date.time
                }

            }, year, month, day)
            val dp = dpd.getDatePicker()
            dp.maxDate = (Date().getTime())
            dpd.show()

        }
        // Logs the tap, then enters the permission flow, which ends in onActivityResult.
        img_choose_from_contacts.setOnClickListener {
            AppUtils.logFirebaseEvent(Bundle(), "select_contact_addtran", this@NewTransactionTabsActivity)
            checkContactPermission()
        }

        // This listener is the only place where cashOutMode changes.
        switch_cash.setOnCheckedChangeListener { buttonView, isChecked ->
            cashOutMode = isChecked
        }

    }

    /**
     * Because the lookup is lazy, the Koin call happens on first use, which is the binding in
     * onCreate.
     */
    private val viewModel: CashEntryViewModel by lazy {
        getViewModel(clazz = CashEntryViewModel::class)
    }

    /**
     * Returning true marks the up action as handled after going back.
     */
    override fun onSupportNavigateUp(): Boolean {
        AppUtils.logFirebaseEvent(Bundle(), "select_backhome_addtran", this)
        onBackPressed()
        return true
    }


}
