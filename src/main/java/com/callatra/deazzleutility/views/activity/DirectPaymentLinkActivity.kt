/*
 * Runs the screen that lists direct payment-link gateways and walks the user through enabling
 * mSwipe. onCreate starts the gateway loads on SwipeViewModel and subscribes to its LiveData, and
 * the activity reacts only to what those streams emit. The enable flow chains dialogs: intro,
 * mobile registration, OTP entry and a closing confirmation, each step started by an observer
 * firing rather than by a direct call. The `dialog` field holds whichever of these dialogs was
 * created last, and `mobileMatched` carries the result of the mobile check from registration into
 * the OTP steps.
 */
package com.callatra.deazzleutility.views.activity

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.adapter.DirectLinkAdapter
import com.callatra.deazzleutility.util.AppUtils
import com.callatra.deazzleutility.util.PrefsUtils
import com.callatra.deazzleutility.viewmodel.SwipeViewModel
import com.oblalia.deazzlesdk.AppState

import kotlinx.android.synthetic.main.activity_direct_payment_link.*
import kotlinx.android.synthetic.main.dialog_mswipe.view.*
import kotlinx.android.synthetic.main.dialog_mswipe_request.view.*
import kotlinx.android.synthetic.main.layout_alert_register.view.*
import kotlinx.android.synthetic.main.layout_referral.view.*

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class DirectPaymentLinkActivity : BaseActivity(), View.OnClickListener {

    private val viewModel: SwipeViewModel by viewModel()
    private val sharedPreferences: SharedPreferences by inject()
    /**
     * Rebuilt on every non-empty gateways emission, so it always wraps the latest list.
     */
    private lateinit var directLinkPayment: DirectLinkAdapter
    /**
     * One view inflated once in onCreate and reused by every OTP dialog, so the fields, progress
     * bar and timer text keep their views between dialogs.
     */
    lateinit var otpView: View
    private var otpTimeout: Int? = null
    /**
     * True when the typed mobile equals the current user's stored number; it selects the path
     * after resendOtp and is passed to verifyOtp.
     */
    private var mobileMatched = false
    /**
     * Only one countdown runs at a time: startOtpTimer cancels this before it replaces it, and
     * onDestroy cancels it.
     */
    private var otpCountDownTimer: CountDownTimer? = null

    private fun setupToolbar() {
        setSupportActionBar(toolbar_aboutPaytrac)
      toolbar_aboutPaytrac?.apply {
            title = getString(R.string.direct_link_payments)
        }

        toolbar_aboutPaytrac.setNavigationIcon(R.drawable.backarrow_green)
        // The navigation click is routed to this activity's onClick, which handles the back
        // action.
        toolbar_aboutPaytrac.setNavigationOnClickListener(this)
    }

    /**
     * Readable from outside but set only here; each show*Dialog method overwrites it, and later
     * dismiss calls act on the newest dialog.
     */
    var dialog: AlertDialog? = null
        private set
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_direct_payment_link)
        setupToolbar()
        viewModel.loadGateways()
        viewModel.loadGatewayStatus()

        AppUtils.logFirebaseEvent(Bundle(), getString(R.string.load_direct_link),this)
        // Inflated with a null parent because the OTP dialog attaches it later, and showOtpDialog
        // detaches it from any earlier parent.
        otpView = LayoutInflater.from(this).inflate(R.layout.layout_referral,null)
        viewModel.gateways.observe(this, Observer {
            if (it != null) {
                if (it.isNotEmpty()) {
                    rvItemsDirectLinkPayments.visibility = View.VISIBLE
                    rvItemsDirectLinkPayments.layoutManager = LinearLayoutManager(this)
                    val dividerItemDecoration = DividerItemDecoration(rvItemsDirectLinkPayments.context, LinearLayoutManager(this).orientation)
                    // Guarded because this observer can run many times, and a new divider on each
                    // run would draw the lines again.
                    if (rvItemsDirectLinkPayments.itemDecorationCount == 0)
                        rvItemsDirectLinkPayments.addItemDecoration(dividerItemDecoration)

                    // mSwipe is offered separately, so it is left out of the list
                    val item = it.find { it.uiName!!.contains("mswipe",true) }
                    // find returns only the first match, so at most one mSwipe entry is removed;
                    // when nothing matches, item is null and the list is passed on unchanged.
                    it.remove(item)
                    directLinkPayment = DirectLinkAdapter(this, it)
                    directLinkPayment.setList(it)
                    rvItemsDirectLinkPayments.adapter = directLinkPayment

                } else {
                    rvItemsDirectLinkPayments.visibility = View.GONE
                }
            }
        })

        viewModel.otpResent.observe(this, Observer {
            if (it) {
                run {
                    if (dialog != null) {
                        if (dialog!!.isShowing) {
                            dialog!!.dismiss()
                        }
                    }
                    AppUtils.logFirebaseEvent(Bundle(), getString(R.string.load_register_mswipe_success),this)
                    // When the numbers differ an OTP must be requested first; when they match, the
                    // flow goes straight to verifyOtp with true.
                    if (!mobileMatched) {
                        viewModel.requestOtp()
                    } else {
                        viewModel.verifyOtp(mobileMatched)
                    }
                }
            }
        })

        viewModel.otpRequested.observe(this, Observer {
            if (it) {
                AppUtils.logFirebaseEvent(Bundle(), getString(R.string.load_mswipe_otp),this)
                // OTP entry opens only when the view model reports a successful request, never
                // directly from the registration dialog.
                showOtpDialog()
            }
        })
        viewModel.otpVerified.observe(this, Observer {
            if (it) {
                run {
                    if (dialog != null) {
                        if (dialog!!.isShowing) {
                            dialog!!.dismiss()
                        }
                    }
                    AppUtils.logFirebaseEvent(Bundle(), getString(R.string.load_mswipe_verified),this)
                    // A verified OTP leads to the final confirmation dialog, whose OK button
                    // reloads the gateway status.
                    showMswipeRequestDialog()
                }
            }
        })

        viewModel.error.observe(this, Observer {
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
        })

        viewModel.message.observe(this, Observer {
            // Only the two literal values "process" and "enabled" change the UI; any other message
            // is ignored. In both cases the button is disabled so the flow cannot be started
            // again.
            if (it == "process") {
                btnEnable.isEnabled = false
                btnEnable.text = getString(R.string.enabled)
                btnEnable.setBackgroundResource(R.color.transparent)
                tvMid.visibility = View.GONE
                tvMidStatus.visibility = View.VISIBLE
                tvMidStatus.text = getString(R.string.mswipe_status_process)
            } else if (it == "enabled") {
                btnEnable.isEnabled = false
                btnEnable.setBackgroundResource(R.color.transparent)
                tvMid.visibility = View.VISIBLE
                tvMidStatus.visibility = View.VISIBLE
                btnEnable.text = getString(R.string.enabled)
                tvMidStatus.text = getString(R.string.enabled)
            }
        })

        // An empty or null list leaves the MID views as they are. Otherwise, for example, ["A",
        // "B"] shows as two lines in tvMidStatus.
        viewModel.gatewayNames.observe(this, Observer {
            if (it != null) {
                if (it.isNotEmpty()) {
                    tvMid.visibility = View.VISIBLE
                    tvMidStatus.visibility = View.VISIBLE
                    tvMidStatus.text = it.joinToString("\n")
                }
            }
        })

        viewModel.loading.observe(this, Observer {
            if (it) {
                layout_progress_direct_link.visibility = View.VISIBLE
            } else {
                layout_progress_direct_link.visibility = View.GONE
            }
        })
    tvwhatsappus.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            val contact = getString(R.string.support_contact_no)
            val url = "https://api.whatsapp.com/send?phone=$contact"
            try {
                val pm = packageManager
                // getPackageInfo throws NameNotFoundException when the package is absent, and that
                // is the signal used to decide between opening the send URL and showing the
                // install toast.
                pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(url)
                startActivity(i)
            } catch (e: PackageManager.NameNotFoundException) {
                Toast.makeText(this@DirectPaymentLinkActivity, "Whatsapp app is not installed in your phone,Please go to playstore to install.", Toast.LENGTH_SHORT).show()
                e.printStackTrace()
            }
        }
    })
        btnEnable.setOnClickListener {
            AppUtils.logFirebaseEvent(Bundle(),
                getString(R.string.load_enable_mswipe),this)
            showMswipeDialog()
        }

    }
