/*
 * Keeps an ongoing foreground notification showing today's digital and cash payment totals, and
 * reads recent payments aloud. onCreate fetches the totals in mode 0 to build and post the
 * notification, registers an SMS receiver and starts a TextToSpeech engine. Each incoming SMS
 * triggers a payment sync; its callback then either hands the refresh to a local listener or runs
 * it itself in mode 1. Mode 1 rewrites both RemoteViews, reposts notification 211 and may speak
 * the newest payment. The companion's instance is set in onCreate and cleared in onDestroy, so
 * other code can reach the live service.
 */
package com.callatra.deazzleutility.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.provider.Telephony
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.util.Log
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.listener.ActionListener
import com.callatra.deazzleutility.util.AppUtils
import com.callatra.deazzleutility.util.DateUtils
import com.callatra.deazzleutility.util.PrefsUtils
import com.callatra.deazzleutility.views.activity.HomeActivity
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.core.PaymentManager
import com.oblalia.deazzlesdk.dao.PaymentDb
import java.util.ArrayList
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * Acts as its own TextToSpeech init listener, and as an ActionListener whose onAction lets UI code
 * ask for a mode 1 refresh.
 */
class AlwaysOnService : Service(),TextToSpeech.OnInitListener,ActionListener {

    companion object {
        /**
         * Holds the one live service; isRunning and service read it, and it is non-null only
         * between onCreate and onDestroy.
         */
        private var instance: AlwaysOnService? = null

        val service: AlwaysOnService? get() = instance

        fun isRunning(): Boolean = instance != null
    }

    private val sharedPref : SharedPreferences by inject()
    /**
     * Inner class so it can pass this service's callback to the sync; it is registered in onCreate
     * and unregistered in onDestroy, and the two calls must stay paired.
     */
    private val smsReceiver = SmsReceiver()
    /**
     * Runs after an SMS payment sync. On success, it refreshes the totals in mode 1, which can
     * also trigger an announcement; an open income tab that takes the broadcast asks for that
     * refresh itself (onAction), so it is not run twice. A new settlement posts its notification.
     */
    val callback = object : ResultCallback<String, String> {
        override fun onSuccess(response: String) {
            val intent = Intent("com.callatra.deazzleutility.new_transaction_data")
            intent.putExtra("hasNewData", true)
            // sendBroadcast returns false when no receiver is registered for the action, which is
            // the only case where the service refreshes on its own after a 300 ms delay on an IO
            // coroutine.
            if (!LocalBroadcastManager.getInstance(this@AlwaysOnService).sendBroadcast(intent))
                CoroutineScope(Dispatchers.IO).launch {
                    delay(300)
                    fetchPaymentTotal(1)
                }
            AppState.checkSettlements(object : ResultCallback<Any?, String> {
                override fun onSuccess(response: Any?) {
                    // The settlement object must carry ui_gateway_name, settlement_amount and
                    // total_amount, which fill the three format arguments of
                    // settlement_notification_text in that order.
                    val settlement = response as JsonObject
                    AppUtils.showSettlementNotification(this@AlwaysOnService, getString(R.string.settlement_notification_text,
                        settlement["ui_gateway_name"].asString, settlement["settlement_amount"].asDouble, settlement["total_amount"].asDouble),
                        getString(R.string.settlement))
                }

                override fun onFailure(failure: String) {}
            })
        }

        override fun onFailure(failure: String) {
        }

    }
    /**
     * These lateinit fields are filled in onCreate, except notification, which is assigned only by
     * showForegroundNotification; mode 1 checks it with isInitialized before using it.
     */
    lateinit var notificationManager: NotificationManager
    lateinit var remoteViews: RemoteViews
    lateinit var bigRemoteViews: RemoteViews
    lateinit var notification: Notification
    lateinit var tts : TextToSpeech
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // Assigned first, so isRunning already reports true while the rest of startup runs.
        AlwaysOnService.instance = this
        notificationManager = baseContext.getSystemService(Context.NOTIFICATION_SERVICE)
            as NotificationManager
        remoteViews = RemoteViews(packageName, R.layout.always_on_notification_layout)
        bigRemoteViews = RemoteViews(packageName, R.layout.always_on_notification_big_layout)
        // The mode 0 callback builds the notification from notificationManager and remoteViews,
        // so it is started only once they are assigned.
        fetchPaymentTotal(0)
        registerReceiver(smsReceiver, IntentFilter("android.provider.Telephony.SMS_RECEIVED"))
        // onInit is called later, once the engine is ready; the announcement code sets the
        // language again before each utterance, so the locale chosen in onInit is only a default.
        tts = TextToSpeech(baseContext,this)
        tts.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onDone(p0: String?) {
                CoroutineScope(Dispatchers.Main).launch {

                }
            }

