/*
 * Gathers stateless helpers in one object with no fields: analytics logging, Calendar-based date
 * ranges, text and number formatting, lookup tables that turn payment, report and status codes
 * into drawable, color or string resource ids, and builders for dialogs, snackbars, notifications
 * and linked terms text. Most functions take everything they need as arguments, and some also read
 * app-wide values through App. showSettlementNotification is the one function that composes
 * others: it builds its action with createActionPendingIntent and records itself through
 * logFirebaseEvent before posting.
 */
package com.callatra.deazzleutility.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.MutableLiveData
import com.callatra.deazzleutility.App
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.data.Template
import com.callatra.deazzleutility.listener.DialogButtonListener
import com.callatra.deazzleutility.receiver.NotificationBroadcastReceiver
import com.callatra.deazzleutility.service.Access
import com.callatra.deazzleutility.service.ForegroundTaskCheck
import com.callatra.deazzleutility.views.activity.SettlementActivity
import com.facebook.appevents.AppEventsLogger
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.oblalia.deazzlesdk.model.PaymentDetails
import com.oblalia.deazzlesdk.order.Order
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.ExecutionException

object AppUtils {

/**
 * Returns true if the phone number is non-empty and not the literal "null".
 */
@JvmStatic
fun isPhoneNumberPresent(phoneNumberUser: String?): Boolean {
    return !phoneNumberUser.isNullOrEmpty() && phoneNumberUser != "null"
}

/**
 * Logs one event to both Firebase Analytics and the Facebook app events logger under the same
 * name; a null context falls back to the application context from App.
 */
fun logFirebaseEvent(bundle: Bundle, event: String, context: Context?) {
    val ctx = context ?: App.getAppContext()
    val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
    
    // Writes the session id into the caller's bundle, so the bundle passed in is changed and
    // carries this extra key afterwards.
    bundle.putString(ctx.getString(R.string.firebase_session_id_event), App.getSessionId())
    
    var eventName = event
    // The flag is compared as the string "true", so for a new user an event "login" is sent as
    // "new_login" to both loggers.
    if ("true" == App.getNewUserFlag()) {
        // Prepend "new_" to the event name
        eventName = "new_$event"
    }

    firebaseAnalytics.logEvent(eventName, bundle)
    AppEventsLogger.newLogger(ctx).logEvent(eventName) // Facebook event logger
}

/**
 * Checks if the app is currently in the foreground by running ForegroundTaskCheck and waiting for its result.
 * Returns false if the check fails.
 */
fun isAppInForeground(context: Context): Boolean {
    return try {
        // get() waits for the check to finish; an interrupted or failed check is reported as not
        // in foreground rather than thrown.
        val result = ForegroundTaskCheck().execute(context).get()
        result
    } catch (e: ExecutionException) {
        e.printStackTrace()
        false
    } catch (e: InterruptedException) {
        e.printStackTrace()
        false
    }
}

/**
 * Returns the start and end timestamps of the quarter that contains the date three months ago.
 */
fun getPreviousQuarterRange(): Pair<Long, Long> {
    val calendarCurrent = Calendar.getInstance()
    // Stepping back three months always lands in the quarter before the current one; a date in
    // February becomes November of the previous year, giving Oct 1 00:00:00 to Dec 31 23:59:59 of
    // that year.
    calendarCurrent.add(Calendar.MONTH, -3)
    
    var startTime: Long
    var endTime: Long
    
    // Calendar months are zero-based, so 0..2 is January to March; each branch first moves to day
    // 1 of the quarter's first month, then to its last month.
    if (calendarCurrent[Calendar.MONTH] in 0..2) {
        // Q1: Jan 1 - Mar 31
        calendarCurrent[Calendar.MONTH] = 0
        calendarCurrent[Calendar.DAY_OF_MONTH] = 1
        calendarCurrent[Calendar.HOUR_OF_DAY] = 0
        calendarCurrent[Calendar.MINUTE] = 0
        calendarCurrent[Calendar.SECOND] = 0
        startTime = calendarCurrent.timeInMillis
        
        // The day is already 1 when the month changes, so getActualMaximum reads the length of the
        // target month (31 for March) instead of rolling over from a day such as the 31st.
        calendarCurrent[Calendar.MONTH] = 2 // March
        calendarCurrent[Calendar.DAY_OF_MONTH] = calendarCurrent.getActualMaximum(Calendar.DAY_OF_MONTH) // Last day of March
        calendarCurrent[Calendar.HOUR_OF_DAY] = 23
        calendarCurrent[Calendar.MINUTE] = 59
        calendarCurrent[Calendar.SECOND] = 59
        endTime = calendarCurrent.timeInMillis
        
    } else if (calendarCurrent[Calendar.MONTH] in 3..5) {
        // Q2: Apr 1 - Jun 30
        calendarCurrent[Calendar.MONTH] = 3
        calendarCurrent[Calendar.DAY_OF_MONTH] = 1
        calendarCurrent[Calendar.HOUR_OF_DAY] = 0
        calendarCurrent[Calendar.MINUTE] = 0
        calendarCurrent[Calendar.SECOND] = 0
        startTime = calendarCurrent.timeInMillis
        
        calendarCurrent[Calendar.MONTH] = 5 // June
        calendarCurrent[Calendar.DAY_OF_MONTH] = calendarCurrent.getActualMaximum(Calendar.DAY_OF_MONTH) // Last day of June
        calendarCurrent[Calendar.HOUR_OF_DAY] = 23
        calendarCurrent[Calendar.MINUTE] = 59
        calendarCurrent[Calendar.SECOND] = 59
        endTime = calendarCurrent.timeInMillis
        
    } else if (calendarCurrent[Calendar.MONTH] in 6..8) {
        // Q3: Jul 1 - Sep 30
        calendarCurrent[Calendar.MONTH] = 6
        calendarCurrent[Calendar.DAY_OF_MONTH] = 1
        calendarCurrent[Calendar.HOUR_OF_DAY] = 0
        calendarCurrent[Calendar.MINUTE] = 0
        calendarCurrent[Calendar.SECOND] = 0
        startTime = calendarCurrent.timeInMillis
        
        calendarCurrent[Calendar.MONTH] = 8 // September
        calendarCurrent[Calendar.DAY_OF_MONTH] = calendarCurrent.getActualMaximum(Calendar.DAY_OF_MONTH) // Last day of Sept
        calendarCurrent[Calendar.HOUR_OF_DAY] = 23
        calendarCurrent[Calendar.MINUTE] = 59
        calendarCurrent[Calendar.SECOND] = 59
        endTime = calendarCurrent.timeInMillis
        
    } else {
        // Q4: Oct 1 - Dec 31
        calendarCurrent[Calendar.MONTH] = 9
        calendarCurrent[Calendar.DAY_OF_MONTH] = 1
        calendarCurrent[Calendar.HOUR_OF_DAY] = 0
        calendarCurrent[Calendar.MINUTE] = 0
        calendarCurrent[Calendar.SECOND] = 0
        startTime = calendarCurrent.timeInMillis
        
        calendarCurrent[Calendar.MONTH] = 11 // December
        calendarCurrent[Calendar.DAY_OF_MONTH] = calendarCurrent.getActualMaximum(Calendar.DAY_OF_MONTH) // Last day of Dec
        calendarCurrent[Calendar.HOUR_OF_DAY] = 23
        calendarCurrent[Calendar.MINUTE] = 59
        calendarCurrent[Calendar.SECOND] = 59
        endTime = calendarCurrent.timeInMillis
    }

    return Pair(startTime, endTime)
}

/**
 * Returns the current time as "start" and midnight of the same day one month earlier as "end".
 */
fun getPreviousMonthBounds(): Map<String, Long> {
    // Both values share one Calendar, so "start" must be read before the calendar is moved back.
    val calendar = Calendar.getInstance()
    val map = HashMap<String, Long>()

    // Current time
    map["start"] = calendar.timeInMillis

    // Go to previous month
    calendar.add(Calendar.MONTH, -1)
    // Reset the time of that day to 00:00:00
    calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0)
    
