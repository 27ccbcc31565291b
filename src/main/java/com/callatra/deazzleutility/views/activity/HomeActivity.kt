package com.callatra.deazzleutility.views.activity

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.callatra.deazzleutility.ActivityListenerManager
import com.callatra.deazzleutility.util.AppUtils
import com.callatra.deazzleutility.viewmodel.TransactionViewModel2

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.e.f_2
import com.google.gson.reflect.TypeToken

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Hosts the store, feedback and WhatsApp helpers and the listener classes used by its dialogs.
 */
class HomeActivity : BaseActivity() {

    private val localeSettings: ActivityListenerManager by inject()
    private val sharedPreferences: SharedPreferences by inject()
    private val homeViewModel: TransactionViewModel2 by viewModel()


    private fun openRatingOnStore() {
        val appStoreUrl: String =
            "https://play.google.com/store/apps/details?id=${applicationContext.packageName}"
        val browsingIntent = Intent(Intent.ACTION_VIEW)
        browsingIntent.data = Uri.parse(appStoreUrl)
        // NO_HISTORY keeps the opened page out of the back stack, so returning lands back here.
        browsingIntent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        try {
            startActivity(browsingIntent)
        } catch (e: ActivityNotFoundException) {
            Log.e("StoreRate", "Play Store App not installed!")
        }
    }

    private fun openFeedback() {
        startActivity(Intent(this, ContactCallatraActivity::class.java))
    }


    object DialogDismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    class WhatsAppCallClickListener(private val builder: AlertDialog.Builder, private val activity: HomeActivity) :
        DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            AppUtils.logEvent(Bundle(), "select_call_callsupport", activity)
            val mobile = "+91 0000000000"

            val url = "https://api.whatsapp.com/send?phone=$mobile"
            try {
                val pm = builder.context.packageManager
                // Serves as an installed check: it throws NameNotFoundException when the package
                // is absent, which leads to the toast. The intent itself is not tied to that
                // package.
                pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(url)
                activity.startActivity(i)
            } catch (e: PackageManager.NameNotFoundException) {
                Toast.makeText(
                    activity,
                    "WhatsApp app is not installed in your phone,Please go to playstore to install.",
                    Toast.LENGTH_SHORT
                ).show()
                e.printStackTrace()
            }
        }

    }




    class RatingFeedbackClickListener(private val dialog: AlertDialog, private val activity: HomeActivity) :
        View.OnClickListener {

        /**
         * Dismisses before opening feedback, so the dialog is gone when the new screen starts.
         */
        override fun onClick(v: View?) {
            AppUtils.logEvent(Bundle(), "select_rating_dialog_feedback_home", activity)
            dialog.dismiss()
            activity.openFeedback()

        }
    }

    class RatingNoThanksClickListener(private val dialog: AlertDialog, private val activity: HomeActivity) :
        View.OnClickListener {

        override fun onClick(v: View?) {
            AppUtils.logEvent(Bundle(), "select_rating_dialog_no_thanks_home", activity)
            dialog.dismiss()

        }
    }

    class RatingRateNowClickListener(private val dialog: AlertDialog, private val activity: HomeActivity) :
        View.OnClickListener {

        /**
         * Opens the store first, then dismisses; the store failure path still dismisses.
         */
        override fun onClick(v: View?) {
            AppUtils.logEvent(Bundle(), "select_rating_dialog_rate_now_home", activity)
            activity.openRatingOnStore()
            dialog.dismiss()
        }
    }

    /**
     * Subclassing keeps the ArrayList<String> type argument for Gson, which erasure would
     * otherwise drop.
     */
    class StringListTypeToken : TypeToken<ArrayList<String>>()

    /**
     * Failures are deliberately swallowed; nothing is logged or retried.
     */
    object FailureLogger : OnFailureListener {
        override fun onFailure(exc: Exception) {

        }
    }

    /**
     * Hands the result back through the array; link needs at least one slot, and link[0] keeps its
     * prior value until success.
     */
    class DynamicLinkResultListener(private val link: Array<Any?>) : OnSuccessListener<f_2> {
        override fun onSuccess(shortDynamicLink: f_2) {
            this.link[0] = shortDynamicLink.e()
        }
    }

}