            override fun onError(p0: String?) {
                CoroutineScope(Dispatchers.Main).launch {

                }
            }

            override fun onStart(p0: String?) {
                CoroutineScope(Dispatchers.Main).launch {

                }
            }
        })


    }
    /**
     * On a successful init, sets the engine locale to "gu"; a missing or unsupported language is
     * only logged, and speech still proceeds with whatever language the engine keeps.
     */
    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            val result: Int = tts.setLanguage(Locale("gu"))
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.d("Voice","Language not supported")
            }
        }else {
            Log.d("Voice","Init failed")
        }
    }
    override fun onDestroy() {
        // Cleared first, so isRunning turns false before the engine and receiver are released.
        AlwaysOnService.instance = null
        tts.stop()
        tts.shutdown()
        unregisterReceiver(smsReceiver)
        super.onDestroy()
    }
    /**
     * Builds the notification and promotes the service to the foreground under id 211, the same id
     * that updateNotificationViews reposts, so updates replace this notification instead of adding
     * new ones.
     */
    private fun showForegroundNotification(context: Context, response: JsonArray) {
        notification = buildNotification(context,response)
        // Below API 26 the builder path sets no custom views, so the layouts are attached to the
        // built notification directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
        {
            notification.contentView = remoteViews
            notification.bigContentView = bigRemoteViews
        }
        startForeground(211, notification)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY lets the system recreate the service after killing it, which runs onCreate
        // again and rebuilds the notification from a fresh mode 0 fetch.
        return START_STICKY
    }

    private inner class SmsReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // Only SMS_RECEIVED intents start a sync; it runs on an IO coroutine after 300 ms, and
            // the outer callback handles its result.
            if(intent != null && intent.action == Telephony.Sms.Intents.SMS_RECEIVED_ACTION) {
                CoroutineScope(Dispatchers.IO).launch {
                    delay(300)
                    PaymentManager.syncSmsPayments(context, callback)
                }
            }
        }
    }

    /**
     * Same delayed mode 1 refresh as the callback's fallback, run when a listener took the
     * new-data broadcast.
     */
    override fun onAction() {
        CoroutineScope(Dispatchers.IO).launch {
            delay(300)
            fetchPaymentTotal(1)
        }
    }

    /**
     * Requests totals between today's start and end timestamps. Mode 0 only builds and posts the
     * notification. Mode 1 builds it if it is still missing, then updates it and may announce. Any
     * other mode ignores the result. A failure is only logged, so the notification keeps its last
     * values, or never appears if the mode 0 fetch fails.
     */
    private fun fetchPaymentTotal(mode: Int) {
        val paymentModes = arrayListOf("UPI", "POS", "QR", "WALLET", "cash")
        PaymentManager.getPaymentTotals(DateUtils.getTodayStartMillis(),
            DateUtils.getTodayEndMillis(),
            object : ResultCallback<JsonArray, String> {
                override fun onSuccess(response: JsonArray) {
                    if (mode == 0)
                        showForegroundNotification(baseContext,response)
                    else if (mode == 1) {
                        // A mode 1 refresh can finish before the mode 0 fetch has built anything,
                        // for example after an SMS that arrives right at startup; without this
                        // build, updateNotificationViews would throw on the uninitialized
                        // notification.
                        if (!this@AlwaysOnService::notification.isInitialized)
                            showForegroundNotification(baseContext,response)
                        updateNotificationViews(mode,response)
                    }
                }

                override fun onFailure(failure: String) {
                    Log.i("AOService-TotalPayment", failure)
                }

            })
    }

    /**
     * Expects index 0 to hold the digital totals and index 1 the cash totals, so the array needs
     * at least two objects. A missing amount becomes 0.0 and a missing transaction count becomes
     * 0. For example, [{"amount":250.5,"transaction":3},{"amount":100.0}] shows 250.5, (3), 100.0
     * and (0).
     */
    private fun updateNotificationViews(mode: Int, response: JsonArray) {
        var cashAmount = 0.0
        var digitalAmount = 0.0
        var cashTransaction = 0
        var digitalTransaction = 0
        response.let {
            digitalAmount = (it[0] as JsonObject)["amount"]?.asDouble ?: 0.0
            digitalTransaction = (it[0] as JsonObject)["transaction"]?.asInt ?: 0
            cashAmount = (it[1] as JsonObject)["amount"]?.asDouble ?: 0.0
            cashTransaction = (it[1] as JsonObject)["transaction"]?.asInt ?: 0
        }
        remoteViews.setTextViewText(R.id.tv_income, "$digitalAmount")
        remoteViews.setTextViewText(R.id.no_trans_collection, "($digitalTransaction)")
        remoteViews.setTextViewText(R.id.tv_cash_income, "$cashAmount")
        remoteViews.setTextViewText(R.id.no_trans_cash_income, "($cashTransaction)")
        bigRemoteViews.setTextViewText(R.id.tv_income, "$digitalAmount")
        bigRemoteViews.setTextViewText(R.id.no_trans_collection, "($digitalTransaction)")
        bigRemoteViews.setTextViewText(R.id.tv_cash_income, "$cashAmount")
        bigRemoteViews.setTextViewText(R.id.no_trans_cash_income, "($cashTransaction)")
        // Reattached for the same pre-API-26 reason as in showForegroundNotification.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
        {
            notification.contentView = remoteViews
            notification.bigContentView = bigRemoteViews
        }
        notificationManager.notify(211, notification)
        if (mode == 1) {
            // The newest stored payment is the only candidate for an announcement; a failure
            // silently skips speech.
            PaymentManager.getLatestPayment(object : ResultCallback<PaymentDb, String> {
                override fun onSuccess(response: PaymentDb) {
                    // Only payments recorded within the last 20 seconds are announced
                    if (response.gateway != null && System.currentTimeMillis() - response.paymentDate < 20000) {
                        try {
                            // Reads the language code from the languageAudio preference,
                            // defaulting to "en"; if it cannot be applied, the exception is
                            // printed and speech uses the engine's previous language.
                            var result: Int = tts.setLanguage(Locale(PrefsUtils.getValue(sharedPref, "languageAudio", "en")!!))
                            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                                Log.d("Voice", "Language not supported")
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        var text = ""
                        val lang = PrefsUtils.getValue(sharedPref,"languageAudio","en")
                        // Each listed code picks its own string resource, formatted with the
                        // amount and then uiName. Any other code leaves text empty, and speak is
                        // still reached with an empty string.
                        when(lang) {
                            "en" -> text = String.format(getString(R.string.announced_text),response.amount, response.uiName)
                            "mr" -> text =  String.format(getString(R.string.announced_text2),response.amount, response.uiName)
                            "hi" -> text =  String.format(getString(R.string.announced_text1),response.amount, response.uiName)
                            "bn" -> text =  String.format(getString(R.string.announced_text3),response.amount, response.uiName)
                            "ta" -> text =  String.format(getString(R.string.announced_text4),response.amount, response.uiName)
                        }

                        // bank_credit payments are matched against the "lbanks" preference and all
                        // others against "lpgs". Both are JSON arrays of strings, and the gateway
                        // must equal an entry exactly. An empty preference gives an empty list, so
                        // nothing is spoken.
                        if (response.paymentType == "bank_credit") {
                            val Itype = object : TypeToken<ArrayList<String>>() {}.type
                            val banksFromLocal = PrefsUtils.getValue(sharedPref, "lbanks", "")!!
                            val d: ArrayList<String> = if (banksFromLocal.isNullOrEmpty()) ArrayList() else {
                                Gson().fromJson(banksFromLocal, Itype)
                            }
                            if (d.contains(response.gateway!!)) {
                                val params = Bundle()
                                params.putString("utteranceId", "")
                                // QUEUE_ADD plays this utterance after any speech already running,
                                // so two payments close together are both heard; the analytics
                                // event is logged only when speech is requested.
                                tts.speak(text, TextToSpeech.QUEUE_ADD, params, "Dummy String")
                                AppUtils.logFirebaseEvent(Bundle(),"audio_cue_announced", baseContext)
                            }
                        } else {
                            val Itype = object : TypeToken<ArrayList<String>>() {}.type
                            val gatewaysFromLocal = PrefsUtils.getValue(sharedPref, "lpgs", "")!!
                            val d: ArrayList<String> = if (gatewaysFromLocal.isNullOrEmpty()) ArrayList() else {
                                Gson().fromJson(gatewaysFromLocal, Itype)
                            }
                            if (d.contains(response.gateway!!)) {
                                val params = Bundle()
                                params.putString("utteranceId", "")
                                tts.speak(text, TextToSpeech.QUEUE_ADD, params, "Dummy String")
                                AppUtils.logFirebaseEvent(Bundle(),"audio_cue_announced", baseContext)
                            }
                        }
                    }
                }

                override fun onFailure(failure: String) {}
            })
        }
    }

    /**
     * Fills both layouts with the same values as updateNotificationViews, and also wires the off
     * and pause buttons, which exist only on the big layout. Tapping the notification opens
     * HomeActivity as a fresh task, because makeRestartActivityTask clears the existing task.
     */
    private fun buildNotification(context: Context, response: JsonArray): Notification {
        val notificationIntent = Intent.makeRestartActivityTask(
            ComponentName(this, HomeActivity::class.java))
        val pendingIntent: PendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0)
        val builder : Notification.Builder
        val offIntent = AppUtils.createActionPendingIntent(context,"off", Bundle())
        val pauseIntent = AppUtils.createActionPendingIntent(context,"pause", Bundle())
        var cashAmount = 0.0
        var digitalAmount = 0.0
        var cashTransaction = 0
        var digitalTransaction = 0
        response.let {
            digitalAmount = (it[0] as JsonObject)["amount"]?.asDouble ?: 0.0
            digitalTransaction = (it[0] as JsonObject)["transaction"]?.asInt ?: 0
            cashAmount = (it[1] as JsonObject)["amount"]?.asDouble ?: 0.0
            cashTransaction = (it[1] as JsonObject)["transaction"]?.asInt ?: 0
        }
        remoteViews.setTextViewText(R.id.tv_income, "$digitalAmount")
        remoteViews.setTextViewText(R.id.no_trans_collection, "($digitalTransaction)")
        remoteViews.setTextViewText(R.id.tv_cash_income, "$cashAmount")
        remoteViews.setTextViewText(R.id.no_trans_cash_income, "($cashTransaction)")
        bigRemoteViews.setTextViewText(R.id.tv_income, "$digitalAmount")
        bigRemoteViews.setTextViewText(R.id.no_trans_collection, "($digitalTransaction)")
        bigRemoteViews.setTextViewText(R.id.tv_cash_income, "$cashAmount")
        bigRemoteViews.setTextViewText(R.id.no_trans_cash_income, "($cashTransaction)")
        bigRemoteViews.setOnClickPendingIntent(R.id.bt_nf_off, offIntent)
        bigRemoteViews.setOnClickPendingIntent(R.id.bt_nf_pause, pauseIntent)
        // From API 26 a channel is required; it is keyed by the package name, so recreating it on
        // each build reuses the same channel. Low importance keeps updates silent, and private
        // visibility hides the amounts on the lock screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = packageName
            val name = "Payments"
            val importance = NotificationManager.IMPORTANCE_LOW
            val notificationChannel = NotificationChannel(channelId, name, importance)
            notificationChannel.lightColor = Color.BLUE
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            notificationManager.createNotificationChannel(notificationChannel)

            builder = Notification.Builder(context, channelId)
                .setContentTitle(getString(R.string.notification_title_always_on))
                .setCustomContentView(remoteViews)
                .setCustomBigContentView(bigRemoteViews)
                .setSmallIcon(R.drawable.grey_icon_notification)
                .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setContentIntent(pendingIntent)
        } else {
            // The pre-API-26 builder sets an empty title and text and marks the notification
            // ongoing; its custom views are attached by the callers after build.
            builder = Notification.Builder(context)
                .setContentTitle("")
                .setContentText("")
                .setSmallIcon(R.drawable.grey_icon_notification)
                .setContentIntent(pendingIntent)
                .setOngoing(true)
        }
        return builder.build()
    }
}
