/*
 * Shows the splash layout, animates the logo, and after a 1.5-second delay starts either the
 * landing or the home screen, passing on the launching intent's goto_orders flag. While that timer
 * runs, query parameters from the launch URI and from any Firebase dynamic link are written to the
 * injected SharedPreferences under screenName, campaignDetails and partner. Campaign data from a
 * dynamic link is also sent to Firebase Analytics. Nothing orders the delayed routing against the
 * dynamic-link callback, so they run independently.
 */
package com.callatra.deazzleutility.views.activity

import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.util.PaytracLogger
import com.callatra.deazzleutility.util.AppUtils
import com.callatra.deazzleutility.util.PrefsUtils
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.api.API
import org.koin.android.ext.android.inject

class SplashActivity : BaseActivity() {
    private val tag = SplashActivity::class.java.simpleName
    /**
     * Kept so onDestroy can cancel the pending routing callback.
     */
    private var splashHandler: Handler? = null
    /**
     * Resolved from Koin on first use. The routing check reads it, and both link handlers write to
     * it.
     */
    private val sharedPreferences: SharedPreferences by lazy {
        this.inject<SharedPreferences>().value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)

        // Below API 26 (O) the overlay window type is TYPE_PHONE. From 26 on,
        // TYPE_APPLICATION_OVERLAY replaces it.
        val windowType = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_PHONE
        } else
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        window?.setType(windowType)

        AppUtils.logFirebaseEvent(Bundle(), "load_splashscreen", this)
        splashHandler = Handler()
        splashHandler?.postDelayed({
            // The landing screen is chosen when there is no user, the verified flag is null or
            // false, or isLoggedOff is true. For example, a verified user with isLoggedOff=false
            // goes home. The !! cannot throw here, because the null check just before it
            // short-circuits the or-chain.
            if (API.getUser() == null || API.getUser()?.isUserVerified == null || API.getUser()?.isUserVerified?.not()!! || sharedPreferences.getBoolean(
                    "isLoggedOff",
                    false
                )
            ) {
                val intent = Intent(this@SplashActivity, LandingActivity::class.java)
                // Copied from the launching intent unchanged, defaulting to false when absent.
                intent.putExtra("goto_orders", getIntent().getBooleanExtra("goto_orders", false))
                startActivity(intent)
                finish()
            } else {
                val intent = Intent(this@SplashActivity, HomeActivity::class.java)
                intent.putExtra("goto_orders", getIntent().getBooleanExtra("goto_orders", false))
                startActivity(intent)
                finish()
            }

        }, 1500L)

        val animatelogo = AnimationUtils.loadAnimation(this, R.anim.splashanimation)
        findViewById<ImageView>(R.id.ivsplash).startAnimation(animatelogo)

        // Handles a plain deep-link URI. screenName is stored only when the screen parameter is
        // present, but campaignDetails is rewritten for any URI, even when all three parameters
        // are missing.
        intent?.data?.let { data ->
            var source = data.getQueryParameter("source")
            var name = data.getQueryParameter("name")
            var medium = data.getQueryParameter("medium")
            var screenName = data.getQueryParameter("screen")
            screenName?.let {
                PrefsUtils.putValue(sharedPreferences, "screenName", it)
            }
            PrefsUtils.putValue(
                sharedPreferences, "campaignDetails", Gson().toJson(
                    JsonObject().apply {
                        addProperty("traffic_source_name", name)
                        addProperty("traffic_source_medium", medium)
                        addProperty("traffic_source_source", source)
                    })
            )
        }

        // DeepLinkToScreen
        val dynamicLinksTask =
            FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
        // The listener is registered with the activity, so it is removed when the activity stops.
        // A link that resolves after routing has finished this activity is not processed.
        dynamicLinksTask.addOnSuccessListener(this,
                OnSuccessListener<com.google.firebase.dynamiclinks.PendingDynamicLinkData> { pendingDynamicLinkData ->
                    if (pendingDynamicLinkData != null) {
                        val deepLink = pendingDynamicLinkData.link
                        PaytracLogger.log("SplashActivity", "pendingDynamicLink",
                            deepLink.toString())
                        deepLink?.let {
                            PaytracLogger.log("SplashActivity", "deepLinkLet", it.toString())
                            if (it.toString().contains("callatra.com")) {
                                // The screen name is the last "/" segment of the link's path, so
                                // ".../orders?utm_source=..." gives "orders". A trailing slash gives
                                // an empty name.
                                val split = it.path.orEmpty().split("/")
                                val screenName: String? = split.get(split.size - 1)

                                PrefsUtils.putValue(sharedPreferences, "screenName", screenName)
                            }

                            var source = it.getQueryParameter("utm_source")
                            var name = it.getQueryParameter("utm_campaign")
                            var medium = it.getQueryParameter("utm_medium")
                            var referralLink = it.getQueryParameter("referee_link")
                            var partner = it.getQueryParameter("partner")

                            // Referral and partner values are stored only while there is no user.
                            // A referral replaces any campaignDetails written from the plain URI
                            // above.
                            if (referralLink != null && API.getUser() == null) {
                                API.setTrackFirstSource(true)
                                PrefsUtils.putValue(
                                    sharedPreferences, "campaignDetails", Gson().toJson(
                                        JsonObject().apply {
                                            addProperty("referee_link", referralLink)
                                        })
                                )
                            }
                            if (partner != null && API.getUser() == null) {
                                PrefsUtils.putValue(
                                    sharedPreferences, "partner",
                                    partner
                                )
                            }
                            // Analytics is sent only when both utm_source and utm_campaign are
                            // present. utm_medium may still be null, and setting a user property
                            // to null clears it.
                            if(source != null && name != null){
                                val bundle = Bundle()
                                val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
                                bundle.putString("source", source)
                                bundle.putString("medium", medium)
                                bundle.putString("campaign", name)

                                firebaseAnalytics.setUserProperty("campaign", name)
                                firebaseAnalytics.setUserProperty("medium", medium)
                                firebaseAnalytics.setUserProperty("source", source)

                                AppUtils.logFirebaseEvent(bundle, "campaign_details", this)
                                // The same bundle is logged under two event names.
                                AppUtils.logFirebaseEvent(bundle, "app_open", this)
                            }
                        }
                    }
                })

        // A failure is only logged. Routing still happens when the timer fires.
        dynamicLinksTask.addOnFailureListener(this, OnFailureListener { e -> Log.d(tag, "getDynamicLink:onFailure $e") })

    }

    override fun onDestroy() {
        // Passing null removes every pending callback and message, so leaving before 1.5 s starts
        // neither screen.
        splashHandler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
