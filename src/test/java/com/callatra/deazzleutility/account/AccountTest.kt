package com.callatra.deazzleutility.account

import android.Manifest
import android.app.Activity
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.callatra.deazzleutility.binding.ActivityReferralBinding
import com.callatra.deazzleutility.onboarding.Onboarding
import com.callatra.deazzleutility.service.SmsListeningService
import android.content.ClipboardManager
import android.content.pm.PackageInfo
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import com.google.gson.Gson
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.callatra.deazzleutility.App
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.callSdk
import com.callatra.deazzleutility.idleUntil
import com.callatra.deazzleutility.LocalBackend
import com.callatra.deazzleutility.service.Access
import com.callatra.deazzleutility.service.AlwaysOnService
import com.callatra.deazzleutility.service.FloatingViewService
import com.callatra.deazzleutility.transactions.Home
import com.callatra.deazzleutility.transactions.Home.pickDate
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.callatra.deazzleutility.transactions.Ledger.app
import com.callatra.deazzleutility.transactions.Ledger.click
import com.callatra.deazzleutility.transactions.Ledger.loggedIn
import com.callatra.deazzleutility.transactions.Ledger.open
import com.callatra.deazzleutility.transactions.Ledger.settle
import com.callatra.deazzleutility.transactions.Ledger.type
import com.callatra.deazzleutility.views.activity.AboutCallatraActivity
import com.callatra.deazzleutility.views.activity.BroadcastActivity
import com.callatra.deazzleutility.views.activity.ChangeLanguageActivity
import com.callatra.deazzleutility.views.activity.DirectPaymentLinkActivity
import com.callatra.deazzleutility.views.activity.LocationActivity
import com.callatra.deazzleutility.views.activity.TestingActivity
import com.callatra.deazzleutility.views.activity.HomeActivity
import com.callatra.deazzleutility.views.activity.LandingActivity
import com.callatra.deazzleutility.views.activity.PartnerActivity
import com.callatra.deazzleutility.views.activity.ProfileActivity
import com.callatra.deazzleutility.views.activity.ReferralActivity
import com.callatra.deazzleutility.views.activity.ReferralLogsActivity
import com.callatra.deazzleutility.views.activity.SoundSettings
import com.callatra.deazzleutility.views.customviews.LogCountLayout
import com.google.android.material.navigation.NavigationView
import com.google.android.youtube.player.YouTubePlayerView
import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.AppState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import com.oblalia.deazzlesdk.model.Referral
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendStandIn
import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.google.android.gms.maps.model.LatLng
import com.callatra.deazzleutility.receiver.SmsRetrieverReceiver
import java.time.Duration
import android.os.Looper
import com.google.android.libraries.places.widget.Autocomplete
import com.callatra.deazzleutility.HostPlayServices

/** Issue 9: Refer & Earn, partners, My account, business profile, broadcast, sound settings, about. */
@RunWith(AndroidJUnit4::class)
class AccountTest {

    private val prefs get() = app.getSharedPreferences(App.PREFS_NAME, 0)

    private fun user(backend: BackendStandIn, mobile: String) =
        backend.users().values.first { it["mobile_number"].toString() == mobile }