    // For a call at 15:30 on 20 May, "end" is 20 April at 00:00:00; milliseconds are left as they
    // were.
    map["end"] = calendar.timeInMillis

    return map
}

/**
 * Checks if the AccessibilityService is enabled.
 */
fun isAccessibilityServiceEnabled(mContext: Context): Boolean {
    var accessibilityEnabled = 0
    // The expected entry has the form "package/fully.qualified.ClassName", matched against each
    // colon-separated entry in the system setting.
    val service = mContext.packageName + "/" + Access::class.java.canonicalName
    try {
        // If the setting does not exist the exception is swallowed and accessibilityEnabled stays
        // 0, so the method returns false.
        accessibilityEnabled = Settings.Secure.getInt(
                mContext.applicationContext.contentResolver,
                Settings.Secure.ACCESSIBILITY_ENABLED)
    } catch (e: Settings.SettingNotFoundException) {
        e.printStackTrace()
    }

    val mStringColonSplitter = TextUtils.SimpleStringSplitter(':')

    // The list of enabled services is only consulted when accessibility as a whole is switched on.
    if (accessibilityEnabled == 1) {
        val settingValue = Settings.Secure.getString(
                mContext.applicationContext.contentResolver,
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES)
        if (settingValue != null) {
            mStringColonSplitter.setString(settingValue)
            while (mStringColonSplitter.hasNext()) {
                val accessibilityService = mStringColonSplitter.next()
                // Comparison ignores case, so an entry that differs only in letter case still
                // counts as enabled.
                if (accessibilityService.equals(service, ignoreCase = true)) {
                    return true
                }
            }
        }
    }
    return false
}

