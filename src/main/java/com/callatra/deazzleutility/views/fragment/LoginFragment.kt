/*
 * Runs a two-step phone login: the user enters a mobile number, the view model is asked to send a
 * one-time code, and a four-digit code (typed in or read from an incoming SMS) is sent back for
 * verification. The fragment wires its views to LiveData in the view model: otpVerified reveals
 * the code panel, loading toggles the progress bar, errorMessage shows toasts, and userId starts
 * the resend countdown. When verified turns true, the next screen is chosen. An
 * SmsRetrieverReceiver is registered in onViewCreated and unregistered in onDestroy. After
 * verification, counts fetched from AppState.api decide which report screen or activity opens.
 */
package com.callatra.deazzleutility.views.fragment

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.Navigation

import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.binding.FragmentLoginBinding
import com.callatra.deazzleutility.custom.LoginPinEntryEditText
import com.callatra.deazzleutility.custom.PrefixInputEditText
import com.callatra.deazzleutility.receiver.SmsRetrieverReceiver
import com.callatra.deazzleutility.service.SmsListeningService
import com.callatra.deazzleutility.util.AppUtils
import com.callatra.deazzleutility.viewmodel.LoginViewModel
import com.callatra.deazzleutility.views.activity.HomeActivity
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.material.textfield.TextInputLayout

import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.dao.TotalCounts

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.getViewModel

class LoginFragment : Fragment() {
    private lateinit var binding: FragmentLoginBinding
    private val loginViewModel: LoginViewModel by lazy {
        getViewModel<LoginViewModel>()
    }
    /**
     * Created in onViewCreated; onDestroy checks isInitialized because the view may never have
     * been created before the fragment is destroyed.
     */
    private lateinit var verifyOtpReceiver: SmsRetrieverReceiver
    /**
     * Holds the last value emitted by loginViewModel.userId, which this fragment reads as a number
     * of seconds for the resend countdown.
     */
    private var resendSeconds: Int? = null
    /**
     * At most one timer is kept. startCountdown cancels the previous one before replacing it, and
     * onDestroyView and onDestroy both cancel it so ticks stop touching views.
     */
    private var countDownTimer: CountDownTimer? = null
    private lateinit var navController: NavController
    private val sharedPreferences by lazy {
        getKoin().get<SharedPreferences>()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_login, container, false)
        binding.setViewModel(loginViewModel)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        // The receiver is unregistered here rather than in onDestroyView, and only when
        // onViewCreated has run and created it.
        if (::verifyOtpReceiver.isInitialized) {
            verifyOtpReceiver.clearSmsListener()
            activity!!.unregisterReceiver(verifyOtpReceiver)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        countDownTimer?.cancel()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AppUtils.logFirebaseEvent(Bundle(), "load_login", context)

        // These three lines set the default login-mode state each time the view is created; the
        // mobno branch below overrides the same three views.
        requireView().findViewById<AppCompatButton>(R.id.btn_login).text = getString(R.string.loginbtn)
        requireView().findViewById<TextView>(R.id.tv_login_text).visibility=View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_login_sign_up_text).visibility=View.VISIBLE
        verifyOtpReceiver = SmsRetrieverReceiver()
        startSmsRetriever()

        navController = Navigation.findNavController(view)


        // The receiver gets its listener before it is registered further down, so any SMS
        // broadcast it receives already has somewhere to go.
        verifyOtpReceiver.setSmsListener(object : SmsRetrieverReceiver.SmsCodeListener {
            override fun onCodeReceived(otp: String) {
                // Setting the text fires the pin field's TextWatcher synchronously, which copies a
                // four-character code into loginViewModel.otp; that is why verifyOtp is called
                // only after setText.
                this@LoginFragment.view?.findViewById<LoginPinEntryEditText>(R.id.edt_pin_entry_login)?.setText(otp)
                if (validateMobileNumber() && validatePin()) {
                    loginViewModel.verifyOtp()
                }
            }
        })