override fun onClick(v: View?) {
    when {
        // A click whose view id is -1 (View.NO_ID) goes back; a click with any other id does
        // nothing.
        v?.id == -1 -> this.onBackPressed()

    }
}
    private fun validateMobile(view: View): Boolean {
        return when {
            // The empty check runs first, so the length message appears only for non-empty input.
            view.etReferralMobileAlert.text.isNullOrEmpty() -> {
                Toast.makeText(this, R.string.mobile_validation, Toast.LENGTH_LONG).show()
                false
            }
            // The entry must be exactly 10 digits: SwipeViewModel sends it as a number.
            view.etReferralMobileAlert.text.toString().length != 10 || !TextUtils.isDigitsOnly(view.etReferralMobileAlert.text) -> {
                Toast.makeText(this, R.string.mobile_length_validation, Toast.LENGTH_LONG)
                    .show()
                false
            }
            else -> true
        }

    }

    private fun validateOtp(view: View): Boolean {
        return when {
            view.edt_pin_entry.text.isNullOrEmpty() -> {
                Toast.makeText(this, R.string.otp_validation, Toast.LENGTH_LONG).show()
                false
            }
            // Requires exactly four characters, the same length at which the pin field's watcher
            // turns on the verify button.
            view.edt_pin_entry.text.length != 4 -> {
                Toast.makeText(this, R.string.otp_length_validation, Toast.LENGTH_LONG).show()
                false
            }
            else -> true
        }

    }

    private fun submitMobile(view: View) {
        if (validateMobile(view)) {
            val textField = view.etReferralMobileAlert
            // The comparison is done on strings, so the stored number is turned into text before
            // it is checked against the typed digits.
            mobileMatched = textField.text.toString() == AppState.api.currentUser()?.mobileNumber.toString()
            // The registration dialog is closed before the request starts, and the otpResent
            // observer dismisses whatever is in `dialog` again when it fires.
            dialog!!.dismiss()
            viewModel.setMobileNumber(view.etReferralMobileAlert.text.toString())
            // The outcome arrives through the otpResent observer, which uses the mobileMatched
            // value set above.
            viewModel.resendOtp()
        }
    }
    private fun showMswipeDialog() {
        val view = LayoutInflater.from(this)
            .inflate(R.layout.dialog_mswipe, null)

        val builder = AlertDialog.Builder(this)
        builder.setView(view)
        builder.setCancelable(false)
        // Not cancelable, so the user must leave through one of the two buttons.
        dialog = builder.create()
        dialog!!.show()
        view.btn_connect_mswipe.setOnClickListener {
            dialog!!.dismiss()
            AppUtils.logFirebaseEvent(Bundle(), getString(R.string.select_mswipe_connect),this)
            showRegisterDialog()
        }
        view.btn_cancel_mswipe.setOnClickListener {
            dialog!!.dismiss()
        }
    }
        private fun showOtpDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.enter_otp_dialog))

        builder.setView(otpView)
        builder.setCancelable(false)
        dialog = builder.create()

        // A View can have only one parent, and otpView may still sit in an earlier dialog, so it
        // is detached before this dialog shows it.
        if(otpView.parent!=null){
            (otpView.parent as ViewGroup).removeView(otpView)
        }

        dialog!!.show()
        // Old observers are removed before new ones are added, because each call to this method
        // would otherwise add another subscription.
        viewModel.submitting.removeObservers(this)
        viewModel.timeout.removeObservers(this)
        viewModel.submitting.observe(this, Observer {
            if (it) {
                otpView.progress_referral_dialog.visibility = View.VISIBLE
            } else {
                otpView.progress_referral_dialog.visibility = View.GONE
            }
        })

            viewModel.timeout.observe(this, Observer {
                otpTimeout = it
                // The view model's timeout is in seconds; for example, 30 becomes a 30000 ms
                // countdown.
                startOtpTimer(otpView,it * 1000L)
            })

        otpView.edt_pin_entry.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The OTP is pushed to the view model only when it has exactly four characters,
                // and verifyOtp relies on that value. Any other length disables the verify button
                // again.
                if(s != null && s.length == 4) {
                    otpView.btn_verify_otp.isEnabled = true
                    viewModel.setOtp(s.toString())
                }else{
                    otpView.btn_verify_otp.isEnabled = false
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        otpView.edt_pin_entry.setOnEditorActionListener { view, actionId, _ ->
            return@setOnEditorActionListener when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    val imm = view.context
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(view.windowToken, 0)
                    // Validation still runs here because the keyboard action can fire while the
                    // button is disabled.
                    if(validateOtp(otpView)) {
                        AppUtils.logFirebaseEvent(Bundle(), getString(R.string.select_mswipe_otp),this)
                        dialog!!.dismiss()
                        viewModel.verifyOtp(mobileMatched)
                    }
                    true
                }
                else -> {
                    false
                }
            }
        }

        // This listener is set before the timer starts; startOtpTimer clears it on each tick and
        // restores it when the countdown finishes.
        otpView.tv_verify_otp_resend_otp.setOnClickListener {
            viewModel.requestOtp()
        }

        otpView.btn_verify_otp.setOnClickListener {
            if(validateOtp(otpView)) {
                dialog!!.dismiss()
                AppUtils.logFirebaseEvent(Bundle(), getString(R.string.select_mswipe_otp),this)
                viewModel.verifyOtp(mobileMatched)
            }
        }
    }
    private fun showRegisterDialog() {
        val view = LayoutInflater.from(this)
            .inflate(R.layout.layout_alert_register, null)

        val builder = AlertDialog.Builder(this)

        builder.setMessage(getString(R.string.register_mobile_number))
        view.btn_skip.visibility = View.GONE
        builder.setView(view)
        // Unlike the other dialogs this one can be dismissed with back or an outside tap, which
        // ends the flow without a request.
        builder.setCancelable(true)
        dialog = builder.create()
        // Saves a preference flag recording that the registration prompt was shown.
        PrefsUtils.putValue(sharedPreferences,"isregisterdialogopened",true)
        dialog!!.show()
        // The field is pre-filled only for a verified user; otherwise the user types the number.
        if(AppState.api.currentUser()?.userVerified == true){
            view.etReferralMobileAlert.setText(AppState.api.currentUser()?.mobileNumber.toString())
        }
        view.btn_register.setOnClickListener {
            AppUtils.logFirebaseEvent(Bundle(), getString(R.string.mswipe_mobile_register),this)
            submitMobile(view)
        }

        view.etReferralMobileAlert.setOnEditorActionListener { v, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    val imm = v.context
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(v.windowToken, 0)
                    AppUtils.logFirebaseEvent(Bundle(), getString(R.string.mswipe_mobile_register),this)
                    submitMobile(view)
                    true
                }
                else -> false
            }
        }
    }
    /**
     * Replaces any running countdown, shows the remaining time once per second and keeps resend
     * disabled until the time runs out.
     */
    private fun startOtpTimer(view: View,time:Long) {
        var timer = 0L
        otpCountDownTimer?.cancel()
        otpCountDownTimer = object : CountDownTimer(time, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Whole seconds remaining, rounded down, so 29400 ms shows as 29.
                timer = millisUntilFinished / 1000

                view.findViewById<AppCompatTextView>(R.id.tv_otp_timer)?.apply {
                    text = formatCountdown(timer.toInt())
                }
                    view.tv_otp_timerText.visibility = View.VISIBLE
                    // Clearing the listener on every tick keeps resend unavailable for the whole
                    // countdown.
                    view.tv_verify_otp_resend_otp.setOnClickListener(null)

            }

            override fun onFinish() {
                view.findViewById<AppCompatTextView>(R.id.tv_otp_timer)?.apply {
                    text = ""
                }
                view.tv_otp_timerText.visibility = View.GONE
                // Resend is re-enabled only when the countdown ends.
                view.tv_verify_otp_resend_otp.setOnClickListener {
                    viewModel.requestOtp()
                }
            }
        }.start()
    }
    /**
     * Formats seconds as clock text: 125 gives "00:02:05", 3725 gives "01:02:05", and 90061 gives
     * "1 days 01:01:01", where days are whole 24-hour blocks.
     */
    fun formatCountdown(totalSeconds: Int): String {
        val secs = totalSeconds % 60
        var minutes = totalSeconds / 60

        // Hours appear only from 3600 seconds; below that the hour field is a fixed "00".
        if (minutes >= 60) {
            val hours = minutes / 60
            minutes %= 60
            return if (hours >= 24) {
                val days = hours / 24
                "%d days %02d:%02d:%02d".format(days, hours % 24, minutes, secs)
            } else {
                "%02d:%02d:%02d".format(hours, minutes, secs)
            }
        }
        return "00:%02d:%02d".format(minutes, secs)
    }
    override fun onDestroy() {
        // Cancelling stops ticks that would otherwise keep updating otpView after the activity is
        // gone.
        otpCountDownTimer?.cancel()
        otpCountDownTimer = null
        super.onDestroy()
    }
    private fun showMswipeRequestDialog() {
        val view = LayoutInflater.from(this)
            .inflate(R.layout.dialog_mswipe_request, null)
        val builder = AlertDialog.Builder(this)
        builder.setView(view)
        builder.setCancelable(false)
        dialog = builder.create()
        dialog!!.show()
        view.btn_ok_mswipe.setOnClickListener {
            dialog!!.dismiss()
            AppUtils.logFirebaseEvent(Bundle(), getString(R.string.select_mswipe_request_success),this)
            // Reloads the status, so the message and gatewayNames observers can update the enable
            // button and MID text.
            viewModel.loadGatewayStatus()


        }
    }

}