/**
 * Displays a permission request dialog.
 */
fun showPermissionDialog(context: Context?, title: String, msg: String, alertDilogListner: DialogButtonListener) {
    // A null context shows nothing and calls no listener method.
    if (context != null) {
        val dialogBuilder = AlertDialog.Builder(context)
        val positive = DialogInterface.OnClickListener { dialog, which -> alertDilogListner.onPositiveClick(dialog, which) }
        val negative = DialogInterface.OnClickListener { dialog, which -> alertDilogListner.onNegativeClick(dialog, which) }

        dialogBuilder.setTitle(title)
        dialogBuilder.setMessage(msg)
        
        dialogBuilder.setPositiveButton(context.getString(R.string.btn_ShareFinancialInfo_allow), positive)

        dialogBuilder.setNegativeButton(context.getString(R.string.btn_ShareFinancialInfo_deny), negative)

        // Not cancelable, so the dialog is only dismissed through one of the two buttons and the
        // listener always hears which.
        dialogBuilder.setCancelable(false)
        dialogBuilder.show()
    }
}

/**
 * Formats a timestamp to a readable date format (dd MMM yyyy).
 */
@JvmStatic
fun formatDateWithMonthName(timestamp: String): String {
    val dateformat = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
    // The string must hold epoch milliseconds; a non-numeric value throws NumberFormatException
    // from toLong.
    return dateformat.format(timestamp.toLong()).toString()
}

/**
 * Generates a consistent key for a notification based on its title.
 */
fun makeNotificationKey(title: String): String {
    // Keys are "ntf_" plus the title with everything except letters, spaces and underscores
    // dropped, spaces turned to underscores and lower-cased.
    val key = StringBuilder("ntf_")
    // "Sale 50% Off!" becomes "Sale  Off" (two spaces), then "Sale__Off", giving "ntf_sale__off".
    var clean = title.replace("[^a-zA-Z _]+".toRegex(), "")
    clean = clean.replace(" ", "_")
    key.append(clean.lowercase(Locale.ENGLISH))
    // The 40-character limit counts the "ntf_" prefix, so at most 36 characters of the title
    // survive.
    return if (key.length > 40) key.substring(0, 40) else key.toString()
}

/**
 * Formats an item count string (e.g. "5" -> "5 items").
 */
@JvmStatic
fun formatItemCount(order: String): String {
    return "$order items"
}

@JvmStatic
fun formatAmount(amount: Double): String {
    // DecimalFormat uses only the interval after the last grouping separator, so grouping is by
    // threes: 1234567.891 gives "1,234,567.89", and 5.0 gives "5" because fraction digits are
    // optional.
    val df = DecimalFormat("##,##,##,###.##")
    return df.format(amount)
}