        // Only senders holding SmsRetriever's SEND_PERMISSION (its value is written here: the
        // play-services-auth-api-phone 17.0.0 of this build lacks the constant) can deliver
        // SMS_RETRIEVED_ACTION to this receiver.
        activity!!.registerReceiver(verifyOtpReceiver, IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION), "com.google.android.gms.auth.api.phone.permission.SEND", null)

        // A non-empty mobno argument skips the number step. The field is prefilled with the prefix
        // string plus the number, a code is requested at once, and the screen switches into verify
        // mode: the button text changes and the login and sign-up texts are hidden.
        if (arguments != null) {
            val args = arguments
            if (args!!.containsKey("mobno")) {
                if (args!!.get("mobno").toString().length > 0) {
                    loginViewModel.mobileNumber = args!!.get("mobno").toString()
                    requireView().findViewById<PrefixInputEditText>(R.id.edt_mobile_no)?.setText(getString(R.string.prefix_mob)+loginViewModel.mobileNumber)
                    Log.d("loginmob","loginmob"+loginViewModel.mobileNumber)
                    loginViewModel.requestOtp(true)
                    loginViewModel.otpVerified.observe(
                        this,
                        Observer<Boolean>
                        {
                            if (it) {
                                requireView().findViewById<ConstraintLayout>(R.id.cl_login_display_otp).visibility=View.VISIBLE
                            }
                        }
                    )
                    requireView().findViewById<AppCompatButton>(R.id.btn_login).text = getString(R.string.verify_otp)
                    requireView().findViewById<TextView>(R.id.tv_login_text).visibility=View.GONE
                    requireView().findViewById<TextView>(R.id.tv_login_sign_up_text).visibility=View.GONE
                }
            }
        }

        // On successful verification, a running SmsListeningService sends the user to the loading
        // screen; otherwise total counts are fetched and used to pick a startup screen.
        loginViewModel.verified.observe(
            this,
            Observer<Boolean>
            {
                if (it) {

                            //see if loading transaction is in progress
                            if (SmsListeningService.isRunning()) {
                                navigateTo(R.id.action_loginFragment_to_loadingTransactionFragment, null)

                            } else { //show startup report


                                val mTotalCount: MutableLiveData<TotalCounts> = MutableLiveData<TotalCounts>()
                                AppState.api.fetchTotalCounts(object : ResultCallback<TotalCounts, String> {
                                    override fun onSuccess(response: TotalCounts) {

                                        println("TOTALCOUNT-->" +response)
                                        mTotalCount.postValue(response)
                                        // The thread of this callback is not set by this code, so
                                        // UI work is posted to the main dispatcher. The isAdded
                                        // check stops navigation or startActivity on a fragment
                                        // that has been detached in the meantime.
                                        CoroutineScope(Dispatchers.Main).launch {
                                            if (!isAdded) return@launch
                                            // Routing example: total 0 opens HomeActivity and
                                            // finishes this activity. Total 10 with income 3 and
                                            // bankDebit 2 opens the credit/debit collection
                                            // report. Income 3 with no bank credit or debit opens
                                            // the startup report. BankCredit 4 with income 0 opens
                                            // the income/expense report. A non-zero total with
                                            // income, bankCredit and bankDebit all 0 matches no
                                            // branch, so no navigation happens.
                                            if (response.total!! == 0){
                                                AppUtils.logFirebaseEvent(Bundle(), "load_noinfopane ", context)
                                                startActivity(Intent(context, HomeActivity::class.java))
                                                activity!!.finish()
                                            }
                                            else {
                                                if ((response.bankCredit!! > 0||response.bankDebit!! >0) && response.income!! > 0) {
                                                    navigateTo(R.id.action_loginFragment_to_creditDebtCollectionReportFragment, null)
                                                } else {
                                                    if (response.income!! > 0) {
                                                        navigateTo(R.id.action_loginFragment_to_startupReportFragment, null)
                                                    } else{
                                                        if (response.bankCredit!! > 0||response.bankDebit!! >0) {
                                                            navigateTo(R.id.action_loginFragment_to_incomeExpenseStartupReportFragment, null)

                                                        }
                                                    }
                                                }
                                            }

                                        }
                                    }
                                    override fun onFailure(failure: String) {
                                        mTotalCount.postValue(TotalCounts(0))
                                    }


                                })
                            }



                }
            }
        )

        // On the keyboard's done action, the keyboard is hidden and the code is verified if
        // validatePin passes. Returning true consumes that action; any other action id returns
        // false so default handling still runs.
        requireView().findViewById<LoginPinEntryEditText>(R.id.edt_pin_entry_login).setOnEditorActionListener { textView, i, keyEvent ->

            var event = false
            AppUtils.logFirebaseEvent(Bundle(), "button_login_click", context)
            if (i == EditorInfo.IME_ACTION_DONE) {
                /* Hide soft keyboard */
                val imm =
                    textView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(textView.windowToken, 0)

                if (validatePin()) {
                    loginViewModel.verifyOtp()
                }
                event = true
            }
            event
        }

        requireView().findViewById<LoginPinEntryEditText>(R.id.edt_pin_entry_login).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                // The login button is enabled only while exactly four characters are present, and
                // only then is the text copied into loginViewModel.otp. Shorter or longer input
                // leaves whatever otp value the view model already had.
                if(editable?.length == 4) { // item length is 4 digits here
                    // enable button
                    requireView().findViewById<AppCompatButton>(R.id.btn_login).isEnabled=true
                    loginViewModel.otp = editable.toString()
                }
                else { // not exactly 4 characters entered
                    // disable button
                    requireView().findViewById<AppCompatButton>(R.id.btn_login).isEnabled=false
                }
            }

        })


        // Once otpVerified is true, the number field's done action is removed, so pressing done
        // there no longer requests another code.
        loginViewModel.otpVerified.observe(
            this,
            Observer<Boolean>
            {
                if (it) {
                    requireView().findViewById<PrefixInputEditText>(R.id.edt_mobile_no).setOnEditorActionListener(null)
                }
            }
        )

        loginViewModel.loading.observe(
            this,
            Observer<Boolean> {
                // Null emissions are skipped by let, which leaves the progress bar as it was.
                run outer@{
                    it?.let {
                        when (it) {
                            true -> requireView().findViewById<View>(R.id.progress_login).visibility=View.VISIBLE
                            false -> requireView().findViewById<View>(R.id.progress_login).visibility=View.GONE
                        }
                    }
                }
            }
        )

        // Done on the number field requests a code and, when otpVerified turns true, reveals the
        // code panel.
        requireView().findViewById<PrefixInputEditText>(R.id.edt_mobile_no).setOnEditorActionListener { _, actionId, _ ->
            var event = false
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    loginViewModel.requestOtp(true)
                    loginViewModel.otpVerified.observe(
                        this,
                        Observer<Boolean>
                        {
                            if (it) {
                                requireView().findViewById<ConstraintLayout>(R.id.cl_login_display_otp).visibility=View.VISIBLE
                            }
                        }
                    )
                    event = true
                }
            }
            event
        }



        requireView().findViewById<TextView>(R.id.tv_login_sign_up_text).setOnClickListener {
            navigateTo(R.id.action_loginFragment_to_signUpFragment, null)
        }
        requireView().findViewById<TextView>(R.id.tv_resend_otp).setOnClickListener {
            AppUtils.logFirebaseEvent(Bundle(), "button_resend_click", context)
            loginViewModel.requestOtp(true)
        }

        // The visibility of the code panel serves as the step marker. Visible means this button
        // verifies the entered code; hidden means it validates the number and requests a code.
        requireView().findViewById<AppCompatButton>(R.id.btn_login).setOnClickListener {
            AppUtils.logFirebaseEvent(Bundle(), "button_login_click", context)
            if(requireView().findViewById<ConstraintLayout>(R.id.cl_login_display_otp).visibility==View.VISIBLE)
            {
                if(validatePin()){
                    loginViewModel.verifyOtp()
                }
            }
            else{
                if(validateMobileNumber()) {
                    loginViewModel.requestOtp(true)
                    loginViewModel.otpVerified.observe(
                        this,
                        Observer<Boolean>
                        {
                            if (it) {
                                requireView().findViewById<ConstraintLayout>(R.id.cl_login_display_otp).visibility=View.VISIBLE
                            }
                        }
                    )
                }
            }

        }

        // The call link passes false to requestOtp, while the resend link and every other request
        // path in this fragment pass true.
        requireView().findViewById<TextView>(R.id.tv_otp_call).setOnClickListener {
            loginViewModel.requestOtp(false)
        }



        loginViewModel.errorMessage.observe(
            this,
            Observer<String>
            {
                Toast.makeText(activity,it,Toast.LENGTH_SHORT).show()
                // Only this exact message text triggers the move to sign-up. The code panel is
                // hidden first, and the same toast is then shown a second time.
                if(it!!.contentEquals("User doesn't exist with this number. Signup")) {
                    requireView().findViewById<ConstraintLayout>(R.id.cl_login_display_otp).visibility=View.GONE
                    Toast.makeText(activity, it, Toast.LENGTH_SHORT).show()
                    navigateTo(R.id.action_loginFragment_to_signUpFragment, null)
                }
            }
        )

        loginViewModel.userId.observe(
            this,
            Observer<Int>
            {
                // Each emission restarts the countdown with the value converted to milliseconds;
                // for example, 30 becomes 30 * 1000 = 30000 as a Long.
                resendSeconds = it
                startCountdown(resendSeconds!!*1000.toLong())
            }
        )

    }

    /**
     * Starts SmsRetriever's listening for a matching message. Success and failure of the start
     * task are only logged and do not change the screen.
     */
    private fun startSmsRetriever() {

        // Get an instance of SmsRetrieverClient, used to start listening for a matching
        // SMS message.
        val client = SmsRetriever.getClient(activity!!)

        // Starts SmsRetriever; a matching SMS message is delivered via a Broadcast Intent
        // with action SmsRetriever#SMS_RETRIEVED_ACTION.
        val task = client.startSmsRetriever()

        // Listen for success/failure of the start Task.
        task.addOnSuccessListener {
            Log.d("alex", "success "+it)
        }

        task.addOnFailureListener {
            Log.d("alex", "failed "+it)
        }
    }

    /**
     * Reads the pin field. Null or empty text shows the otp_validation toast, any length other
     * than 4 shows otp_length_validation, and only exactly four characters return true.
     */
    private fun validatePin(): Boolean {
        val otp = requireView().findViewById<LoginPinEntryEditText>(R.id.edt_pin_entry_login).text
        return if (otp == null || otp.isEmpty()) {
            Toast.makeText(activity, R.string.otp_validation, Toast.LENGTH_LONG).show()
            false
        } else {
            if (requireView().findViewById<LoginPinEntryEditText>(R.id.edt_pin_entry_login).text.length != 4) {
                Toast.makeText(activity, R.string.otp_length_validation, Toast.LENGTH_LONG).show()
                false
            } else {
                true
            }
        }
    }

    /**
     * Validates the whole text of the number field, prefix included, and sets or clears the
     * TextInputLayout error to match. Empty text gives mobile_no_err_text; any length other than
     * 16 characters gives valid_mobile_no_err_text.
     */
    private fun validateMobileNumber(): Boolean {
        return if (view?.findViewById<PrefixInputEditText>(R.id.edt_mobile_no)?.text.isNullOrEmpty()) {
            view?.findViewById<TextInputLayout>(R.id.til_login_mobile_no)?.error = resources.getText(R.string.mobile_no_err_text)
            false
        } else {
            view?.findViewById<TextInputLayout>(R.id.til_login_mobile_no)?.error = null
            val editText = view?.findViewById<PrefixInputEditText>(R.id.edt_mobile_no)
            if (editText?.text!!.length != 16) {
                view?.findViewById<TextInputLayout>(R.id.til_login_mobile_no)?.error = resources.getText(R.string.valid_mobile_no_err_text)
                false
            } else {
                view?.findViewById<TextInputLayout>(R.id.til_login_mobile_no)?.error = null
                true
            }
        }
    }

    /**
     * Builds a clock string, adding hours and then days as the value grows. For example, 125 gives
     * "00:02:05"; 3725 gives minutes 62, hours 1 and "01:02:05"; and 90000 gives hours 25, days 1
     * and "1 days 01:00:00".
     */
    fun formatTime(totalSeconds: Int): String {
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60

        if (minutes < 60) return String.format("00:%02d:%02d", minutes, seconds)

        val hours = minutes / 60
        val minutes2 = minutes % 60

        if (hours < 24) return String.format("%02d:%02d:%02d", hours, minutes2, seconds)

        val days = hours / 24
        val hours2 = hours % 24
        return String.format("%d days %02d:%02d:%02d", days, hours2, minutes2, seconds)
    }

    /**
     * Navigates only while the current destination is loginFragment. A second callback arriving
     * after the screen has left therefore does not try an action undefined at the new destination,
     * which NavController rejects with an exception.
     */
    private fun navigateTo(id: Int, bundle: Bundle?) {
        val navDestination = navController.currentDestination
        if (navDestination != null && navDestination.id == R.id.loginFragment) {
            if (bundle != null) {
                navController.navigate(id, bundle)
            } else {
                navController.navigate(id)
            }
        }
    }

    /**
     * The parameter is a duration in milliseconds despite its name; CountDownTimer ticks every
     * 1000 ms.
     */
    private fun startCountdown(resendSeconds: Long) {
        var seconds = 0.toLong()
        if (countDownTimer != null) countDownTimer?.cancel()
        countDownTimer = null

        countDownTimer = object : CountDownTimer(resendSeconds, 1000) {

            override fun onTick(millisUntilFinished1: Long) {
                // Integer division truncates, so 29999 ms remaining shows as 29 seconds.
                seconds = millisUntilFinished1 / 1000
                view?.findViewById<TextView>(R.id.tv_verify_otp_timer_text)?.text = formatTime(seconds.toInt())
                view?.findViewById<TextView>(R.id.tv_verify_otp_timer_text)?.visibility = View.VISIBLE
                // While the timer runs, the resend and call links lose their click listeners, so
                // neither can request a new code; onFinish restores both listeners and hides the
                // timer text.
                view?.findViewById<TextView>(R.id.tv_resend_otp)?.setOnClickListener(null)
                view?.findViewById<TextView>(R.id.tv_otp_call)?.setOnClickListener(null)
            }

            override fun onFinish() {
                view?.findViewById<TextView>(R.id.tv_verify_otp_timer_text)?.text = ""
                view?.findViewById<TextView>(R.id.tv_verify_otp_timer_text)?.visibility = View.GONE
                view?.findViewById<TextView>(R.id.tv_resend_otp)?.setOnClickListener {
                    loginViewModel.requestOtp(true)
                }
                view?.findViewById<TextView>(R.id.tv_otp_call)?.setOnClickListener {
                    loginViewModel.requestOtp(false)
                }
            }
        }
        (countDownTimer as CountDownTimer).start()
    }
    companion object
}
