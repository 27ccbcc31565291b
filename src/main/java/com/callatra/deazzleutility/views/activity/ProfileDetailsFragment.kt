/*
 * Shows an editable business-profile form bound to a RegistrationViewModel, fills it from the view
 * model's session and the current profile, checks it and submits it. LiveData observers registered
 * in onViewCreated drive the flow: processing either re-checks the form or asks for a user id.
 * Each userId value starts a resend countdown, verified opens an OTP dialog, and signUpSuccess
 * closes it. The OTP dialog reuses one inflated layout, auto-fills the code through an SMS
 * Retriever broadcast receiver, and keeps that receiver registered only while the dialog is open.
 * A separate location activity returns address and coordinates through onActivityResult.
 */
package com.callatra.deazzleutility.views.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.binding.ActivityMydetailsBinding
import com.callatra.deazzleutility.checked.ProfileActionListener
import com.callatra.deazzleutility.custom.PinEntryEditText
import com.callatra.deazzleutility.receiver.SmsRetrieverReceiver
import com.callatra.deazzleutility.util.AppUtils
import com.callatra.deazzleutility.viewmodel.RegistrationViewModel
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.oblalia.deazzlesdk.AppContextHolder
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

@Suppress("DEPRECATION")
class ProfileDetailsFragment : Fragment(), View.OnClickListener, ProfileActionListener {
    /**
     * Injected by Koin. No method shown here reads it.
     */
    private val sharedPref: SharedPreferences by inject()
    /**
     * Request code passed to startActivityForResult in openLocationPicker; onActivityResult only
     * handles results carrying this same code.
     */
    private val locationRequestCode: Int = 1
    /**
     * Choices for the category dropdown and the whitelist for validateProfileForm. The category
     * text must equal one entry exactly, and "Other" is an entry, so the automatic reset to
     * "Other" passes on the next attempt.
     */
    private val businessCategories = arrayListOf("Enter Business Category*","Baking and Confectionery","Dairy Products","Electronics Repair and Maintenance","Flour Mills","Food Products","Fruits and Vegetables","Grocery Shop","Hobby Classes","Jeweler","Kirana","Laundry","Medical Store","Mess","Mobile Repairing","Optician","Other","Pan Shop","Perfume and Cosmetics","Photo Copying and Allied Services","Plumbing and Allied Services","Restaurant","Retailer","Salons and Parlour","Snacks and Tea Stall","Tailor","Tattoo Artist","Tiffin Services","Two Wheeler Servicing and Maintenance","Wine and Liquor Store")

    private val profileViewModel by viewModel<RegistrationViewModel>()

    /**
     * Read once when the fragment is constructed. It is false when userVerified is null, and the
     * !! throws if there is no current profile at that moment.
     */
    private val registering: Boolean =
        AppContextHolder.currentProfile()!!.userVerified ?: false
    private var otpDialog: AlertDialog? = null
    /**
     * Last value received from userId, in seconds; startResendTimer gets its own copy in
     * milliseconds.
     */
    private var resendTimerSeconds: Int? = null
    /**
     * Inflated once in onViewCreated and reused for every OTP dialog, so its listeners and
     * countdown text outlive a single dialog.
     */
    lateinit var otpView: View
    /**
     * Only the most recently started countdown is kept here; onDestroy cancels that one.
     */
    private var resendTimer: CountDownTimer? = null
    /**
     * Set in onAttach and cleared in onDetach. Every context!! in this class therefore needs the
     * fragment to be attached.
     */
    private var context: Context? = null

    private lateinit var verifyOtpReceiver: SmsRetrieverReceiver