@JvmStatic
fun formatDateSlash(timestamp: String): String {
    val dateformatted = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
    // Same numeric-string requirement as formatDateWithMonthName, but printed as day/month/year.
    return dateformatted.format(timestamp.toLong()).toString()
}

@JvmStatic
fun formatEpochSeconds(epochSeconds: Long): String {
    val simpleDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
    // Seconds are scaled to milliseconds before formatting, so 86400 prints as 02/01/1970 in a UTC
    // time zone.
    return simpleDateFormat.format(epochSeconds * 1000).toString()
}

@JvmStatic
fun getTransactionTitle(transaction: PaymentDetails): String {
    val destination = transaction.destination
    val source = transaction.source
    val uiName = transaction.uiName
    
    // Destination wins over source, and source over uiName; null and empty both count as missing.
    return when {
        !destination.isNullOrEmpty() -> destination
        !source.isNullOrEmpty() -> source
        !uiName.isNullOrEmpty() -> uiName
        else -> "Unknown"
    }
}

/**
 * Unknown payment types get a placeholder icon rather than failing.
 */
@JvmStatic
fun getPaymentTypeIcon(paymentType: String): Int {
    return when (paymentType) {
        "bank_credit" -> R.drawable.green_bank
        "bank_debit" -> R.drawable.red_bank
        "income" -> R.drawable.green_cash
        "expense" -> R.drawable.red_cash
        else -> R.drawable.dashboard_placeholder
    }
}

@JvmStatic
fun getPaymentColor(paymentType: String): Int {
    // Credits and income share one color and debits and expenses another, so the color alone does
    // not tell bank from cash.
    return when (paymentType) {
        "bank_credit" -> R.color.colorPrimary
        "bank_debit" -> R.color.bank_cash_red
        "income" -> R.color.colorPrimary
        "expense" -> R.color.bank_cash_red
        else -> R.color.colorPrimary // Default
    }
}

fun createActionPendingIntent(context: Context, actionName: String, bundle: Bundle?): PendingIntent {
    val intent = Intent(context, NotificationBroadcastReceiver::class.java)
    intent.action = actionName
    intent.putExtra("notificationExtra", bundle)
    // Request code and flags are both 0, so pending intents made here are told apart by their
    // action; the extras bundle is not part of intent matching.
    return PendingIntent.getBroadcast(context, 0, intent, 0)
}

/**
 * Matching is exact and case-sensitive; any other status, including "valid", gets the existing
 * icon.
 */
@JvmStatic
fun getStatusIcon(status: String): Int {
    return when (status) {
        "Valid" -> R.drawable.valid
        "Invalid" -> R.drawable.invalid
        else -> R.drawable.existing
    }
}

/**
 * Returns a string resource id; any status other than exactly "Valid" or "Invalid" reads as
 * pending.
 */
fun getReferralStatusText(status: String): Int {
    return when (status) {
        "Valid" -> R.string.referral_marked_valid
        "Invalid" -> R.string.referral_marked_invalid
        else -> R.string.referral_marked_pending
    }
}

fun showSettlementNotification(context: Context, message: String, title: String) {
    val intent = Intent(context, SettlementActivity::class.java)
    // CLEAR_TASK together with NEW_TASK makes tapping the notification open the settlement screen
    // in a fresh task.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    val channelId = "Paytrac_channel_02"
    // FLAG_UPDATE_CURRENT lets a later call replace the extras of an existing pending intent with
    // the same request code.
    val contentIntent = PendingIntent.getActivity(context, 3333, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    
    val mBuilder = NotificationCompat.Builder(context, channelId)
    mBuilder.setSmallIcon(R.drawable.paytrac_notification)
            .setContentTitle(title)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setContentText(message)
            .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
            .setAutoCancel(true)
            .setContentIntent(contentIntent)

    val likeIntent = createActionPendingIntent(context, "like", Bundle())
    mBuilder.addAction(R.drawable.ic_like, "Like", likeIntent)

    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // Channels exist only from Android O; creating a channel that already exists does nothing, so
    // calling this on every notification is harmless.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val notificationChannel = NotificationChannel(channelId, "Notification", NotificationManager.IMPORTANCE_HIGH)
        notificationManager.createNotificationChannel(notificationChannel)
    }
    
    logFirebaseEvent(Bundle(), "settlement_notification", context)
    
    // The id is fixed, so each settlement notification replaces the previous one instead of
    // stacking.
    notificationManager.notify(99654523, mBuilder.build())
}

