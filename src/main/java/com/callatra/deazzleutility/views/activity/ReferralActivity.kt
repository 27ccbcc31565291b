/*
 * Runs the refer-and-earn screen. It first activates a merchant's referral account, then, once a
 * referral link exists, shows an invite panel with an intro video and an earnings total. onCreate
 * picks the panel from the merchant profile in AppState, fills the offer texts from the referral
 * configuration and observes AccountViewModel's LiveData, which drive one chain of steps. That
 * chain runs register or linkVpa, then fetchPoints (which starts the OTP countdown and opens the
 * OTP dialog), then verifyOtp and updateVpa, and success on the last step switches to the invite
 * panel. The OTP dialog reuses one view inflated in onCreate, and each showing gets its own SMS
 * retriever receiver. Shared preferences keep the first-video flag, the first-invite flag and the
 * rate-us counter across launches.
 */
package com.callatra.deazzleutility.views.activity

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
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
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.DataBindingUtil
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.binding.ActivityReferralBinding
import com.callatra.deazzleutility.custom.PinEntryEditText
import com.callatra.deazzleutility.receiver.SmsRetrieverReceiver
import com.callatra.deazzleutility.util.AppUtils
import com.callatra.deazzleutility.util.PrefsUtils
import com.callatra.deazzleutility.viewmodel.AccountViewModel
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerSupportFragmentX
import com.oblalia.deazzlesdk.AppState
import kotlinx.android.synthetic.main.activity_referral.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ReferralActivity : BaseActivity(), View.OnClickListener,
    YouTubePlayer.OnInitializedListener,
    YouTubePlayer.PlayerStateChangeListener {

    /**
     * Inflated once in onCreate with no parent and reused by every OTP dialog, so it must be set
     * before showOtpDialog or startOtpTimer run.
     */
    lateinit var otpView: View

    private val referralViewModel by viewModel<AccountViewModel>()
    private val sharedPreferences by inject<SharedPreferences>()
    /**
     * Replaced by a new instance on every showOtpDialog call; each dialog's dismiss listener
     * unregisters the instance that was current when it was created.
     */
    private lateinit var verifyOtpReceiver: SmsRetrieverReceiver

    /**
     * The most recent OTP dialog; the pointsLoaded and otpVerified observers dismiss it.
     */
    var otpDialog: AlertDialog? = null
    /**
     * Last value emitted by points, which startOtpTimer also uses as the countdown length in
     * seconds.
     */
    private var amount: Int? = null

    /**
     * The most recently started countdown; onDestroy cancels it so ticks stop touching otpView
     * after the activity is gone.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Reached from the rate-us dialog's Later button after the counter has been increased.
     */
    private fun openFeedbackScreen() {
        val intent = Intent(this, FeedbackActivity::class.java)
        startActivity(intent)
    }

    private fun openPlayStoreListing() {
        // The market scheme opens the store app directly when one is installed.
        val uri = Uri.parse("market://details?id=$packageName")
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        // NO_HISTORY keeps the store page out of the back stack; NEW_DOCUMENT with MULTIPLE_TASK
        // opens it in a separate task.
        goToMarket.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        )
        try {
            startActivity(goToMarket)
        } catch (e: Exception) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
                )

            )
        }
    }

    private fun shareReferralLink() {
        // Logged before the text is built, so the event is recorded even when no profile exists.
        AppUtils.logFirebaseEvent(Bundle(), "select_rneactivate", this)
        // Stays empty if AppState has no merchant profile; the chooser is then still opened with
        // empty text.
        var shareBody = ""
        val merchantProfile = AppState.merchantProfile()
        merchantProfile?.let {
            // The profile's name is preferred; when it is null, the name held by the view model
            // (pre-filled or typed on the form) is used with the same link.
            it.name?.let { name ->
                shareBody = String.format(
                    getString(R.string.referral_link_share),
                    it.name,
                    it.referralLink
                )
            } ?: run {
                shareBody = String.format(
                    getString(R.string.referral_link_share),
                    referralViewModel.name,
                    it.referralLink
                )
            }
        }
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Share Referal Link")
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
        // The chooser lets the user pick the target app each time instead of using a saved
        // default.
        startActivity(Intent.createChooser(sharingIntent, "Share Referal Link"))
    }

    private fun showOtpDialog() {
        // A fresh receiver per dialog, so a receiver already unregistered by an earlier dismissal
        // is never registered again.
        verifyOtpReceiver = SmsRetrieverReceiver()
        // Starts the retriever before the receiver is registered; the result of that call is only
        // logged, so on failure the user types the code by hand.
        registerSmsRetriever()
        // The retrieved code goes straight into the pin field, which fires the TextWatcher below
        // and enables the verify button once the code is four characters long.
        verifyOtpReceiver.setSmsListener(object : SmsRetrieverReceiver.SmsCodeListener {
            override fun onCodeReceived(otp: String) {
                otpView.findViewById<PinEntryEditText>(R.id.edt_pin_entry).setText(otp)
            }

        })
        registerReceiver(
            verifyOtpReceiver,
            IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        )
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.enter_otp_dialog))
        // Set up the input
        if (otpView.parent != null) {
            (otpView.parent as ViewGroup).removeView(otpView)
        }
        builder.setView(otpView)
        if (otpView.parent != null) {
            builder.setCancelable(false)
        }
        otpDialog = builder.create()
        // Showing the dialog happens before the listeners below are attached; they are bound to
        // the shared otpView, so they replace those set by any earlier dialog.
        otpDialog?.show()
        // Clear the listener before unregistering so a late broadcast cannot write into the reused
        // otpView. Each dialog releases the receiver made for it, even after a newer one is shown.
        val receiver = verifyOtpReceiver
        otpDialog?.setOnDismissListener {
            receiver.clearSmsListener()
            unregisterReceiver(receiver)
        }
        AppUtils.logFirebaseEvent(Bundle(), "select_rnesetup_otpsend", this)
        otpView.findViewById<PinEntryEditText>(R.id.edt_pin_entry).run {
            // The keyboard Done action hides the keyboard and verifies just like the button;
            // returning true marks the action as consumed.
            setOnEditorActionListener { v, actionId, event ->
                var handled = false
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    val imm =
                        v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(v.windowToken, 0)
                    if (validateOtpInput(otpView)) {
                        referralViewModel.verifyOtp()
                    }
                    handled = true
                }
                handled
            }
        }
        otpView.findViewById<PinEntryEditText>(R.id.edt_pin_entry)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Only an exactly four-character entry is copied into the view model's otp; at
                    // other lengths the button is disabled and the stored value is left as it was.
                    if (s != null && s.length == 4) {
                        otpView.findViewById<Button>(R.id.btn_verify_otp).isEnabled = true
                        referralViewModel.otp = (s.toString())
                    } else {
                        otpView.findViewById<Button>(R.id.btn_verify_otp).isEnabled = false
                    }

                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

            })
        // Resending calls fetchPoints again, which re-emits points and pointsLoaded, restarting
        // the countdown and reopening the dialog; startOtpTimer clears this listener on every
        // tick.
        otpView.findViewById<AppCompatTextView>(R.id.tv_verify_otp_resend_otp)
            .setOnClickListener {
                referralViewModel.fetchPoints()
            }
        otpView.findViewById<Button>(R.id.btn_verify_otp).setOnClickListener {
            if (validateOtpInput(otpView)) {
                referralViewModel.verifyOtp()
            }
        }

        // Drives the spinner inside the dialog; the page-level spinner is observed separately in
        // onCreate.
        referralViewModel.loading.observe(this) {
            it?.let {
                if (it) {
                    otpView.findViewById<View>(R.id.progress_referral_dialog).visibility =
                        View.VISIBLE
                } else {
                    otpView.findViewById<View>(R.id.progress_referral_dialog).visibility =
                        View.GONE
                }
            }
        }
    }

    private fun registerSmsRetriever() {
        // Asks Play services to listen for the OTP message, which is delivered as the
        // SMS_RETRIEVED_ACTION broadcast registered in showOtpDialog.
        val client = SmsRetriever.getClient(this)
        val task = client.startSmsRetriever()
        task.addOnSuccessListener {
            Log.d("rowan", "success $it")
        }
        task.addOnFailureListener {
            Log.d("rowan", "failed $it")
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with one toast: empty name, empty
     * UPI, bad UPI format, then a name of two characters or fewer, so "Al" is rejected and "Ali"
     * passes.
     */
    private fun validateReferralForm(): Boolean {
        if (etReferralName.text.isNullOrEmpty()) {
            Toast.makeText(
                this,
                R.string.name_validation,
                Toast.LENGTH_LONG
            ).show()
            return false
        }
        if (etReferralUPI.text.isNullOrEmpty()) {
            Toast.makeText(
                this,
                R.string.vpa_validation,
                Toast.LENGTH_LONG
            ).show()
            return false
        } else {
            // The format check reads the view model's vpa, not the field text, so vpa must already
            // hold the entered value.
            if (!isVpaValid()) {
                Toast.makeText(
                    this,
                    R.string.vpa_regex_validation,
                    Toast.LENGTH_LONG
                ).show()
                return false
            }
        }
        if (etReferralName.text.toString().length <= 2) {
            Toast.makeText(
                this,
                "Please provide name with more than 2 letters",
                Toast.LENGTH_LONG
            ).show()
            return false
        }
        return true
    }

    fun isVpaValid(): Boolean {
        // A full match is required: a handle of word characters with an optional dot and hyphen,
        // then "@" and at least three word characters. For example, "shop.name@bank" passes, while
        // "ab@ok" fails because the suffix is two characters. A null vpa throws here.
        return referralViewModel.vpa!!.matches("\\w+\\.?-?\\w+@\\w{3,}".toRegex())
    }

    override fun onClick(v: View?) {
        // Both toolbars pass this listener for their navigation icon, which is handled by the
        // View.NO_ID branch.
        when (v!!.id) {
            View.NO_ID -> {
                onBackPressed()
            }
            R.id.btnActivateReferral -> {
                val merchantProfile = AppState.merchantProfile()
                merchantProfile?.let {
                    // No mobile number yet means the merchant has not registered, so the form is
                    // validated and register starts the OTP chain through the registered observer.
                    if (it.mobileNumber == null) {
                        if (validateReferralForm()) {
                            referralViewModel.register()
                            AppUtils.logFirebaseEvent(Bundle(), "load_rnesetup", this)
                            AppUtils.logFirebaseEvent(
                                Bundle(),
                                "edit_mobilenumber_rnesetup",
                                this
                            )
                            AppUtils.logFirebaseEvent(Bundle(), "edit_upiid_rnesetup", this)
                        }
                    } else {
                        // Registered but without a referral link, the UPI ID is linked; vpaLinked
                        // then decides between sending an OTP and updating the VPA.
                        if (it.referralLink.isNullOrBlank()) {
                            if (validateReferralForm()) {
                                referralViewModel.linkVpa()
                            }
                        } else {
                            if (it.referralLink.isNullOrBlank()) {
                                referralViewModel.fetchPoints()
                            } else {
                                // A link already exists, so the activation panel is swapped for
                                // the invite panel.
                                clInviteNow.visibility = View.VISIBLE
                                clReferralActivate.visibility = View.GONE
                            }
                        }
                    }
                }
            }
            R.id.btnInviteNow -> {
                val merchantProfile = AppState.merchantProfile()
                merchantProfile?.let {
                    // Without a link there is nothing to share, so updateVpa is called; its
                    // observer switches panels on success.
                    if (it.referralLink.isNullOrEmpty()) {
                        referralViewModel.updateVpa()
                    } else {
                        shareReferralLink()
                    }
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A notification tap carries its own analytics event name, which is logged as is.
        if (intent.hasExtra("notification_tap_event")) {
            val event = intent.getStringExtra("notification_tap_event")
            event?.let {
                AppUtils.logFirebaseEvent(Bundle(), event, this)
            }
        }
        val binding = DataBindingUtil.setContentView<ActivityReferralBinding>(
            this,
            R.layout.activity_referral
        )
        // The binding reads form values from the view model; the title is seeded with whatever
        // totalAmount holds now, and the totalAmount observer refreshes it later.
        binding.setData(referralViewModel)
        binding.setTitle(referralViewModel.totalAmount.value)
        // The UPI and name icons are tinted through wrapped drawables so the tint does not change
        // the shared resource drawable.
        val upiDrawable = resources.getDrawable(R.drawable.upi_referral)
        var wrappableUPIDrawable = DrawableCompat.wrap(upiDrawable)
        DrawableCompat.setTint(wrappableUPIDrawable, resources.getColor(R.color.textBlue))
        etReferralUPI.setCompoundDrawablesWithIntrinsicBounds(wrappableUPIDrawable, null, null, null)
        val phoneDrawable = resources.getDrawable(R.drawable.phone_number_referral)
        var wrappablePhoneDrawable = DrawableCompat.wrap(phoneDrawable)
        DrawableCompat.setTint(wrappablePhoneDrawable, resources.getColor(R.color.textBlue))
        val referralNameDrawable = resources.getDrawable(R.drawable.user_referral)
        val wrappableReferralNameDrawable = DrawableCompat.wrap(referralNameDrawable)
        DrawableCompat.setTint(wrappableReferralNameDrawable, resources.getColor(R.color.textBlue))
        etReferralName.setCompoundDrawablesWithIntrinsicBounds(wrappableReferralNameDrawable, null, null, null)
        // Null parent: the view is attached only when a dialog is built around it.
        otpView = LayoutInflater.from(this).inflate(R.layout.layout_referral, null)
        val merchantProfile = AppState.merchantProfile()
        merchantProfile?.let {
            // The panel follows the stored referral link: blank shows activation, otherwise invite
            // with the video.
            if (it.referralLink.isNullOrBlank()) {
                clReferralActivate.visibility = View.VISIBLE
                clInviteNow.visibility = View.GONE
                AppUtils.logFirebaseEvent(Bundle(), "load_rnesetup", this)
            } else {
                clReferralActivate.visibility = View.GONE
                clInviteNow.visibility = View.VISIBLE
                val youTubePlayerFragment =
                    supportFragmentManager.findFragmentById(R.id.youtube_player_referral) as YouTubePlayerSupportFragmentX
                youTubePlayerFragment.initialize(getString(R.string.google_maps_key), this)
                var fragmentTransaction =
                    supportFragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.youtube_player_referral, youTubePlayerFragment);
                fragmentTransaction.commit();
                // "isfirstvideo" defaults to true. Until onVideoEnded, onError or onInitializationFailure
                // clears it, the video prompt replaces the earnings total.
                if (sharedPreferences.getBoolean("isfirstvideo", true)) {
                    tvTotalEarningsAmount.visibility = View.GONE
                    tv_youtube_video_text.visibility = View.VISIBLE
                } else {
                    tvTotalEarningsAmount.visibility = View.VISIBLE
                    tv_youtube_video_text.visibility = View.GONE
                }
                // The fetched total arrives through the totalAmount observer, which also decides
                // on the rate-us dialog.
                referralViewModel.fetchTotalAmount()
                AppUtils.logFirebaseEvent(Bundle(), "load_rneinvite", this)
            }
        }
        if (intent.extras != null) {
            // The referral_type extra only selects which notification event to log.
            when (intent.extras?.getString("referral_type")) {
                "activation" -> AppUtils.logFirebaseEvent(Bundle(), "load_notif_reward1", this)
                "retention" -> AppUtils.logFirebaseEvent(Bundle(), "load_notif_reward2", this)
            }
            // When the extra asks for a config update, createWallet is called and the offer texts
            // are applied later by the walletOpened observer; otherwise they are applied from
            // AppState right away.
            if (intent!!.extras!!.getString("update_referral_config") == "true"){
                referralViewModel.createWallet()
            } else {
                AppState.referral().run {
                    // The offer texts are replaced only when a limited offer text is set;
                    // otherwise the layout's own texts stay.
                    if (!limitedOfferText().isNullOrEmpty()) {
                        tvLimitedOfferText.text = limitedOfferText()
                        tvLimitedOfferTextInviteNow.text = limitedOfferText()
                        tvReferEarn.text = referEarnText()
                        tvReferralAmount.text = referralAmount()
                        tvEveryDay.text = everyDayText()
                        tvSteptext1.text = String.format(resources.getString(R.string.referral_step1_text), stepAmount())
                    }
                    val bonus = referralBonus().toString()
                    if (bonus.isNotEmpty()) {
                        referralViewModel.onUpdated(bonus)
                    }
                }
            }
        } else {
            AppState.referral().run {
                if (!limitedOfferText().isNullOrEmpty()) {
                    tvLimitedOfferText.text = limitedOfferText()
                    tvLimitedOfferTextInviteNow.text = limitedOfferText()
                    tvReferEarn.text = referEarnText()
                    tvReferralAmount.text = referralAmount()
                    tvEveryDay.text = everyDayText()
                    tvSteptext1.text = String.format(resources.getString(R.string.referral_step1_text), stepAmount())
                }
                // Any non-empty bonus string is passed to the view model through onUpdated.
                val bonus = referralBonus().toString()
                if (bonus.isNotEmpty()) {
                    referralViewModel.onUpdated(bonus)
                }
            }
        }
        // The same text update as above, run once createWallet reports the wallet as opened.
        referralViewModel.walletOpened.observe(this) {
            if (it) {
                AppState.referral().run {
                    if (!limitedOfferText().isNullOrEmpty()) {
                        tvLimitedOfferText.text = limitedOfferText()
                        tvLimitedOfferTextInviteNow.text = limitedOfferText()
                        tvReferEarn.text = referEarnText()
                        tvReferralAmount.text = referralAmount()
                        tvEveryDay.text = everyDayText()
                        tvSteptext1.text = String.format(resources.getString(R.string.referral_step1_text), stepAmount())
                    }
                    val bonus = referralBonus().toString()
                    if (bonus.isNotEmpty()) {
                        referralViewModel.onUpdated(bonus)
                    }
                }
            }
        }
        // The emitted value is a count of seconds: 90 starts a 90 000 ms countdown shown as
        // 00:01:30.
        referralViewModel.points.observe(this) {
            amount = it
            startOtpTimer(otpView, it.toLong() * 1000)
        }
        val merchantProfileForData = AppState.merchantProfile()
        merchantProfileForData?.let { merchantProfile ->
            merchantProfile.mobileNumber?.let {
                // Parsing to Long and back drops leading zeros, so "0098765" becomes "98765"; a
                // non-numeric number would throw here.
                if (it.toLong().toString().isNotEmpty()){
                    referralViewModel.mobileNumber  = it.toLong().toString()
                }
            }
            // Values already on the profile are pre-filled and their fields disabled so they
            // cannot be edited on this screen.
            merchantProfile.vpa?.let {
                if (it.isNotEmpty()){
                    referralViewModel.vpa = it
                    etReferralUPI.setText(it)
                    etReferralUPI.run {
                        isEnabled = false
                    }
                }
            }
            merchantProfile.name?.let{
                if (it.isNotEmpty()){
                    referralViewModel.name = it
                    etReferralName.setText(it)
                    etReferralName.run {
                        isEnabled = false
                    }
                }
            }

        }

        toolbar_note.setNavigationIcon(R.drawable.back_arrow_24dp)
        toolbar_note.setNavigationOnClickListener(this)
        toolbar_referral.setTitle(R.string.refer_title)
        toolbar_referral.setTitleTextColor(resources.getColor(R.color.orange))
        toolbar_referral.setNavigationIcon(R.drawable.backarrow_green)
        toolbar_referral.setNavigationOnClickListener(this)

        tvTermsCondition.setLinkTextColor(Color.YELLOW)
        tvTermsCondition.setLinksClickable(true)
        // The terms link is the same on both panels and opens in an external viewer in a new task.
        tvTermsCondition.setOnClickListener {
            val browserIntent = Intent(Intent.ACTION_VIEW)
            browserIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            browserIntent.data =
                Uri.parse("https://files.example/studios/files/Refer_Earn_Terms_Conditions.pdf")
            startActivity(browserIntent)
        }
        tvTermsConditionInviteNow.setLinkTextColor(Color.YELLOW)
        tvTermsConditionInviteNow.setLinksClickable(true)
        tvTermsConditionInviteNow.setOnClickListener {
            val browserIntent = Intent(Intent.ACTION_VIEW)
            browserIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            browserIntent.data =
                Uri.parse("https://files.example/studios/files/Refer_Earn_Terms_Conditions.pdf")
            startActivity(browserIntent)
        }
        tvReferralLog.setOnClickListener {
            val intent = Intent(this, ReferralLogsActivity::class.java)
            startActivity(intent)
        }
        // The how-it-works dialog swaps in the configured step amount only when a limited offer
        // text is set, matching the page texts.
        tvHowItWorks.setOnClickListener {
                val builder: AlertDialog.Builder = AlertDialog.Builder(this)
                val dialogView = layoutInflater.inflate(R.layout.dialog_referral_how_it_works, null)
                builder.setView(dialogView)
                AppState.referral().run {
                    if (!limitedOfferText().isNullOrEmpty()) {
                        dialogView.findViewById<TextView>(R.id.tvSteptext1).text =
                            String.format(resources.getString(R.string.referral_step1_text), stepAmount())
                    }
                }
                val alertDialog = builder.create()


            dialogView.findViewById<AppCompatButton>(R.id.buttonClose)
                .setOnClickListener {
                    alertDialog.dismiss()
                }
            // Not cancelable, so only the Close button dismisses it; the transparent window
            // background lets the layout's own shape show.
            alertDialog.setCancelable(false)
            alertDialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            alertDialog.show()

        }
        // true opens a new OTP dialog with a new SMS receiver; false dismisses a showing dialog,
        // which runs its dismiss listener and unregisters its receiver.
        referralViewModel.pointsLoaded.observe(this) {
            if (it) {
                showOtpDialog()
            } else {
                if (otpDialog != null) {
                    if (otpDialog!!.isShowing) {
                        otpDialog!!.dismiss()
                    }
                }
            }
        }
        // A failed registration still moves on to sending an OTP when the error ends with the
        // "already exist" message (case ignored), since the number is already known. The error
        // value is read at that moment, so it must be set before registered emits false.
        referralViewModel.registered.observe(this) {
            if (it) {
                referralViewModel.fetchPoints()
            } else {
                var value = referralViewModel.error.value
                if (value != null) {
                    if (value.endsWith("User already exist with this number. Try login", true)
                    ) {
                        referralViewModel.fetchPoints()
                    }
                }
            }
        }
        // The dialog is closed whether or not verification passed; only success logs the events
        // and goes on to updateVpa.
        referralViewModel.otpVerified.observe(this) {
            if (otpDialog != null) {
                otpDialog!!.dismiss()
            }
            if (it) {
                AppUtils.logFirebaseEvent(Bundle(), "load_rnesetup_otpsuccess", this)
                AppUtils.logFirebaseEvent(Bundle(), "load_rneinvite", this)
                referralViewModel.updateVpa()
            }
        }
        referralViewModel.loading.observe(this) {
            it?.let {
                if (it) {
                    progress_referal.visibility = View.VISIBLE
                } else {
                    progress_referal.visibility = View.GONE
                }
            }
        }
        // Every non-null error is shown as a snackbar with the -1 duration argument.
        referralViewModel.error.observe(this) {
            it?.let {
                AppUtils.makeWhiteSnackbar(binding.root, it, -1)
            }
        }
        // Success repeats the invite-panel setup from onCreate, including the video and
        // first-video prompt. Failure reads error.value, which must be non-null, and sends a new
        // OTP when it mentions "Login".
        referralViewModel.vpaUpdated.observe(this) {
            if (it) {
                clReferralActivate.visibility = View.GONE
                clInviteNow.visibility = View.VISIBLE
                val youTubePlayerFragment =
                    supportFragmentManager.findFragmentById(R.id.youtube_player_referral) as YouTubePlayerSupportFragmentX
                youTubePlayerFragment.initialize(getString(R.string.google_maps_key), this)
                var fragmentTransaction =
                    supportFragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.youtube_player_referral, youTubePlayerFragment);
                fragmentTransaction.commit();
                if (sharedPreferences.getBoolean("isfirstvideo", true)) {
                    tvTotalEarningsAmount.visibility = View.GONE
                    tv_youtube_video_text.visibility = View.VISIBLE
                } else {
                    tvTotalEarningsAmount.visibility = View.VISIBLE
                    tv_youtube_video_text.visibility = View.GONE
                }
                referralViewModel.fetchTotalAmount()
            } else {
                var error = referralViewModel.error.value!!
                if (error.contains("Login")) {
                    referralViewModel.fetchPoints()
                }
            }
        }
        referralViewModel.totalAmount.observe(this) {
            binding.setTitle(referralViewModel.totalAmount.value)
            // The title must be a decimal integer string; parseInt throws otherwise. Each emission
            // may offer the rate-us dialog.
            binding.title?.let { amount -> showRateUsDialog(Integer.parseInt(amount)) }
        }
        referralViewModel.vpaLinked.observe(this) {
            if (it) {
                val mp = AppState.merchantProfile()
                mp?.let {
                    // A false or null userVerified still needs OTP verification through
                    // fetchPoints; only a true value goes straight to updateVpa.
                    if (!(it.userVerified ?: false)) {
                        referralViewModel.fetchPoints()
                    } else if (it.userVerified != null) {
                        referralViewModel.updateVpa()
                    }
                }
            }
        }
        btnActivateReferral.setOnClickListener(this)
        btnInviteNow.setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops onTick from writing into otpView after the activity has been destroyed.
        countDownTimer?.cancel()
        referralViewModel.pointsLoaded.removeObservers(this)
        referralViewModel.registered.removeObservers(this)
        referralViewModel.otpVerified.removeObservers(this)
        referralViewModel.vpaLinked.removeObservers(this)
        referralViewModel.vpaUpdated.removeObservers(this)
        referralViewModel.totalAmount.removeObservers(this)
        referralViewModel.error.removeObservers(this)
    }

    private fun showRateUsDialog(amount : Int) {
        // Shown only while the counter is below 3 and the total is positive. Later adds 1, while
        // No thanks and Rate now set it to 3, so three Later taps (0 to 3) or one of the others
        // end the prompts for good.
        if (sharedPreferences.getInt("rateUsDialog", 0) < 3){
            if (amount >0) {
                AppUtils.logFirebaseEvent(Bundle(), "load_rating_dialog", this)
                var builder: AlertDialog.Builder = AlertDialog.Builder(this)
                builder.setTitle(R.string.rate_us)
                setTitleColor(R.color.textBlue)
                builder.setCancelable(false)
                builder.setMessage(R.string.rate_us_content)
                val dialogView = LayoutInflater.from(this).inflate(R.layout.rate_now_dialog, null)
                var btnLater = dialogView.findViewById<AppCompatButton>(R.id.btLater)
                var btnNoThanks = dialogView.findViewById<AppCompatButton>(R.id.btNoThanks)
                var btnRateNow = dialogView.findViewById<AppCompatButton>(R.id.btRateNow)
                builder.setView(dialogView)
                var dialog = builder.show()

                btnLater.setOnClickListener {
                    AppUtils.logFirebaseEvent(Bundle(), "select_rating_dialog_feedback_referral", this)
                    PrefsUtils.putValue(sharedPreferences, "rateUsDialog", sharedPreferences.getInt("rateUsDialog", 0) + 1)
                    dialog.dismiss()
                    openFeedbackScreen()
                    ;
                }
                btnNoThanks.setOnClickListener {
                    AppUtils.logFirebaseEvent(Bundle(), "select_rating_dialog_no_thanks", this)
                    PrefsUtils.putValue(sharedPreferences, "rateUsDialog", 3)
                    dialog.dismiss()
                }
                btnRateNow.setOnClickListener {
                    AppUtils.logFirebaseEvent(Bundle(), "select_rating_dialog_rate_now", this)
                    openPlayStoreListing()
                    PrefsUtils.putValue(sharedPreferences, "rateUsDialog", 3)
                    dialog.dismiss()
                }
            }
        }
    }

    /**
     * Splits total seconds into days, hours, minutes and seconds. For example, 75 gives "00:01:15"
     * and 3725 gives "01:02:05", while 90061 gives "1 days 01:01:01". Below one hour, the minutes
     * fill the middle slot.
     */
    fun formatCountdown(seconds: Int): String {
        var seconds = seconds
        val sec = seconds % 60
        seconds /= 60
        if (seconds >= 60) {
            val min = seconds % 60
            seconds /= 60
            return if (seconds >= 24) {
                val hours = seconds % 24
                String.format("%d days %02d:%02d:%02d", seconds / 24, hours, min, sec)
            } else String.format("%02d:%02d:%02d", seconds, min, sec)
        }
        return String.format("00:%02d:%02d", seconds, sec)
    }

    /**
     * Empty input and wrong length get separate toasts; only exactly four characters pass.
     */
    private fun validateOtpInput(otpView: View): Boolean {
        if (otpView.findViewById<PinEntryEditText>(R.id.edt_pin_entry).text.isNullOrEmpty()) {
            Toast.makeText(
                this,
                R.string.otp_validation,
                Toast.LENGTH_LONG
            ).show()
            return false
        } else if (otpView.findViewById<PinEntryEditText>(R.id.edt_pin_entry).text.length != 4) {
            Toast.makeText(
                this,
                R.string.otp_length_validation,
                Toast.LENGTH_LONG
            ).show()
            return false
        } else {
            return true
        }
    }

    private fun startOtpTimer(otpView: View, millisInFuture: Long) {
        var secondsLeft: Long = 0
        // Ticks every second; the remaining time is truncated to whole seconds, so 89 999 ms left
        // shows 00:01:29.
        countDownTimer = object : CountDownTimer(millisInFuture, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                secondsLeft = millisUntilFinished / 1000
                otpView.findViewById<AppCompatTextView>(R.id.tv_otp_timer)?.text = formatCountdown(secondsLeft.toInt())
                otpView.findViewById<AppCompatTextView>(R.id.tv_otp_timerText).visibility =
                    View.VISIBLE
                // Resend is switched off on every tick and only switched back on in onFinish, so
                // it cannot be used while counting down.
                otpView.findViewById<AppCompatTextView>(R.id.tv_verify_otp_resend_otp)
                    .setOnClickListener(null)
            }

            override fun onFinish() {
                // When time runs out, the timer text is cleared, the label hidden and resend
                // re-enabled with a fresh fetchPoints.
                otpView.findViewById<AppCompatTextView>(R.id.tv_otp_timer)?.text = ""
                otpView.findViewById<AppCompatTextView>(R.id.tv_otp_timerText).visibility =
                    View.GONE
                otpView.findViewById<AppCompatTextView>(R.id.tv_verify_otp_resend_otp)
                    .setOnClickListener {
                        referralViewModel.fetchPoints()

                    }
            }
        }.start()
    }

    /**
     * Player callbacks other than onVideoEnded and onError need no handling here.
     */
    override fun onLoading() {

    }

    override fun onAdStarted() {
    }

    override fun onVideoStarted() {
    }

    override fun onInitializationSuccess(provider: YouTubePlayer.Provider?, youttubePlayer: YouTubePlayer?, wasRestored: Boolean) {
        // A restored player already has its state, so playback is set up only for a new player.
        if (!wasRestored && youttubePlayer != null) {
            AppState.referral().run {
                // With a configured id, playlistEnabled picks whether it is treated as a playlist
                // or a single video. The first opening (isfirstinvitenow defaulting to true) loads
                // and autoplays it, then clears the flag; later openings cue it and call play.
                if (playlistEnabled() != null && !playlistId().isNullOrEmpty()) {
                    if (playlistEnabled()!!) {
                        if (!sharedPreferences.getBoolean("isfirstinvitenow", true)){
                            youttubePlayer?.cuePlaylist(playlistId())
                            youttubePlayer?.play()
                        } else {
                            youttubePlayer?.loadPlaylist(playlistId())
                            PrefsUtils.putValue(sharedPreferences, "isfirstinvitenow", false)
                        }
                    } else {
                        if (!sharedPreferences.getBoolean("isfirstinvitenow", true)){
                            youttubePlayer?.cueVideo(playlistId())
                            youttubePlayer?.play()
                        } else {
                            youttubePlayer?.loadVideo(playlistId())
                            PrefsUtils.putValue(sharedPreferences, "isfirstinvitenow", false)
                        }
                    }
                } else {
                    // Without a usable configured id, the fixed playlist id is used with the same
                    // first-opening rule.
                    if (!sharedPreferences.getBoolean("isfirstinvitenow", true)) {
                        youttubePlayer?.cuePlaylist("PLWus5xQmuTaipkqD202bSdA7urlTWSfQ2")
                        youttubePlayer?.play()
                    } else {
                        youttubePlayer?.loadPlaylist("PLWus5xQmuTaipkqD202bSdA7urlTWSfQ2")
                        PrefsUtils.putValue(sharedPreferences, "isfirstinvitenow", false)
                    }
                }
            }
            // The listener lets onVideoEnded and onError update the earnings and video views.
            youttubePlayer?.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
            youttubePlayer?.setPlayerStateChangeListener(this);
        }
    }

    override fun onInitializationFailure(provider: YouTubePlayer.Provider?, error: YouTubeInitializationResult?) {
        // The failure clears the first-video flag, so later openings show the earnings total
        // instead of the video prompt.
        PrefsUtils.putValue(sharedPreferences, "isfirstvideo", false)
        // Recoverable errors get the library's own dialog with request code 1; others are shown as
        // a toast with the result text.
        if(error !!.isUserRecoverableError) {
            error.getErrorDialog(this, 1).show()
        }else{
            val errorMessage = String.format(getString(R.string.error_player), error.toString())
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
        }

    }
    override fun onLoaded(videoId: String?) {
    }

    /**
     * After the first full viewing, the earnings total replaces the prompt and the flag is cleared
     * so it stays that way.
     */
    override fun onVideoEnded() {
        if (sharedPreferences.getBoolean("isfirstvideo", true)) {
            tvTotalEarningsAmount.visibility = View.VISIBLE
            tv_youtube_video_text.visibility = View.GONE
            PrefsUtils.putValue(sharedPreferences, "isfirstvideo", false)
        }
    }

    /**
     * Only the flag is cleared here; the views change on the next onCreate or vpaUpdated setup.
     */
    override fun onError(error: YouTubePlayer.ErrorReason?) {
        println(error.toString())
        PrefsUtils.putValue(sharedPreferences, "isfirstvideo", false)
    }

}