    private fun visible(activity: Activity, id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE

    /** The row at [position] of a list, laid out. */
    private fun row(list: RecyclerView, position: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 4000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun <T : Activity> started(type: Class<T>, from: Activity): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get().also { settle() }
    }

    /** Signed up (the number is on the profile) but not verified: the device's user, as sign-up leaves it. */
    private fun unverifiedUser(device: String, mobile: String): BackendStandIn {
        val backend = LocalBackend.start()!!
        AppState.device_id = device
        callSdk<String, String> { AppState.postWithDeviceId(null, it) }.getOrThrow()
        callSdk<JsonObject, String> { AppState.registerBusiness(JsonObject().apply { addProperty("mobile_number", mobile.toLong()) }, it) }.getOrThrow()
        return backend
    }

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /** J061 (from Home's drawer): a verified user activates Refer & Earn with a name and UPI id; J064 the earnings show. */
    @Test
    fun referralActivatesWithNameAndUpiId() {
        val backend = loggedIn("9876590001")
        val home = open(HomeActivity::class.java)
        home.findViewById<NavigationView>(R.id.side_nav_view).menu.performIdentifierAction(R.id.nav_refernearn, 0)
        val screen = started(ReferralActivity::class.java, home)
        type(screen, R.id.etReferralName, "Sunil Traders")
        type(screen, R.id.etReferralUPI, "sunil.t@okdemo")
        click(screen, R.id.btnActivateReferral)
        idleUntil { visible(screen, R.id.clInviteNow) }
        assertEquals("sunil.t@okdemo", user(backend, "9876590001")["vpa"])
    }

    /** A verified user whose UPI id is linked: the referral link exists. */
    private fun activated(mobile: String): BackendStandIn {
        val backend = loggedIn(mobile)
        callSdk<String, String> { AppState.postPaymentRequest(JsonObject().apply { addProperty("vpa", "sunil@okdemo"); addProperty("name", "Sunil") }, it) }.getOrThrow()
        return backend
    }

    /** J063, J065-J068: the invite pane shares the link, opens the terms, the logs, how it works, and cues the tutorial. */
    @Test
    fun invitePaneSharesTheLinkAndShowsHelp() {
        val backend = activated("9876590016")
        val screen = open(ReferralActivity::class.java)
        assertTrue(visible(screen, R.id.clInviteNow))
        val player = screen.supportFragmentManager.findFragmentById(R.id.youtube_player_referral)!!.view as YouTubePlayerView
        assertEquals("PLWus5xQmuTaipkqD202bSdA7urlTWSfQ2", player.loadedId)

        click(screen, R.id.btnInviteNow)
        val share = shadowOf(screen).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("r/" + user(backend, "9876590016")["referral_code"]))
        click(screen, R.id.tvTermsConditionInviteNow)
        assertTrue(shadowOf(screen).nextStartedActivity.data.toString().endsWith("Refer_Earn_Terms_Conditions.pdf"))
        click(screen, R.id.tvReferralLog)
        assertEquals(ReferralLogsActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        click(screen, R.id.tvHowItWorks)
        assertTrue(dialog().isShowing)
    }

    /**
     * J064, J069: a shop referred by this user signs up with a digital payment on its phone, so the referral is
     * valid; the earnings show it and the rate-us dialog is offered, whose "rate now" opens the store listing.
     */
    @Test
    fun earningsOfAValidReferralShowAndRateUsIsOffered() {
        val code = user(activated("9876590025"), "9876590025")["referral_code"].toString()
        // the referred shop's phone: its SMS inbox holds a QuickPay payment, imported before it signs up
        val referee = "9876590026"
        AppState.logout()
        val backend = Onboarding.newDevice("device-referee")
        Onboarding.grantSms()
        Onboarding.receiveIncome()
        callSdk<String, String> { AppState.postWithDeviceId(null, it) }.getOrThrow()
        callSdk<JsonObject, String> { AppState.registerBusiness(JsonObject().apply { addProperty("mobile_number", referee.toLong()); addProperty("referee_code", code) }, it) }.getOrThrow()
        callSdk<Referral, String> { AppState.checkAccessLimit(it) }.getOrThrow()
        Robolectric.buildService(SmsListeningService::class.java, Intent(app, SmsListeningService::class.java)).create().startCommand(0, 1)
        idleUntil(30000) { !SmsListeningService.isRunning() }
        callSdk<JsonObject, String> { AppState.fetchUserByMobile(referee, it) }.getOrThrow()
        val otp = JsonObject().apply { addProperty("mobile_number", referee.toLong()); addProperty("otp", backend.lastOtp(referee)!!.toLong()); addProperty("source", "sign_up") }
        callSdk<String, String> { AppState.submitSourceRequest(otp, it) }.getOrThrow()
        callSdk<String, String> { AppState.postPaymentRequest(JsonObject().apply { addProperty("vpa", "ravi@okdemo") }, it) }.getOrThrow()

        loggedIn("9876590025")
        val screen = open(ReferralActivity::class.java)
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btRateNow) != null }
        val binding = DataBindingUtil.getBinding<ActivityReferralBinding>(screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
        assertEquals("50", binding.titleText.text.toString())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btRateNow).performClick()
        settle()
        assertTrue(shadowOf(screen).nextStartedActivity.data.toString().endsWith("details?id=" + app.packageName))
        assertEquals(3, prefs.getInt("rateUsDialog", 0))
    }

    /** J070: opened from a notification that updates the offer: the access check runs and the stand-in's offer is shown. */
    @Test
    fun notificationUpdatesTheOffer() {
        loggedIn("9876590017")
        val intent = Intent(app, ReferralActivity::class.java)
            .putExtra("referral_type", "retention").putExtra("update_referral_config", "true")
        val screen = Robolectric.buildActivity(ReferralActivity::class.java, intent).setup().get()
        idleUntil { screen.findViewById<TextView>(R.id.tvLimitedOfferText).text.toString() == "Earn Rs 50 for every shop you refer" }
    }

    /** The UPI id must fit the pattern: a VPA of another shape is refused and nothing is sent. */
    @Test
    fun upiIdOfOtherShapeIsRefused() {
        val backend = loggedIn("9876590002")
        val screen = open(ReferralActivity::class.java)
        type(screen, R.id.etReferralName, "Sunil Traders")
        type(screen, R.id.etReferralUPI, "su@ok")
        click(screen, R.id.btnActivateReferral)
        assertEquals(screen.getString(R.string.vpa_regex_validation), ShadowToast.getTextOfLatestToast())
        assertNull(user(backend, "9876590002")["vpa"])
    }

    /** J062 (opened from a notification): an unverified number gets the OTP step; a wrong OTP is refused, the right one verifies it. */
    @Test
    fun referralVerifiesTheNumberByOtp() {
        val mobile = "9876590005"
        val backend = unverifiedUser("device-referral-otp", mobile)
        val intent = Intent(app, ReferralActivity::class.java)
            .putExtra("notification_tap_event", "load_notif_reward1").putExtra("referral_type", "activation")
            .putExtra("update_referral_config", "true")
        val screen = Robolectric.buildActivity(ReferralActivity::class.java, intent).setup().get()
        idleUntil { screen.findViewById<TextView>(R.id.tvLimitedOfferText).text.toString() == "Earn Rs 50 for every shop you refer" }
        type(screen, R.id.etReferralName, "Sunil Traders")
        type(screen, R.id.etReferralUPI, "sunil.t@okdemo")

        fun enterOtp(otp: (String) -> String) {
            click(screen, R.id.btnActivateReferral)
            idleUntil { screen.otpDialog?.isShowing == true }
            screen.otpDialog!!.findViewById<EditText>(R.id.edt_pin_entry)!!.setText(otp(backend.lastOtp(mobile)!!))
            screen.otpDialog!!.findViewById<View>(R.id.btn_verify_otp)!!.performClick()
            idleUntil { !screen.otpDialog!!.isShowing }
            settle()
        }
        // a resend once the countdown ends opens a new dialog; the user closes both, and their SMS receivers go
        fun smsReceivers() = shadowOf(app).registeredReceivers.count { it.broadcastReceiver is SmsRetrieverReceiver }
        val receivers = smsReceivers()
        click(screen, R.id.btnActivateReferral)
        idleUntil { screen.otpDialog?.isShowing == true }
        val first = screen.otpDialog!!
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        first.findViewById<View>(R.id.tv_verify_otp_resend_otp)!!.performClick()
        idleUntil { screen.otpDialog !== first && screen.otpDialog!!.isShowing }
        first.dismiss()
        screen.otpDialog!!.dismiss()
        settle()
        assertEquals(receivers, smsReceivers())

        enterOtp { sent -> if (sent == "1111") "2222" else "1111" }
        assertEquals(false, user(backend, mobile)["user_verified"])
        assertFalse(visible(screen, R.id.clInviteNow))

        enterOtp { sent -> sent }
        idleUntil { visible(screen, R.id.clInviteNow) }
        assertEquals(true, user(backend, mobile)["user_verified"])
        assertEquals("sunil.t@okdemo", user(backend, mobile)["vpa"])
    }

    /** J071, J073: the referred users with their counts; one referral's status and reason. */
    @Test
    fun referralLogsListReferredUsersWithCounts() {
        val backend = loggedIn("9876590006")
        val code = user(backend, "9876590006")["referral_code"].toString()
        loggedIn("9876590007")
        callSdk<String, String> { AppState.submitUserInfo(JsonObject().apply { addProperty("referee_code", code) }, it) }.getOrThrow()
        loggedIn("9876590008")
        callSdk<String, String> { AppState.submitUserInfo(JsonObject().apply { addProperty("referee_code", code); addProperty("vpa", "ravi@okdemo") }, it) }.getOrThrow()
        loggedIn("9876590006")
        val screen = open(ReferralLogsActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rv_referral_logs)
        idleUntil { list.adapter!!.itemCount == 2 }
        assertEquals("1", screen.findViewById<LogCountLayout>(R.id.log_count_pending).tvCount.text.toString())
        assertEquals("1", screen.findViewById<LogCountLayout>(R.id.log_count_invalid).tvCount.text.toString())
        assertEquals("0", screen.findViewById<LogCountLayout>(R.id.log_count_valid).tvCount.text.toString())
        row(list, 0).performClick()
        settle()
        assertEquals("No digital payments in the last 7 days", dialog().findViewById<TextView>(R.id.tvDescDetail)!!.text.toString())
        assertEquals(SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date()), dialog().findViewById<TextView>(R.id.tvDate)!!.text.toString())
        dialog().findViewById<View>(R.id.btnClose)!!.performClick()

        // J072: only the pending ones
        shadowOf(screen).clickMenuItem(R.id.action_item_filter)
        settle()
        val sheet = screen.supportFragmentManager.findFragmentByTag("referralLogFilter")!!.requireView()
        sheet.findViewById<CompoundButton>(R.id.chk_valid).isChecked = false
        sheet.findViewById<CompoundButton>(R.id.chk_invalid).isChecked = false
        sheet.findViewById<View>(R.id.btn_apply_filter_order).performClick()
        idleUntil { list.adapter!!.itemCount == 1 }
        assertEquals("9876590007", row(list, 0).findViewById<TextView>(R.id.tv_referral_mobile).text.toString())

        // J072 with dates: from yesterday to today, the valid and invalid ones
        shadowOf(screen).clickMenuItem(R.id.action_item_filter)
        settle()
        val dates = screen.supportFragmentManager.findFragmentByTag("referralLogFilter")!!.requireView()
        pickDate(dates.findViewById(R.id.edt_referral_from_date), 1)
        pickDate(dates.findViewById(R.id.edt_referral_to_date), 0)
        dates.findViewById<CompoundButton>(R.id.chk_valid).isChecked = true
        dates.findViewById<CompoundButton>(R.id.chk_invalid).isChecked = true
        dates.findViewById<CompoundButton>(R.id.chk_pending).isChecked = false
        dates.findViewById<View>(R.id.btn_apply_filter_order).performClick()
        idleUntil { list.adapter!!.itemCount == 1 && row(list, 0).findViewById<TextView>(R.id.tv_referral_mobile).text.toString() == "9876590008" }
    }

    /** J052, J053: the partner the user came with is listed; consent to all is given, then withdrawn for it. */
    @Test
    fun partnerConsentIsGivenAndWithdrawn() {
        val backend = loggedIn("9876590009")
        val partner = user(backend, "9876590009")
        callSdk<String, String> { AppState.submitUserInfo(JsonObject().apply { addProperty("business_name", "Alder Trust Finance") }, it) }.getOrThrow()
        loggedIn("9876590011")
        callSdk<String, String> { AppState.submitUserInfo(JsonObject().apply { addProperty("referee_code", partner["referral_code"].toString()) }, it) }.getOrThrow()
        val screen = open(PartnerActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rvItemsPartnerList)
        idleUntil { list.adapter!!.itemCount == 1 }
        assertEquals("Alder Trust Finance", row(list, 0).findViewById<TextView>(R.id.tvPartnerName).text.toString())
        // J054: the partner's code
        row(list, 0).performClick()
        settle()
        assertTrue(dialog().findViewById<TextView>(R.id.etPartnerCode)!!.text.toString().endsWith(partner["referral_code"].toString()))
        dialog().findViewById<View>(R.id.btnActivate)!!.performClick()

        click(screen, R.id.tvDataSharing)
        dialog().findViewById<View>(R.id.btnAllow)!!.performClick()
        idleUntil { user(backend, "9876590011")["x_consents"] == listOf(partner["referral_code"]) }
        idleUntil { row(list, 0).findViewById<CompoundButton>(R.id.switchPartner).isChecked }

        row(list, 0).findViewById<CompoundButton>(R.id.switchPartner).performClick()
        idleUntil { (user(backend, "9876590011")["x_consents"] as List<*>).isEmpty() }
        idleUntil { !row(list, 0).findViewById<CompoundButton>(R.id.switchPartner).isChecked && !prefs.getBoolean("all_partners_allowed", true) }
    }

    /** J054 for a Kestrel Lending partner listed alone: the dialog shows that partner's code. */
    @Test
    fun aPartnerListedAloneShowsItsOwnCode() {
        val backend = loggedIn("9876590013")
        val partner = user(backend, "9876590013")
        callSdk<String, String> { AppState.submitUserInfo(JsonObject().apply { addProperty("business_name", "Kestrel Lending") }, it) }.getOrThrow()
        loggedIn("9876590014")
        callSdk<String, String> { AppState.submitUserInfo(JsonObject().apply { addProperty("referee_code", partner["referral_code"].toString()) }, it) }.getOrThrow()
        val list = open(PartnerActivity::class.java).findViewById<RecyclerView>(R.id.rvItemsPartnerList)
        idleUntil { list.adapter!!.itemCount == 1 }
        row(list, 0).performClick()
        settle()
        assertTrue(dialog().findViewById<TextView>(R.id.etPartnerCode)!!.text.toString().endsWith(partner["referral_code"].toString()))
    }

    /** J057: the real-time sync switch starts the service and is remembered. */
    @Test
    fun realTimeSyncSwitchStartsTheService() {
        loggedIn("9876590012")
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java, "com.callatra.deazzleutility.lifecycle-process")
        val home = open(HomeActivity::class.java)
        home.findViewById<NavigationView>(R.id.side_nav_view).menu.performIdentifierAction(R.id.nav_settings, 0)
        val screen = started(ProfileActivity::class.java, home)
        val list = screen.findViewById<RecyclerView>(R.id.rvItems)
        row(list, 2).findViewById<CompoundButton>(R.id.toggle).performClick()
        settle()
        assertTrue(prefs.getBoolean("isAlwaysOn", false))
        val started = generateSequence { shadowOf(app).nextStartedService }.map { it.component?.className }.toList()
        assertTrue(started.contains(AlwaysOnService::class.java.name))
    }

    /** J058: the order-capture switch asks for the overlay, then the accessibility permission, then starts the floating view. */
    @Test
    fun orderCaptureSwitchAsksPermissionsAndStartsTheFloatingView() {
        loggedIn("9876590023")
        val screen = open(ProfileActivity::class.java)
        row(screen.findViewById(R.id.rvItems), 3).findViewById<CompoundButton>(R.id.toggle).performClick()
        settle()
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        val overlay = shadowOf(screen).nextStartedActivityForResult
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.action)
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(screen).receiveResult(overlay.intent, Activity.RESULT_OK, null)
        settle()
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        val accessibility = shadowOf(screen).nextStartedActivityForResult
        assertEquals(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS, accessibility.intent.action)
        android.provider.Settings.Secure.putInt(app.contentResolver, android.provider.Settings.Secure.ACCESSIBILITY_ENABLED, 1)
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
            app.packageName + "/" + Access::class.java.canonicalName)
        shadowOf(screen).receiveResult(accessibility.intent, Activity.RESULT_OK, null)
        settle()
        val started = generateSequence { shadowOf(app).nextStartedService }.map { it.component?.className }.toList()
        assertTrue(started.contains(FloatingViewService::class.java.name))
    }

    /** J132: a number not yet verified is verified by OTP when the business profile is saved. */
    @Test
    fun businessProfileVerifiesTheNumberByOtp() {
        val mobile = "9876590024"
        val backend = unverifiedUser("device-profile-otp", mobile)
        callSdk<Referral, String> { AppState.checkAccessLimit(it) }.getOrThrow()
        val screen = open(ProfileActivity::class.java)
        row(screen.findViewById(R.id.rvItems), 6).performClick()
        settle()
        type(screen, R.id.etUserName, "Sunil Kumar")
        type(screen, R.id.etBusinessName, "Sunil Traders")
        type(screen, R.id.autoTextViewCategory, "Kirana")
        type(screen, R.id.actv_Business_location_profile, "MG Road, Pune")
        click(screen, R.id.btnSave)
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true && dialog().findViewById<View>(R.id.edt_pin_entry) != null }
        dialog().findViewById<EditText>(R.id.edt_pin_entry)!!.setText(backend.lastOtp(mobile))
        dialog().findViewById<View>(R.id.btn_verify_otp)!!.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "User Verified Successfully" }
        assertEquals(true, user(backend, mobile)["user_verified"])
        assertEquals("Sunil Traders", user(backend, mobile)["business_name"])
    }

    /** J060: log out after confirming: the user is cleared and Landing opens. */
    @Test
    fun logoutClearsTheUser() {
        loggedIn("9876590013")
        val screen = open(ProfileActivity::class.java)
        row(screen.findViewById(R.id.rvItems), 5).performClick()
        settle()
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        assertTrue(prefs.getBoolean("isLoggedOff", false))
        assertNull(AppState.getCurrentUser())
        val landing = shadowOf(screen).nextStartedActivity
        assertEquals(LandingActivity::class.java.name, landing.component!!.className)
        assertTrue(landing.getBooleanExtra("isFromlogout", false))
        assertTrue(screen.isFinishing)
    }

    /** J130: the business profile is edited and saved. */
    @Test
    fun businessProfileIsSaved() {
        val backend = loggedIn("9876590014")
        val screen = open(ProfileActivity::class.java)
        row(screen.findViewById(R.id.rvItems), 6).performClick()
        settle()
        type(screen, R.id.etUserName, "Sunil Kumar")
        type(screen, R.id.etBusinessName, "Sunil Traders")
        type(screen, R.id.autoTextViewCategory, "Kirana")
        type(screen, R.id.actv_Business_location_profile, "MG Road, Pune")
        type(screen, R.id.etUPI, "sunil@okdemo")
        click(screen, R.id.btnSave)
        idleUntil { ShadowToast.getTextOfLatestToast() == "Profile Update Successfully" }
        val saved = user(backend, "9876590014")
        assertEquals("Sunil Traders", saved["business_name"])
        assertEquals("Kirana", saved["business_category"])
        assertEquals("MG Road, Pune", saved["business_location"])
    }

    /** J010-J013: ready templates are browsed and one picked; a message is saved as own, then deleted. */
    @Test
    fun broadcastTemplatesArePickedSavedAndDeleted() {
        val backend = loggedIn("9876590015")
        val screen = open(BroadcastActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rv_templates)
        idleUntil { list.adapter!!.itemCount == 3 }
        // the screen loads the templates twice (onCreate and the spinner's first selection): the second answer lands too
        Thread.sleep(1000)
        settle()
        row(list, 1).performClick()
        settle()
        assertEquals("New stock has arrived. Send us your order on WhatsApp!", screen.findViewById<EditText>(R.id.edt_template).text.toString())

        type(screen, R.id.edt_template, "Diwali offer: 10% off on all sweets")
        click(screen, R.id.btn_add_template)
        idleUntil { (user(backend, "9876590015")["x_templates"] as List<*>).size == 1 && screen.findViewById<EditText>(R.id.edt_template).text.isEmpty() }
        type(screen, R.id.edt_template, "Open on Sunday")
        click(screen, R.id.btn_add_template)
        idleUntil { (user(backend, "9876590015")["x_templates"] as List<*>).size == 2 }

        val spinner = screen.findViewById<android.widget.Spinner>(R.id.spinner_templates)
        spinner.setSelection(1)
        spinner.onItemSelectedListener!!.onItemSelected(spinner, spinner.selectedView, 1, 1)
        idleUntil { list.adapter!!.itemCount == 2 }
        val removed = Home.removalsTold(list)
        row(list, 0).findViewById<View>(R.id.btn_trash).performClick()
        idleUntil { (user(backend, "9876590015")["x_templates"] as List<*>).size == 1 }
        idleUntil { list.adapter!!.itemCount == 1 }
        assertEquals(1, removed())
    }

    /**
     * J079: the gateways of the SMS rules are listed on, the banks of the stored payments apart; one gateway
     * switched off leaves the announced list, and a switch in either list stays off when the screen is reopened.
     */
    @Test
    fun gatewaySwitchedOffIsNotAnnounced() {
        Home.withImportedSms("device-sound", "9876590003")
        val first = Robolectric.buildActivity(SoundSettings::class.java).setup()
        val screen = first.get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_pgs)
        val banks = screen.findViewById<RecyclerView>(R.id.rv_banks)
        idleUntil { list.adapter!!.itemCount > 0 && banks.adapter!!.itemCount > 0 }
        val all = list.adapter!!.itemCount
        click(screen, R.id.tvPaymentGateway)
        val announced = { Gson().fromJson(prefs.getString("lpgs", "[]"), Array<String>::class.java).toList() }
        assertEquals(all, announced().size)
        row(list, 0).findViewById<CompoundButton>(R.id.switch_audio_cue).performClick()
        row(banks, 0).findViewById<CompoundButton>(R.id.switch_audio_cue).performClick()
        settle()
        assertEquals(all - 1, announced().size)

        first.pause().stop().destroy()
        val again = open(SoundSettings::class.java)
        val lists = listOf(R.id.rv_pgs, R.id.rv_banks).map { again.findViewById<RecyclerView>(it) }
        idleUntil { lists.all { it.adapter!!.itemCount > 0 } }
        lists.forEach { assertFalse(row(it, 0).findViewById<CompoundButton>(R.id.switch_audio_cue).isChecked) }
    }

    /** J055, J056, J059 and J009: My account's items open language, direct links and about, which shows the bundled page. */
    @Test
    fun accountItemsOpenTheirScreens() {
        loggedIn("9876590004")
        val profile = open(ProfileActivity::class.java)
        val items = profile.findViewById<RecyclerView>(R.id.rvItems)
        row(items, 0).performClick()
        val language = shadowOf(profile).nextStartedActivityForResult
        assertEquals(ChangeLanguageActivity::class.java.name, language.intent.component!!.className)
        assertEquals(400, language.requestCode)
        row(items, 1).performClick()
        assertEquals(DirectPaymentLinkActivity::class.java.name, shadowOf(profile).nextStartedActivity.component!!.className)
        row(items, 4).performClick()
        val screen = started(AboutCallatraActivity::class.java, profile)
        assertEquals("file:///android_asset/aboutus.html",
            shadowOf(screen.findViewById<WebView>(R.id.about_webview)).lastLoadedUrl)
        assertTrue(app.assets.open("aboutus.html").bufferedReader().readText().contains("<html", ignoreCase = true))
    }

    /** J014-J017: a photo is attached, the draft is shared with it, copied, and cleared. */
    @Test
    fun broadcastDraftIsSharedCopiedAndCleared() {
        loggedIn("9876590018")
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val screen = open(BroadcastActivity::class.java)
        type(screen, R.id.edt_template, "Fresh mangoes today")
        click(screen, R.id.btn_attach_image)
        val picker = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, null)
        settle()
        assertTrue(visible(screen, R.id.iv_attach))

        click(screen, R.id.btn_broadcast)
        val chooser = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Fresh mangoes today", share.getStringExtra(Intent.EXTRA_TEXT))
        assertTrue(share.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM).toString().startsWith("content://com.callatra.deazzleutility.provider/"))

        click(screen, R.id.btn_copy_text)
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        assertEquals("Fresh mangoes today", clipboard.primaryClip!!.getItemAt(0).text.toString())
        click(screen, R.id.btn_clear_all)
        assertEquals("", screen.findViewById<EditText>(R.id.edt_template).text.toString())
        assertFalse(visible(screen, R.id.iv_attach))
    }

    /** J023, J024: m_swipe is enabled through the register and OTP steps; its status and MID follow. */
    @Test
    fun mSwipeIsEnabledThroughTheOtpSteps() {
        val backend = loggedIn("9876590019")
        val screen = open(DirectPaymentLinkActivity::class.java)
        click(screen, R.id.btnEnable)
        screen.dialog!!.findViewById<View>(R.id.btn_connect_mswipe)!!.performClick()
        settle()
        screen.dialog!!.findViewById<EditText>(R.id.etReferralMobileAlert)!!.setText("98765-0099")
        screen.dialog!!.findViewById<View>(R.id.btn_register)!!.performClick()
        assertEquals(screen.getString(R.string.mobile_length_validation), ShadowToast.getTextOfLatestToast())
        screen.dialog!!.findViewById<EditText>(R.id.etReferralMobileAlert)!!.setText("9876500099")
        screen.dialog!!.findViewById<View>(R.id.btn_register)!!.performClick()
        idleUntil { screen.dialog?.findViewById<View>(R.id.edt_pin_entry) != null && screen.dialog!!.isShowing }
        screen.dialog!!.findViewById<EditText>(R.id.edt_pin_entry)!!.setText(backend.lastOtp("m_swipe:9876500099"))
        screen.dialog!!.findViewById<View>(R.id.btn_verify_otp)!!.performClick()
        idleUntil { screen.dialog?.findViewById<View>(R.id.btn_ok_mswipe) != null && screen.dialog!!.isShowing }
        screen.dialog!!.findViewById<View>(R.id.btn_ok_mswipe)!!.performClick()
        idleUntil { !screen.findViewById<View>(R.id.btnEnable).isEnabled }
        assertEquals(screen.getString(R.string.enabled), screen.findViewById<TextView>(R.id.btnEnable).text.toString())
        idleUntil { screen.findViewById<TextView>(R.id.tvMidStatus).text.startsWith("MSW0099") }
    }

    /** J022, J025: the gateways of the SMS rules (not the banks) are listed as direct links; support opens a WhatsApp chat. */
    @Test
    fun directLinksListGatewaysAndSupportOpensWhatsApp() {
        val backend = loggedIn("9876590020")
        @Suppress("UNCHECKED_CAST") val rules = (backend.config()["paymentGateways"] as List<Map<String, Any>>)
            .filter { it["payment_type"] !in listOf("bank_credit", "bank_debit") }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })
        val screen = open(DirectPaymentLinkActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rvItemsDirectLinkPayments)
        idleUntil { list.adapter?.itemCount == rules.map { it["value"] }.distinct().size }
        assertEquals(rules[0]["ui_name"], row(list, 0).findViewById<TextView>(R.id.tv_payment_source_name).text.toString())
        click(screen, R.id.tvwhatsappus)
        assertEquals("https://api.whatsapp.com/send?phone=" + screen.getString(R.string.support_contact_no),
            shadowOf(screen).nextStartedActivity.data.toString())
    }

    /** J031 with location off: turned on from the settings dialog, the picker shows the fix and answers that the permission is held. */
    @Test
    fun locationTurnedOnFromTheDialogShowsTheFix() {
        loggedIn("9876590033")
        val shop = LatLng(18.5204, 73.8567)
        HostPlayServices.reset()
        HostPlayServices.places[shop] = "Shivaji Nagar, Pune"
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        val picker = Robolectric.buildActivity(LocationActivity::class.java).setup()
        settle()
        picker.pause()
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = shop.latitude; longitude = shop.longitude; time = System.currentTimeMillis() })
        shadowOf(picker.get()).callOnActivityResult(100, Activity.RESULT_OK, null)
        picker.resume()
        settle()
        assertEquals("Shivaji Nagar, Pune", picker.get().findViewById<TextView>(R.id.tv_address).text.toString())
        click(picker.get(), R.id.btn_save_location)
        assertTrue(shadowOf(picker.get()).resultIntent.getBooleanExtra("isPermissionGranted", false))
    }

    /** J131 (J031 without the location permission): the picker's answer fills the profile's location with the default. */
    @Test
    fun locationPickedWithoutPermissionFallsBackToIndia() {
        loggedIn("9876590021")
        val profile = open(ProfileActivity::class.java)
        row(profile.findViewById(R.id.rvItems), 6).performClick()
        settle()
        click(profile, R.id.actv_Business_location_profile)
        val request = shadowOf(profile).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(LocationActivity::class.java, request.intent).setup().get()
        click(picker, R.id.btn_save_location)
        assertTrue(picker.isFinishing)
        val answer = shadowOf(picker).resultIntent
        assertFalse(answer.getBooleanExtra("isPermissionGranted", true))
        shadowOf(profile).receiveResult(request.intent, shadowOf(picker).resultCode, answer)
        settle()
        assertEquals("India", profile.findViewById<EditText>(R.id.actv_Business_location_profile).text.toString())
    }

    /** The device holds the location permission and a GPS fix at [fix]; the host's Play services name [places]. */
    private fun pickerWithFix(fix: LatLng, vararg places: Pair<LatLng, String>): Triple<ProfileActivity, Intent, LocationActivity> {
        HostPlayServices.reset()
        HostPlayServices.places.putAll(places)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = fix.latitude; longitude = fix.longitude; time = System.currentTimeMillis() })
        val profile = open(ProfileActivity::class.java)
        row(profile.findViewById(R.id.rvItems), 6).performClick()
        settle()
        click(profile, R.id.actv_Business_location_profile)
        val request = shadowOf(profile).nextStartedActivityForResult.intent
        return Triple(profile, request, Robolectric.buildActivity(LocationActivity::class.java, request).setup().get().also { settle() })
    }

    /** J031 with the permission: the map shows the device's fix and its address; confirmed, the address is saved in the profile. */
    @Test
    fun locationShownWithPermissionReachesTheProfile() {
        val backend = loggedIn("9876590031")
        val shop = LatLng(18.5204, 73.8567)
        val (profile, request, picker) = pickerWithFix(shop, shop to "Shivaji Nagar, Pune")
        assertEquals("Shivaji Nagar, Pune", picker.findViewById<TextView>(R.id.tv_address).text.toString())
        assertEquals(listOf(shop), HostPlayServices.map!!.markers)
        assertEquals(18f, HostPlayServices.map!!.camera.zoom)
        click(picker, R.id.btn_save_location)
        val answer = shadowOf(picker).resultIntent
        assertTrue(answer.getBooleanExtra("isPermissionGranted", false))
        assertEquals(18.5204, answer.getDoubleExtra("lat", 0.0), 1e-6)
        shadowOf(profile).receiveResult(request, shadowOf(picker).resultCode, answer)
        settle()
        assertEquals("Shivaji Nagar, Pune", profile.findViewById<EditText>(R.id.actv_Business_location_profile).text.toString())
        type(profile, R.id.etUserName, "Sunil Kumar")
        type(profile, R.id.etBusinessName, "Sunil Traders")
        type(profile, R.id.autoTextViewCategory, "Kirana")
        click(profile, R.id.btnSave)
        idleUntil { ShadowToast.getTextOfLatestToast() == "Profile Update Successfully" }
        assertEquals("Shivaji Nagar, Pune", user(backend, "9876590031")["business_location"])
    }

    /** J032: a place picked in the Places search moves the map there, and the address and position follow it. */
    @Test
    fun placePickedMovesTheMap() {
        loggedIn("9876590032")
        val home = LatLng(18.5204, 73.8567)
        val park = LatLng(18.5362, 73.8940)
        val (_, _, picker) = pickerWithFix(home, home to "Shivaji Nagar, Pune", park to "North Main Road, Koregaon Park, Pune")
        click(picker, R.id.tv_address)
        val search = shadowOf(picker).nextStartedActivityForResult
        assertEquals(Autocomplete.ACTION_AUTOCOMPLETE, search.intent.action)
        shadowOf(picker).receiveResult(search.intent, Activity.RESULT_OK, Intent().putExtra("place_id", "p1").putExtra("place_name", "Koregaon Park")
            .putExtra("place_address", "Koregaon Park, Pune").putExtra("place_lat", park.latitude).putExtra("place_lng", park.longitude))
        settle()
        assertEquals(park, HostPlayServices.map!!.camera.target)
        assertEquals(listOf(park), HostPlayServices.map!!.markers)
        assertEquals("North Main Road, Koregaon Park, Pune", picker.findViewById<TextView>(R.id.tv_address).text.toString())
        click(picker, R.id.btn_save_location)
        val answer = shadowOf(picker).resultIntent
        assertEquals(park.latitude, answer.getDoubleExtra("lat", 0.0), 1e-6)
        assertEquals("North Main Road, Koregaon Park, Pune", answer.getStringExtra("address"))
    }

    /** J081, J082: the test screen cues its video, warns without the overlay permission, and opens the referral logs. */
    @Test
    fun testScreenCuesTheVideoAndOpensLogs() {
        loggedIn("9876590022")
        val screen = open(TestingActivity::class.java)
        assertEquals("cq2iTHoLrt0", screen.findViewById<YouTubePlayerView>(R.id.youtube_player).loadedId)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Draw over other app permission not available."))
        click(screen, R.id.btn_referral_logs)
        assertEquals(ReferralLogsActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