    /**
     * A new receiver is built on every call, so the dismiss listener unregisters the same instance
     * it registered.
     */
    private fun showOtpDialog() {
        verifyOtpReceiver = SmsRetrieverReceiver()
        startSmsRetriever()
        verifyOtpReceiver.setSmsListener(object : SmsRetrieverReceiver.SmsCodeListener {
            override fun onCodeReceived(otp: String) {
                otpView.findViewById<PinEntryEditText>(R.id.edt_pin_entry)
                    .setText(otp)
            }
        })

        // Registered on the host context. The dismiss listener below must unregister it through
        // that same context, which is why getHostContext() is used there.
        context!!.registerReceiver(
            verifyOtpReceiver,
            IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        )



        val builder = AlertDialog.Builder(context!!).apply {
            setTitle(getString(R.string.enter_otp_dialog))


            // A view can have only one parent. The shared otpView stays attached to the previous
            // dialog's window, so it is detached before being handed to the new builder.
            if (otpView.parent != null) (otpView.parent as ViewGroup).removeView(otpView)

            setView(otpView)
            // Not cancelable, so the dialog closes only through dismiss(), which the signUpSuccess
            // observer calls. That call also triggers the receiver cleanup.
            setCancelable(false)
        }
        otpDialog = builder.create().also {
            it.show()
            // Clears the code listener and unregisters the receiver when the dialog closes.
            // Without this the receiver registered above would stay attached to the context.
            it.setOnDismissListener {
                verifyOtpReceiver.clearSmsListener()
                getHostContext()!!.unregisterReceiver(verifyOtpReceiver)
            }
        }
        AppUtils.logFirebaseEvent(
            Bundle(),
            "select_rnesetup_otpsend",
            activity
        )
        otpView.findViewById<PinEntryEditText>(R.id.edt_pin_entry)
            .setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                    // Only the keyboard's Done action is consumed. Other actions return false so
                    // the default handling still runs.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        val imm: InputMethodManager =
                            v.context.getSystemService(
                                Context.INPUT_METHOD_SERVICE
                            ) as InputMethodManager
                        imm.hideSoftInputFromWindow(v.windowToken, 0)
                        if (validateOtp(otpView)) {
                            profileViewModel.verifyOtp()
                        }
                        return true
                    }
                    return false
                }
            })
        otpView.findViewById<PinEntryEditText>(R.id.edt_pin_entry)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence?,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) {

                }

                override fun onTextChanged(
                    charSequence: CharSequence?,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) {

                }

                override fun afterTextChanged(editable: Editable?) {
                    // The button is enabled only at exactly four characters, and otp is copied to
                    // the view model only then. If a digit is deleted afterwards, otp keeps the
                    // last four-digit value while the button turns off.
                    if (editable != null && editable.length == 4) {
                        otpView.findViewById<Button>(R.id.btn_verify_otp).isEnabled =
                            true
                        profileViewModel.otp = editable.toString()
                    } else {
                        otpView.findViewById<Button>(R.id.btn_verify_otp).isEnabled =
                            false
                    }
                }
            })
        otpView.findViewById<Button>(R.id.btn_verify_otp)
            .setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View) {
                    if (validateOtp(otpView)) {
                        profileViewModel.verifyOtp()
                    }
                }

                })
        // Shows the dialog's own spinner while loading is true; a null value leaves it unchanged.
        profileViewModel.loading.observe(this, Observer {
            if (it != null) {
                if (it!!) {
                    otpView.findViewById<View>(R.id.progress_referral_dialog).visibility = View.VISIBLE
                } else {
                    otpView.findViewById<View>(R.id.progress_referral_dialog).visibility = View.GONE
                }
            }
        })
    }

    /**
     * Asks Play services to start listening for an incoming verification SMS. Success and failure
     * are only logged, and the code arrives through the SmsRetrieverReceiver registered in
     * showOtpDialog.
     */
    private fun startSmsRetriever() {
        SmsRetriever.getClient(context!!)
            .startSmsRetriever()
            .addOnSuccessListener(SuccessLogger)
            .addOnFailureListener(FailureLogger)
    }

    /**
     * Checks fields in a fixed order and stops at the first failure, showing one toast for it. The
     * order is name, mobile present, mobile exactly 10 characters, UPI (only if filled), business
     * name, category present, category in the list, then location.
     */
    private fun validateProfileForm(): Boolean {
        if (requireView().findViewById<AppCompatEditText>(R.id.etUserName).text.isNullOrEmpty()) {
            Toast.makeText(context!!, R.string.name_validation, Toast.LENGTH_LONG).show()
            return false
        }
        if (requireView().findViewById<AppCompatEditText>(R.id.etUserphnNo).text.isNullOrEmpty()) {
            Toast.makeText(context!!, R.string.mobile_validation, Toast.LENGTH_LONG).show()
            return false
        }
        // Length is counted in characters, not digits. For example, "98765 4321" has 10 characters
        // and passes this check.
        if (requireView().findViewById<AppCompatEditText>(R.id.etUserphnNo).text.toString().length != 10) {
            Toast.makeText(context!!, R.string.mobile_length_validation, Toast.LENGTH_LONG).show()
            return false
        }

        // An empty UPI field is allowed. A filled one is checked through isValidUpi, which reads
        // the view model's vpa rather than this field's text.
        if (!requireView().findViewById<AppCompatEditText>(R.id.etUPI).text.isNullOrEmpty() && !isValidUpi()) {
            Toast.makeText(context!!, R.string.vpa_regex_validation, Toast.LENGTH_LONG).show()
            return false
        }
        if (requireView().findViewById<AppCompatEditText>(R.id.etBusinessName).text.isNullOrEmpty()) {
            Toast.makeText(
                context!!, R.string.business_name_err_text,
                Toast.LENGTH_LONG
            ).show()
            return false
        }
        if (requireView().findViewById<AutoCompleteTextView>(R.id.autoTextViewCategory).text.toString().isNullOrEmpty()) {
            Toast.makeText(
                context!!, R.string.business_category_err_text,
                Toast.LENGTH_LONG
            ).show()
            return false
        }

        // A category typed by hand that is not in the list is replaced with "Other" and the save
        // is refused. The user has to submit again, and "Other" then matches.
        if (!businessCategories.contains(requireView().findViewById<AutoCompleteTextView>(R.id.autoTextViewCategory).text.toString())) {
            Toast.makeText(
                context!!, getString(R.string.business_category_validation),
                Toast.LENGTH_SHORT
            ).show()
            requireView().findViewById<AutoCompleteTextView>(R.id.autoTextViewCategory).setText("Other")
            return false
        }
        if (requireView().findViewById<AppCompatEditText>(
                R.id.actv_Business_location_profile
            ).text.isNullOrEmpty()
        ) {
            Toast.makeText(
                context!!, R.string.business_location_err_text,
                Toast.LENGTH_LONG
            ).show()
            return false
        }
        return true
    }

    fun getHostContext(): Context? {
        return context
    }

    fun getOtpDialog(): AlertDialog? {
        return otpDialog
    }

    fun isRegistering(): Boolean {
        return registering
    }

    /**
     * The pattern is word characters, an optional dot, an optional hyphen, more word characters,
     * "@", then at least three word characters. The whole string must match, so "shop.pay@okbank"
     * passes and "a@bc" fails. The !! throws if vpa is null.
     */
    fun isValidUpi(): Boolean {
        val regex = "\\w+\\.?-?\\w+@\\w{3,}".toRegex()
        return profileViewModel.vpa!!.matches(regex)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for the location request code is handled; a cancelled picker
        // leaves the previous location in place.
        if (requestCode == locationRequestCode && resultCode == Activity.RESULT_OK) {
            if (data!!.hasExtra("address")) {
                // The stored address is also written into the location field so the form shows it.
                profileViewModel.businessLocation = data.getStringExtra("address")
                requireView().findViewById<AppCompatEditText>(R.id.actv_Business_location_profile)
                    .setText(profileViewModel.businessLocation)
            }
            if (data.hasExtra("lat")) {

                // Coordinates are copied only when their extras are present; a missing one keeps
                // the view model's previous value.
                profileViewModel.latitude = data.getDoubleExtra("lat", 0.0)
            }
            if (data.hasExtra("lng")) {

                profileViewModel.longitude = data.getDoubleExtra("lng", 0.0)
            }
            val address = data.getStringExtra("address")
            // Falls back to "India" only when all four conditions hold: no address, both
            // coordinates 0.0 or missing, and isPermissionGranted explicitly false. The boolean
            // defaults to true, so a result without that extra never triggers the fallback.
            if (address.isNullOrEmpty() && data.getDoubleExtra("lat",0.0) ==0.0 && data.getDoubleExtra("lng",0.0) ==0.0 && !data.getBooleanExtra("isPermissionGranted", true)) {
                profileViewModel.businessLocation = "India"
                requireView().findViewById<AppCompatEditText>(R.id.actv_Business_location_profile)
                    .setText(profileViewModel.businessLocation)
            }
        }
    }



    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Keeps the attach context in the private field that the rest of this class reads through
        // context!! and getHostContext().
        this.context = context
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Reacts only to a clicked view that has no id; views with ids fall through and do
            // nothing.
            View.NO_ID -> {
                activity!!.onBackPressed()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding: ActivityMydetailsBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.activity_mydetails,
            container,
            false
        )
        // Gives the layout the view model, so the bound fields read the view model properties that
        // onViewCreated and onActivityResult assign.
        binding.setViewModel(profileViewModel)
        val view = binding.root
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so its onTick and onFinish no longer touch the OTP layout.
        resendTimer?.cancel()
    }

    override fun onDetach() {
        super.onDetach()
        // Any later context!! in this class, including callbacks that arrive after detach, throws
        // a NullPointerException.
        context = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Feeds businessCategories to the dropdown, so suggestions come from the same list
        // validateProfileForm checks against.
        val adapter = ArrayAdapter(context!!,
            android.R.layout.simple_dropdown_item_1line, businessCategories)
        requireView().findViewById<AutoCompleteTextView>(R.id.autoTextViewCategory).setAdapter(adapter)
        requireView().findViewById<AppCompatEditText>(R.id.actv_Business_location_profile)
            .setOnClickListener(this)

        // Inflated with no parent; showOtpDialog attaches it to each dialog in turn.
        otpView = LayoutInflater.from(context).inflate(R.layout.layout_referral, null)

        requireView().findViewById<AppCompatEditText>(
            R.id.etReferralCode_Profile
        )
            .setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        val imm: InputMethodManager = v.context
                            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(v.windowToken, 0)
                        // Done on the referral field only validates the form and shows any error
                        // toast; it does not submit.
                        validateProfileForm()
                        return true
                    }
                    return false
                }
            })

        // The view model fields are overwritten only by non-empty values, so earlier values
        // survive when the source is blank.
        if (!TextUtils.isEmpty(AppContextHolder.currentProfile()!!.businessName)) {
            profileViewModel.businessName = AppContextHolder.currentProfile()!!.businessName
        }

        if (profileViewModel.session.mobileNumber != null) {
            profileViewModel.mobileNumber = profileViewModel.session.mobileNumber.toString()
            // A mobile number already in the session cannot be edited.
            requireView().findViewById<AppCompatEditText>(R.id.etUserphnNo).isEnabled=false

        }

        if (!TextUtils.isEmpty(profileViewModel.session.name)) {
            profileViewModel.name = profileViewModel.session.name
        }

        if (!TextUtils.isEmpty(profileViewModel.session.vpa)) {
            profileViewModel.vpa = profileViewModel.session.vpa
        }

        if (!TextUtils.isEmpty(profileViewModel.session.refereeCode)) {
            profileViewModel.referralCode = profileViewModel.session.refereeCode
        }
        if (!TextUtils.isEmpty(profileViewModel.session.businessCategory)) {
            profileViewModel.businessCategory = profileViewModel.session.businessCategory as String
        }
        if (!TextUtils.isEmpty(profileViewModel.session.businessLocation)) {
            profileViewModel.businessLocation = profileViewModel.session.businessLocation
        }
        // The coordinate is turned into a string only to test for null; any non-null number,
        // including 0.0, is copied.
        if (!TextUtils.isEmpty(profileViewModel.session.latitude?.toString())) {
            profileViewModel.latitude = profileViewModel.session.latitude
        }
        if (!TextUtils.isEmpty(profileViewModel.session.longitude?.toString())) {
            profileViewModel.longitude = profileViewModel.session.longitude
        }


        // The button reads "register" only when name, business name, VPA and mobile are all
        // non-empty and registering is false. Otherwise it reads "save".
        val isFormValid =
            (!profileViewModel.session.name.isNullOrEmpty()
                    && !profileViewModel.session.businessName.isNullOrEmpty()
                    && !profileViewModel.session.vpa.isNullOrEmpty()
                    && !profileViewModel.mobileNumber.isNullOrEmpty() && !registering)
        requireView().findViewById<AppCompatButton>(R.id.btnSave)
            .setText(
                if (isFormValid) resources.getString(R.string.register) else resources.getString(
                    R.string.save
                )
            )
        profileViewModel.failureMessage.observe(this, Observer {
            Toast.makeText(getHostContext(), it, Toast.LENGTH_SHORT).show()
        })
        // Replaces the listener set to this fragment above, so a tap on the location field opens
        // the picker.
        requireView().findViewById<AppCompatEditText>(R.id.actv_Business_location_profile)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    openLocationPicker()
                }
            })

        requireView().findViewById<AppCompatButton>(R.id.btnSave)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val bundle = Bundle()
                    bundle.putString("content", "Profile update details button clicked")
                    AppUtils.logFirebaseEvent(
                        bundle,
                        "select_content",
                        getHostContext()
                    )
                    // Submits only after the form passes, then hides the keyboard using the
                    // fragment's root view token.
                    if (validateProfileForm()) {
                        profileViewModel.submitRegistration(true)
                        val imm: InputMethodManager? =
                            getHostContext()!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                        imm?.hideSoftInputFromWindow(view.windowToken, 0)
                    }
                }
            })

        // The value is treated as a number of seconds. For example, 30 starts a 30000 ms countdown
        // on the OTP layout. The !! throws on a null value.
        profileViewModel.userId.observe(this, Observer {
            resendTimerSeconds = it
            startResendTimer(otpView, it!! * 1000L)
        })
        profileViewModel.verified.observe(this, Observer {
            if (it) {
                showOtpDialog()

            }
        })
        // The dialog is dismissed on any value, true or false, which also unregisters the SMS
        // receiver. Only true logs the two events and shows the toast.
        profileViewModel.signUpSuccess.observe(this, Observer {
            if (otpDialog != null) {
                otpDialog!!.dismiss()
            }

            if (it) {
                AppUtils.logFirebaseEvent(
                    Bundle(),
                    "load_rnesetup_otpsuccess",
                    activity
                )
                AppUtils.logFirebaseEvent(
                    Bundle(),
                    "load_rneinvite",
                    activity
                )
                Toast.makeText(
                    getHostContext(),
                    "User Verified Successfully", Toast.LENGTH_SHORT
                ).show()
            }
        })

        profileViewModel.processing.observe(this, Observer {

            if (it) {
                // A user verified according to the current profile only has the form re-checked.
                // Otherwise fetchUserId is called, and its userId result starts the resend timer.
                if (AppContextHolder.currentProfile()!!.userVerified ?: false) {
                    if (AppContextHolder.currentProfile()!!.userVerified != null) {
                        validateProfileForm()
                    }
                } else {
                    profileViewModel.fetchUserId()
                }
            }
        })
        profileViewModel.loading.observe(this, Observer {
            if (it != null) {
                if (it!!) {
                    requireView().findViewById<View>(R.id.progress_profile)
                        .visibility = View.VISIBLE
                } else {
                    requireView().findViewById<View>(R.id.progress_profile)
                        .visibility = View.GONE
                }
            }
        })

        profileViewModel.statusMessage.observe(this, Observer {
            // When registering is false, any status triggers fetchUserId. Otherwise "success" in
            // any letter case shows a fixed toast, and other messages are shown as they are.
            if (!this.isRegistering()) {
                profileViewModel.fetchUserId()
            } else if (it.equals("success", true)) {
                Toast.makeText(
                    getHostContext(),
                    "Profile Update Successfully", Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(getHostContext(), it.toString(), Toast.LENGTH_SHORT).show()
            }

        })
    }

    /**
     * Splits a second count into larger units. For example, 125 gives "00:02:05", 3725 gives
     * "01:02:05", and 90000 gives "1 days 01:00:00". Hours appear only from 3600 seconds up, and
     * days only from 86400 up.
     */
    fun formatTimer(timerResendOtp: Int): String {
        val seconds = timerResendOtp % 60
        val minutes = timerResendOtp / 60

        if (minutes >= 60) {
            val hours = minutes / 60
            val minute = minutes % 60
            if (hours >= 24) {
                val days = hours / 24
                val time = hours % 24
                return String.format(
                    "%d days %02d:%02d:%02d",
                    days,
                    time,
                    minute,
                    seconds
                )
            }
            return String.format("%02d:%02d:%02d", hours, minute, seconds)
        }
        return String.format("00:%02d:%02d", minutes, seconds)
    }

    /**
     * Launches LocationActivity; its result comes back through onActivityResult with the address,
     * lat and lng extras.
     */
    private fun openLocationPicker() {

            val intent = Intent(context, LocationActivity::class.java)
            startActivityForResult(intent, locationRequestCode)

    }

    /**
     * Ticks once per second. Each tick shows the remaining time and removes the resend click
     * listener, so resend can be tapped only after the countdown finishes.
     */
    private fun startResendTimer(layout: View, millis: Long) {
        var totalSeconds: Long = 0
        resendTimer = object : CountDownTimer(millis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division rounds down, so 29999 ms left shows as 29 seconds.
                totalSeconds = millisUntilFinished / 1000

                // Uses a safe call because the timer text view may not be found in the given
                // layout, while the other lookups here assume their views exist.
                layout.findViewById<AppCompatTextView>(R.id.tv_otp_timer)?.text =
                    formatTimer(totalSeconds.toInt())
                layout.findViewById<AppCompatTextView>(R.id.tv_otp_timerText).visibility =
                    View.VISIBLE
                layout.findViewById<AppCompatTextView>(
                    R.id.tv_verify_otp_resend_otp
                ).setOnClickListener(null)
            }

            // Clears the countdown text and turns on resend. Tapping it calls fetchUserId, and the
            // next userId value starts a new countdown.
            override fun onFinish() {
                layout.findViewById<AppCompatTextView>(R.id.tv_otp_timer)?.text = ""
                layout.findViewById<AppCompatTextView>(R.id.tv_otp_timerText).visibility =
                    View.GONE
                layout.findViewById<AppCompatTextView>(
                    R.id.tv_verify_otp_resend_otp
                ).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(view: View) {
                        profileViewModel.fetchUserId()
                    }

                })

            }
        }.start()
    }

    /**
     * Requires a non-empty code of exactly four characters, matching the length at which the text
     * watcher enables the verify button.
     */
    private fun validateOtp(layout: View): Boolean {
        if (layout.findViewById<PinEntryEditText>(R.id.edt_pin_entry).text.isNullOrEmpty()) {
            Toast.makeText(context!!, R.string.otp_validation, Toast.LENGTH_LONG).show()
            return false
        } else if (layout.findViewById<PinEntryEditText>(R.id.edt_pin_entry).text.length != 4) {
            Toast.makeText(context!!, R.string.otp_length_validation, Toast.LENGTH_LONG).show()
            return false
        }
        return true
    }

    /**
     * Only logs the result of starting the SMS retriever; the code itself arrives through the
     * broadcast receiver.
     */
    private object SuccessLogger : OnSuccessListener<Void> {
        override fun onSuccess(void: Void?) {
            Log.d("devuser", "success " + void)
        }
    }

    /**
     * A failure is only logged. No receiver-side fallback is started, so the code then has to be
     * typed by hand.
     */
    private object FailureLogger : OnFailureListener {
        override fun onFailure(exception: Exception) {
            Log.d("devuser", "failed $exception")
        }
    }
}
