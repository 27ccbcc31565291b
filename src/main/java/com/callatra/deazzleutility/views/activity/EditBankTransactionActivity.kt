/*
 * Lets the user rename the counterparty of one payment record passed in the launching intent, then
 * send it back through a view model. onCreate reads the "transaction" and "isFromcredit" extras
 * and uses the credit flag to choose which field the single text box edits. It binds the record to
 * the layout and observes the view model's sent flag. Saving writes the text into that same record
 * object and calls sendReceipt. A text view toggles between a fixed label and the record's message
 * run through AppState.decryptString.
 */
package com.callatra.deazzleutility.views.activity

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.binding.ActivityEditBankTransactionBinding
import com.callatra.deazzleutility.data.PaymentRecord
import com.callatra.deazzleutility.util.AppUtils
import com.callatra.deazzleutility.viewmodel.TransactionReceiptViewModel
import com.oblalia.deazzlesdk.AppState
import kotlinx.android.synthetic.main.activity_edit_bank_transaction.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class EditBankTransactionActivity : BaseActivity(), View.OnClickListener {
    private var transaction: com.callatra.deazzleutility.data.PaymentRecord? = null
    /**
     * Null until read from the intent; the !! reads below assume the launcher supplied it.
     */
    private var fromCredit: Boolean? = null
    val editBankTransactionViewModel: TransactionReceiptViewModel by viewModel()

    private fun saveBankTransaction() {

        val bundle = Bundle()
        var event = getString(R.string.select_edit_bank)
        AppUtils.logFirebaseEvent(bundle, event,this)
        // Credit records store the edited name in source; all others store it in destination,
        // matching the field pre-filled in onCreate.
        if (fromCredit!!) {
            transaction!!.source = edt_customer_name?.text.toString()
        } else {
            transaction!!.destination = edt_customer_name?.text.toString()
        }

        // The record is changed in place, so the view model receives the same object the layout is
        // bound to.
        editBankTransactionViewModel.sendReceipt(transaction!!, fromCredit!!)
    }

    private fun setupToolbar() {
        with(toolbar_bank_edit) {
            title = getString(R.string.edit_bank)
            setTitleTextColor(ContextCompat.getColor(this@EditBankTransactionActivity, R.color.colorPrimary))
        }

        setSupportActionBar(toolbar_bank_edit)

        toolbar_bank_edit.setNavigationIcon(R.drawable.backarrow_green)
        toolbar_bank_edit.setNavigationOnClickListener(this@EditBankTransactionActivity)

    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_save_bank -> {
                saveBankTransaction()
            }
            // the toolbar's navigation button has no id
            View.NO_ID -> onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<ActivityEditBankTransactionBinding>(this, R.layout.activity_edit_bank_transaction)

        setupToolbar()

        val bundle = Bundle()
        var event = getString(R.string.load_edit_bank_screen)
        AppUtils.logFirebaseEvent(bundle, event ,this)


        // Callers must pass both extras, because onCreate later dereferences the record and the
        // flag with !!.
        if (this.intent.hasExtra("transaction")) {
            transaction = intent.getParcelableExtra("transaction")
        }
        if (this.intent.hasExtra("isFromcredit")) {
            // The false default is never used here, since hasExtra was checked first.
            fromCredit = intent.getBooleanExtra("isFromcredit", false)
            if (fromCredit!!) {
                til_customer_name.hint = getString(R.string.customer_name)
            } else {
                til_customer_name.hint = getString(R.string.vendor_name)
            }
        }

        // data binding variable for the transaction
        binding.setVariable(31, this@EditBankTransactionActivity.transaction)

        // The observer is tied to this activity's lifecycle; a false value leaves the screen open,
        // and only true closes it.
        editBankTransactionViewModel.sent.observe(this, Observer {
            if (it) {
                finish()
            }
        })

        // Pre-fills the box from the same field that saveBankTransaction writes to, so an
        // unchanged save keeps the value.
        if (fromCredit!!) {
            edt_customer_name.setText(transaction!!.source)
        } else {
            edt_customer_name.setText(transaction!!.destination)
        }

        btn_save_bank.setOnClickListener(this@EditBankTransactionActivity)

        tvShowSms.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // The view's current text is the toggle state: if it equals the label, the message
                // is shown next; otherwise the label returns.
                if (tvShowSms.text == (this@EditBankTransactionActivity.resources.getString(R.string.showsms))) {
                    // A null message becomes an empty string before it is passed to decryptString.
                    tvShowSms.setText(AppState.decryptString(getTransaction()?.message ?: ""))
                    tvShowSms.setTextColor(this@EditBankTransactionActivity.resources.getColor(R.color.textBlue))
                } else {
                    tvShowSms.setText(this@EditBankTransactionActivity.resources.getString(R.string.showsms))
                    tvShowSms.setTextColor(this@EditBankTransactionActivity.resources.getColor(R.color.textGray1))
                }


            }
        })


    }

    /**
     * Lets the anonymous click listener above read the record.
     */
    fun getTransaction(): PaymentRecord? {
        return transaction
    }
}