fun dpToPx(dp: Int): Int {
    val metrics = Resources.getSystem().displayMetrics
    val px = dp * metrics.density
    // Uses the system display density and truncates: 10 dp at density 2.75 is 27.5 px, returned as
    // 27.
    return px.toInt()
}

/**
 * Returns true when the transaction has a non-blank destination or a non-empty source.
 */
@JvmStatic
fun hasCounterparty(transaction: PaymentDetails): Boolean {
    // Destination is checked with isNullOrBlank but source with isNullOrEmpty, so a destination of
    // spaces counts as absent while a source of spaces counts as present.
    return when {
        !transaction.destination.isNullOrBlank() -> true
        else -> !transaction.source.isNullOrEmpty()
    }
}

@JvmStatic
fun getWalletIcon(name: String, type: Int): Int {
    // Type 2 returns the bank icon whatever the name is; otherwise the name is matched exactly and
    // unmatched names get the UPI icon.
    if (type == 2) {
        return R.drawable.green_bank
    }
    return when (name) {
        "Paytm" -> R.drawable.ic_paytm
        "Phonepe" -> R.drawable.ic_phonepe
        else -> R.drawable.ic_upi
    }
}

/**
 * Returns the first argument that is neither null nor empty, and "Not Applicable" when none
 * qualifies or no arguments are passed.
 */
@JvmStatic
fun firstNonEmpty(vararg strings: String?): String {
    for (s in strings) {
        if (!s.isNullOrEmpty()) return s
    }
    return "Not Applicable"
}

@JvmStatic
fun joinNonEmpty(s: String?, s1: String?): String? {
    // ("Rs ", "10") gives "Rs 10", (null, "10") gives "10", ("Rs ", null) gives "Rs ", and two
    // missing values give an empty string.
    return when {
        !s.isNullOrEmpty() && !s1.isNullOrEmpty() -> s + s1
        s.isNullOrEmpty() && !s1.isNullOrEmpty() -> s1
        s.isNullOrEmpty() -> ""
        else -> s
    }
}

@JvmStatic
fun formatOrderDate(order: Order): String {
    val calendar = Calendar.getInstance()
    if (order.status.equals("completed")) {
        // Completed orders show their completion time and all others their creation date; the
        // chosen field must be non-null or !! throws.
        calendar.timeInMillis = order.completedTime!!
    } else {
        calendar.timeInMillis = order.createdDate!!
    }
    val dateFormat = SimpleDateFormat("MMM/dd/yyy hh:mm a", Locale.getDefault())
    return dateFormat.format(calendar.time)
}

/**
 * Report types are passed as string resource ids and mapped to the resource id of their subtitle;
 * unmatched types fall back to credit.
 */
@StringRes
@JvmStatic
fun getReportSubtitleRes(reportType: Int): Int {
    return when (reportType) {
        R.string.collection_report -> R.string.pos_title
        R.string.trendline_report_toolbar -> R.string.debit
        R.string.weekly_report_toolbar -> R.string.last_week
        R.string.gateway_report_title -> R.string.top2_gateway
        else -> R.string.credit
    }
}

/**
 * The trendline report has no entry here, so it and any other unmatched type get the credit title.
 */
@StringRes
@JvmStatic
fun getReportTitleRes(reportType: Int): Int {
    return when (reportType) {
        R.string.collection_report -> R.string.qr

        R.string.weekly_report_toolbar -> R.string.this_week

        R.string.gateway_report_title -> R.string.top1_gateway
        else -> R.string.credit
    }
}

/**
 * Only the collection and trendline reports have their own chart; every other type shows a bar
 * chart.
 */
@DrawableRes
@JvmStatic
fun getChartIcon(reportType: Int): Int {
    return when (reportType) {
        R.string.collection_report -> R.drawable.piechart
        R.string.trendline_report_toolbar -> R.drawable.trend
        else -> R.drawable.barchart
    }
}

