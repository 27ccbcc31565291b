/*
 * Lets the user edit the source name of one QR/POS payment record received through the intent's
 * "transaction" extra, and submit it through a view model. onCreate binds the record to the
 * layout, pre-fills the text box from source and observes the view model's sent flag, finishing
 * the screen once it turns true. The save button writes the text back into the same record object
 * and calls sendReceipt. A text view toggles between a fixed label and the record's decrypted
 * message.
 */
package com.callatra.deazzleutility.views.activity

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.binding.ActivityEditQrpostransactionBinding
import com.callatra.deazzleutility.data.PaymentRecord
import com.callatra.deazzleutility.viewmodel.TransactionNotifyViewModel
import com.oblalia.deazzlesdk.AppState
import kotlinx.android.synthetic.main.activity_edit_qrpostransaction.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class EditQRPOSTransactionActivity : BaseActivity(), View.OnClickListener {
    private var transaction: com.callatra.deazzleutility.data.PaymentRecord? = null
    val editQRPOSTransactionViewModel: TransactionNotifyViewModel by viewModel()

    private fun saveQrposTransaction() {
        // QR/POS records always store the edited name in source, the same field shown in onCreate.
        transaction!!.source = edt_customer_name_qrpos?.text.toString()

        // Unlike the bank screen, no credit flag is passed; only the changed record goes to the
        // view model.
        editQRPOSTransactionViewModel.sendReceipt(transaction!!)
    }

    private fun setupToolbar() {
        with(toolbar_qrpos_edit) {
            title = getString(R.string.edit_QRPOS)
            setTitleTextColor(ContextCompat.getColor(this@EditQRPOSTransactionActivity, R.color.colorPrimary))
        }

        setSupportActionBar(toolbar_qrpos_edit)

        toolbar_qrpos_edit.setNavigationIcon(R.drawable.backarrow_green)
        toolbar_qrpos_edit.setNavigationOnClickListener(this@EditQRPOSTransactionActivity)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_save_qrpos -> {
                saveQrposTransaction()
            }
            // the toolbar's navigation button has no id
            View.NO_ID -> onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<ActivityEditQrpostransactionBinding>(this, R.layout.activity_edit_qrpostransaction)

        setupToolbar()

        // The launcher must supply this extra, because the record is dereferenced with !! further
        // down.
        if (this.intent.hasExtra("transaction")) {
            transaction = intent.getParcelableExtra("transaction")
        }

        // data binding variable for the transaction
        binding.setVariable(31, transaction)

        // Bound to this activity's lifecycle; only a true value closes the screen.
        editQRPOSTransactionViewModel.sent.observe(this, Observer {
            if (it) {
                finish()
            }
        })

        edt_customer_name_qrpos.setText(transaction!!.source)

        btn_save_qrpos.setOnClickListener(this@EditQRPOSTransactionActivity)

        tvShowSmsQRPOS.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // The current text decides the toggle: matching the label means the message is
                // revealed next, and anything else restores the label.
                if (tvShowSmsQRPOS.text == (this@EditQRPOSTransactionActivity.resources.getString(R.string.showsms))) {
                    // A null message is replaced by an empty string before decryption.
                    tvShowSmsQRPOS.setText(AppState.decryptString(getTransaction()?.message ?: ""))
                    tvShowSmsQRPOS.setTextColor(this@EditQRPOSTransactionActivity.resources.getColor(R.color.textBlue))
                } else {
                    tvShowSmsQRPOS.setText(this@EditQRPOSTransactionActivity.resources.getString(R.string.showsms))
                    tvShowSmsQRPOS.setTextColor(this@EditQRPOSTransactionActivity.resources.getColor(R.color.textGray1))
                }


            }
        })
    }

    /**
     * Gives the anonymous listener in onCreate access to the record.
     */
    fun getTransaction(): PaymentRecord? {
        return transaction
    }
}