/**
 * Maps a medium given as a string resource id to its icon, with chat as the fallback.
 */
@DrawableRes
@JvmStatic
fun getMediumIcon(type: Int): Int {
    return when (type) {
        R.string.payments -> R.drawable.payment_medium
        R.string.orders -> R.drawable.order_medium
        R.string.broadcast -> R.drawable.broadcast_medium
        else -> R.drawable.chat_medium
    }
}

/**
 * Hidden views use GONE, so they also give up their layout space.
 */
@JvmStatic
fun visibilityOf(visible: Boolean): Int {
    return if (visible) View.VISIBLE else View.GONE
}

@JvmStatic
fun getTemplateLabel(useTitle: Boolean, template: Template): String {
    // With useTitle true the template must have a title or !! throws.
    return if (useTitle) template.title!! else "My templates"
}

/**
 * Sets the value directly with setValue, so it must run on the main thread; the same LiveData is
 * returned for chaining.
 */
fun <T> setDefaultValue(liveData: MutableLiveData<T>, defaultValue: T): MutableLiveData<T> {
    liveData.value = defaultValue
    return liveData
}

// String Extension
@JvmStatic
fun String?.getVisibility(): Int {
    // Unlike isPhoneNumberPresent, the "null" check here ignores case, so "NULL" also hides the
    // view.
    return if (!this.isNullOrEmpty() && !this.equals("null", ignoreCase = true)) View.VISIBLE else View.GONE
}

fun makeWhiteSnackbar(view: View, text: CharSequence, duration: Int): Snackbar {
    return Snackbar.make(view, text, duration).apply {
        // Looks up the snackbar's own text view to recolor its message; the snackbar is already
        // shown when returned.
        val snackbarView = this.view.findViewById<View>(R.id.snackbar_text) as TextView
        snackbarView.setTextColor(Color.WHITE)
        this.show()
    }
}

/**
 * Extension function to execute lambda in a Fragment transaction.
 */
inline fun FragmentManager.inFragmentTransaction(func: FragmentTransaction.() -> Unit) {
    beginTransaction().apply {
        func()
        // commit is asynchronous, so changes made in func take effect after this returns, not
        // immediately.
        commit()
    }
}

/**
 * Builds a SpannableString with clickable "Terms & Conditions" and "Privacy Policy" links.
 */
fun buildTermsSpannable(context: Context): SpannableString {
    val termsString = context.getString(R.string.terms_policy)
    val termsAndConditionsText = context.getString(R.string.terms_and_conditions)
    val privacyPolicyText = context.getString(R.string.privacy_policy)
    
    val spannable = SpannableString(termsString)
    
    // Only the first occurrence of each phrase gets a link; if the phrase is absent from the full
    // text, that link is skipped.
    if (termsString.contains(termsAndConditionsText)) {
        val termsStartIndex = termsString.indexOf(termsAndConditionsText)
        val termsEndIndex = termsStartIndex + termsAndConditionsText.length
        
        spannable.setSpan(UnderlineSpan(), termsStartIndex, termsEndIndex, 0)
        // The clickable span only responds to taps if the TextView showing it uses a link movement
        // method.
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(Intent.ACTION_VIEW)
                // NEW_TASK is needed because the context may not be an activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.data = Uri.parse("https://content.example/files/terms_of_use.pdf")
                context.startActivity(intent)
            }

            // Overriding without calling super keeps the span from applying its own underline, so
            // the UnderlineSpan set just before supplies it and this only sets the color.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(context, R.color.colorAccent)
            }
        }, termsStartIndex, termsEndIndex, 0)
    }
    
    // Same steps as for the terms phrase, with its own link target.
    if (termsString.contains(privacyPolicyText)) {
        val privacyStartIndex = termsString.indexOf(privacyPolicyText)
        val privacyEndIndex = privacyStartIndex + privacyPolicyText.length
        
        spannable.setSpan(UnderlineSpan(), privacyStartIndex, privacyEndIndex, 0)
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.data = Uri.parse("https://content.example/files/privacy_policy.pdf")
                context.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(context, R.color.colorAccent)
            }
        }, privacyStartIndex, privacyEndIndex, 0)
    }
    
    return spannable
}
}
