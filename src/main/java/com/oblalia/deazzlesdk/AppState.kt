/*
 * Holds the SDK's process-wide state and acts as the one facade the host app calls. init stores a
 * weak reference to the Context, and configure reads the app key from the manifest meta-data,
 * records the device id and starts tracking connectivity. Most methods do one of two things: they
 * build a call from ApiClient2.getService() and hand it, with a response TypeToken, to
 * ApiClient.enqueue; or they forward to PaymentReports, Orders, Sms, SmsRepository or UserPrefs.
 * Server answers that carry a profile or a log-in are written to UserPrefs through saveProfile or
 * saveLogin before the caller's callback runs. Log-in changes also rebuild the HTTP client with
 * ApiClient2.reset. init must run first, since nearly every member dereferences context.get()!! or
 * one of the lateinit fields.
 */
package com.oblalia.deazzlesdk

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Build

import androidx.sqlite.db.SimpleSQLiteQuery

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import com.oblalia.deazzlesdk.api.ApiClient
import com.oblalia.deazzlesdk.api.ApiClient2
import com.oblalia.deazzlesdk.api.ApiConstants
import com.oblalia.deazzlesdk.api.ApiResponse
import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.database.DatabaseManager
import com.oblalia.deazzlesdk.model.FeedbackModel
import com.oblalia.deazzlesdk.model.LoginResponse
import com.oblalia.deazzlesdk.model.MerchantProfile
import com.oblalia.deazzlesdk.model.Referral
import com.oblalia.deazzlesdk.model.config.AppConfig
import com.oblalia.deazzlesdk.dao.OrderInfo
import com.oblalia.deazzlesdk.dao.PaymentDb
import com.oblalia.deazzlesdk.dao.PaymentTotalResponse
import com.oblalia.deazzlesdk.dao.ReportDao
import com.oblalia.deazzlesdk.dao.TotalCounts
import com.oblalia.deazzlesdk.order.Order
import com.oblalia.deazzlesdk.model.transaction.TransactionType
import com.oblalia.deazzlesdk.payment.Orders
import com.oblalia.deazzlesdk.payment.PaymentReports
import com.oblalia.deazzlesdk.security.AESEncryption
import com.oblalia.deazzlesdk.session.SessionHolder
import com.oblalia.deazzlesdk.sms.Sms
import com.oblalia.deazzlesdk.sms.SmsRepository
import com.oblalia.deazzlesdk.util.AppUtils
import com.oblalia.deazzlesdk.util.UserPrefs

import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * The private constructor leaves the companion as the only entry point, so every field below is
 * shared by the whole process.
 */
class AppState private constructor() {

    /**
     * The companion is named api, so Java callers can also reach these members through
     * AppState.api.
     */
    companion object api {

        /**
         * Held weakly so the SDK does not keep the Context alive. Once it has been collected, each
         * context.get()!! call throws NullPointerException. It is assigned only in init.
         */
        lateinit var context: WeakReference<Context>
        /**
         * Read in configure from the manifest meta-data entry keyed by this class's package name.
         * Reading it before init throws UninitializedPropertyAccessException.
         */
        lateinit var app_key: String
        /**
         * Set by configure and added to the request body as device_id by postWithDeviceId.
         */
        lateinit var device_id: String
        /**
         * Starts false. registerNetworkCallback sets it from the current network, and then it
         * follows the latest onAvailable or onLost event.
         */
        var isConnected: Boolean = false
        /**
         * Stays null until registerNetworkCallback fetches the system service.
         */
        var connectivityManager: ConnectivityManager? = null
        /**
         * Holds the syncPer flag passed to init.
         */
        var syncEnabled: Boolean = false

        val tag: String = AppState::class.java.simpleName

        /**
         * Returns the same weak reference as context, so it throws before init just as context
         * does.
         */
        val contextRef: WeakReference<Context>
            get() = context

        /** A build without android:debuggable; the HTTP clients log no bodies then. */
        val isReleaseBuild: Boolean
            get() = (context.get()!!.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) == 0

        /** The app's label, sent as the app_name header. */
        fun appName(): String {
            // Throws if the Context has been collected. PackageManager.loadLabel falls back to the
            // package name when the manifest sets no label.
            val ctx = context.get()!!
            return ctx.applicationInfo.loadLabel(ctx.packageManager).toString()
        }

        /**
         * A call was refused again after the token refresh: the device's user logs in again with
         * the client keys, and the HTTP client is rebuilt so the next calls carry the new token.
         * params carries no field the key log-in reads.
         */
        fun handleUnauthorized(params: JsonObject, callback: ResultCallback<String, String>) {
            // Only on success is the client reset, so a failed log-in leaves the old client and
            // its token in place, and the error is passed on unchanged.
            ApiClient.fetchCustomerConfig(object : ResultCallback<String, String> {
                override fun onSuccess(result: String) {
                    // The reset happens before the caller hears of success, so a retry made from
                    // onSuccess is built with the new token.
                    ApiClient2.reset()
                    callback.onSuccess(result)
                }

                override fun onFailure(error: String) {
                    callback.onFailure(error)
                }
            })
        }

        /** Stores the profile of a server answer, so getMerchant() shows it at once. */
        private fun saveProfile(result: JsonObject) {
            // An empty {} answer is skipped, so it cannot overwrite the stored profile with a
            // blank MerchantProfile.
            if (result.size() != 0) {
                UserPrefs.saveUserDetails(context.get()!!, Gson().fromJson(result, MerchantProfile::class.java))
            }
        }

        /**
         * Stores a log-in answer {merchant_profile, auth_data} and rebuilds the HTTP client, which
         * decides on the bearer header when it is built.
         */
        private fun saveLogin(result: JsonObject) {
            // Unlike saveProfile there is no size check, so an empty answer is still parsed and
            // stored.
            UserPrefs.saveLoginAndSession(context.get()!!, Gson().fromJson(result, LoginResponse::class.java))
            ApiClient2.reset()
        }

        // The app's names for the stored profile
        val currentUser: MerchantProfile?
            @JvmName("currentUserProperty") get() = getMerchant()

        /**
         * Each of these aliases reads the profile from UserPrefs again through getMerchant;
         * nothing is cached in AppState.
         */
        fun currentUser(): MerchantProfile? = getMerchant()

        fun getCurrentUser(): MerchantProfile? = getMerchant()

        fun getProfile(): MerchantProfile? = getMerchant()

        fun getUserProfile(): MerchantProfile? = getMerchant()

        fun getMerchantProfile(): MerchantProfile? = getMerchant()

        fun merchantProfile(): MerchantProfile? = getMerchant()

        /** The stored profile, or an empty one; referralCode is the user's own code. */
        val localSettings: MerchantProfile
            get() = getMerchant() ?: MerchantProfile()

        /**
         * Never null: when nothing is stored, it falls back to the default Referral built by
         * getReferralOrDefault.
         */
        fun referral(): Referral = getReferralOrDefault()

        /**
         * Unlike referral(), this returns null when nothing is stored, and it reads through the
         * given Context instead of the stored reference.
         */
        fun getStoredState(context: Context): Referral? = UserPrefs.loadReferral(context)

        /** The flag that saveSyncSetting and persistSyncFlag write. */
        fun checkFeatureEnabled(): Boolean = UserPrefs.isReferralUpdatePending(context.get()!!)

        fun persistSyncFlag(value: Boolean) = saveSyncSetting(value)

        /**
         * These one-line aliases only rename calls. postPaymentRequest sends a user update,
         * fetchConfig fetches the profile, loadSmsConfig fetches the SMS config, fetchAllRecords
         * fetches the payment labels and fetchWithParams sends a profile update.
         */
        fun postPaymentRequest(json: JsonObject, callback: ResultCallback<String, String>) = updateUser(json, callback)

        fun fetchConfig(callback: ResultCallback<JsonObject, String>) = fetchUserProfile(callback)

        fun loadSmsConfig(callback: ResultCallback<AppConfig, String>) = getAppConfig(callback)

        fun fetchAllRecords(callback: ResultCallback<ArrayList<JsonObject>, String>) = fetchPaymentLabels(callback)

        fun fetchWithParams(params: JsonObject, callback: ResultCallback<JsonObject, String>) = registerBusiness(params, callback)

        /**
         * Forgets the user of this device: the SDK's preferences, the session in memory (the HTTP
         * client is rebuilt without a token) and the stored payments.
         */
        fun logout() {
            val ctx = context.get()!!
            UserPrefs.clearPreferences(ctx)
            // The in-memory session is dropped before the reset, so the rebuilt client finds no
            // token.
            SessionHolder.authData = null
            ApiClient2.reset()
            // The table wipe runs in a new IO coroutine that nothing holds, so logout returns
            // before the stored payments are gone. ctx was resolved once on the caller's thread
            // and is captured here.
            CoroutineScope(Dispatchers.IO).launch {
                DatabaseManager.getDatabase(ctx).reportDao().clearAll()
            }
        }

        // Quantity units recognised in item text
        val unitKeywords: ArrayList<String> = arrayListOf(
            "kg", "grams", "kgs", "gram", "gms", "gm", "liter", "liters", "ltr", "bottle", "bottles",
            "pack", "packet", "packs", "packets", "pc", "pcs", "kilo", "kilograms", "pieces", "litre", "litres",
            "cube", "cubes", "pkt", "grm", "nos", "box", "dozen", "dozens", "gallon", "grm", "grms", "kilos",
            "kilogram", "litrs", "ltrs", "lt", "lts", "ml", "mls", "millis", "milli", "mili", "mil", "piece",
            "pkts", "pk", "pks", "dzn", "dzns", "cub", "cubs", "boxes", "boxs", "bottel", "bottels", "botal", "btl",
            "btls", "tablet", "tablets", "tab", "tabs", "pouch", "pouchs", "pouches", "pch", "pchs", "tube",
            "tubes", "tb", "tbs", "gallon", "gallons", "galon", "galons", "gal", "gals"
        )

        /**
         * Asks the server with is_merchant set to false. postMerchantStatus stores the Referral it
         * gets back before passing it on, which refreshes what checkAccessLimit reads next time.
         */
        private fun requestReferral(callback: ResultCallback<Referral, String>) {
            val params = JsonObject()
            params.addProperty("is_merchant", false)
            postMerchantStatus(callback, params)
        }

        /**
         * Enqueues verifyUser. A non-empty answer is stored as the profile and passed on. When the
         * answer is {}, saveProfile stores nothing and the caller gets its own request body back
         * instead.
         */
        fun postJson(jsonObject: JsonObject, callback: ResultCallback<JsonObject, String>) {
            val type = JsonObjectResponseTypeToken().type
            val call = ApiClient2.getService()!!.verifyUser(jsonObject)
            ApiClient.enqueue(call, type, callback = object : ResultCallback<JsonObject, String> {
                override fun onSuccess(result: JsonObject) {
                    saveProfile(result)
                    // Example: sending {mobile: 1} and receiving {} hands {mobile: 1} to
                    // onSuccess.
                    callback.onSuccess(if (result.size() == 0) jsonObject else result)
                }

                override fun onFailure(error: String) {
                    callback.onFailure(error)
                }
            })
        }

        /**
         * Each call reads UserPrefs afresh and builds a new object. When nothing is stored, the
         * result is a non-merchant with lastUpdated 0 and days 0. A lastUpdated of 0 dates it at
         * the epoch, so checkAccessLimit sees it as old.
         */
        fun getReferralOrDefault(): Referral {
            var referral = Referral()
            val saved = UserPrefs.loadReferral(context.get()!!)
            if (saved != null) {
                referral = saved
            } else {
                referral.merchant = false
                referral.lastUpdated = 0L
                referral.days = 0
            }
            return referral
        }

        /**
         * Enqueues login and passes true as enqueue's third argument, as fetchUserByMobile,
         * fetchUserDetails and sendTemplate also do. The failure type here is JsonObject, and
         * nothing from the answer is stored.
         */
        fun updateUserInfo(userInfo: JsonObject, callback: ResultCallback<JsonObject, JsonObject>) {
            val type = JsonObjectResponseTypeToken().type
            val call = ApiClient2.getService()!!.login(userInfo)
            ApiClient.enqueue(call, type, true, callback)
        }

        /**
         * The stored profile is replaced from the answer (when it is not empty) before the caller
         * gets that answer as a JSON string.
         */
        fun updateUser(userInfo: JsonObject, callback: ResultCallback<String, String>) {
            val type = JsonObjectResponseTypeToken().type
            val call = ApiClient2.getService()!!.updateUser(userInfo)
            ApiClient.enqueue(call, type, callback = object : ResultCallback<JsonObject, String> {
                override fun onSuccess(result: JsonObject) {
                    saveProfile(result)
                    callback.onSuccess(result.toString())
                }

                override fun onFailure(error: String) {
                    callback.onFailure(error)
                }
            })
        }

        // Uses the stored referral while it is less than two days old and nothing is pending
        fun checkAccessLimit(callback: ResultCallback<Referral, String>) {
            // Example: a lastUpdated of 1,700,000,000,000 ms becomes 1,700,000,000 s for
            // daysSince. A referral saved one day ago gives 1, which is under 2, so if neither
            // pending flag is set the stored copy is returned with no request.
            val referral = getReferralOrDefault()
            // A stored referral may lack lastUpdated. Treating it as 0, the epoch, forces a
            // refresh and lets the !! below pass.
            if (referral.lastUpdated == null) {
                referral.lastUpdated = 0L
            }
            // lastUpdated is in milliseconds, daysSince counts seconds
            if (AppUtils.daysSince(referral.lastUpdated!! / 1000) < 2) {
                // Either pending flag sends the request, even when the referral is fresh.
                if (!UserPrefs.isReferralUpdatePending(context.get()!!) && !UserPrefs.isMerchantUpdatePending(context.get())) {
                    // UserPrefs is read again rather than returning the copy above, so the 0
                    // filled into that copy is not passed on.
                    callback.onSuccess(getReferralOrDefault())
                    return
                }
            }
            // The referral is stale or an update is pending, so a new one is fetched and stored.
            requestReferral(callback)
        }

        fun isSynced(): Boolean {
            return UserPrefs.isDataSynced(context.get()!!)
        }

        /**
         * Passes the server's answer through untouched; unlike updateUser, nothing is stored.
         */
        fun fetchSettings(callback: ResultCallback<JsonObject, String>) {
            val type = JsonObjectResponseTypeToken().type
            val call = ApiClient2.getService()!!.fetchSettings()
            ApiClient.enqueue(call, type, callback = callback)
        }

        /**
         * Launched in a new IO scope that nothing holds or cancels. fetchSmsConfig drops both
         * outcomes, so any effect comes from what Sms.fetchConfig does itself.
         */
        fun startBackgroundSync() {
            CoroutineScope(Dispatchers.IO).launch {
                fetchSmsConfig()
            }
        }

        /**
         * Enqueues fetchAppInfo and hands back the raw answer without storing it.
         */
        fun getTemplates(callback: ResultCallback<JsonObject, String>) {
            val type = JsonObjectResponseTypeToken().type
            val call = ApiClient2.getService()!!.fetchAppInfo()
            ApiClient.enqueue(call, type, callback = callback)
        }

        /**
         * Only the day count is taken from the fetched config.
         */
        fun fetchSmsDays(callback: ResultCallback<Int, String>) {
            Sms.fetchConfig(object : ResultCallback<AppConfig, String> {
                override fun onSuccess(result: AppConfig) {
                    // A config without smsDays yields 0, and startPaymentReading then passes that
                    // 0 on to readSmsForDays.
                    callback.onSuccess(result.smsDays ?: 0)
                }

                override fun onFailure(error: String) {
                    callback.onFailure(error)
                }
            })
        }

        /**
         * The worker's name for fetchMonthlySummary.
         */
        @JvmName("fetchWeekComparison")
        fun fetchWeeklyReport(callback: ResultCallback<Pair<List<JsonObject>, List<JsonObject>>, String>) = fetchMonthlySummary(callback)

        /**
         * A single Calendar instance goes to both range helpers, with the current-week range built
         * first and the previous week second. compareWeeks returns the rows of both weeks as a
         * Pair.
         */
        fun fetchMonthlySummary(callback: ResultCallback<Pair<List<JsonObject>, List<JsonObject>>, String>) {
            val calendar = Calendar.getInstance()
            PaymentReports.compareWeeks(callback, AppUtils.getWeekRangeMillis(2, calendar), AppUtils.getPreviousWeekRangeMillis(calendar))
        }

        /**
         * Acts only when no merchantId is stored: it then reports today's payment count as text.
         * When a merchantId is stored, the callback is not called.
         */
        fun registerMerchant(callback: ResultCallback<String, String>) {
            val merchantId = getMerchant()?.merchantId ?: ""
            // toString() lets the check work whatever merchantId's type is. A missing profile
            // gives "" and takes the count branch.
            if (merchantId.toString().isEmpty()) {
                todaysPaymentCount(object : ResultCallback<Int, String> {
                    override fun onSuccess(result: Int) {
                        callback.onSuccess(result.toString())
                    }

                    override fun onFailure(error: String) {
                        callback.onFailure(error)
                    }
                })
            }
        }

        /**
         * Loads the locally stored m_swipe gateways, adds them to userInfo as a gateways array,
         * then posts it with saveUserInfo. The caller's callback receives saveUserInfo's answer or
         * error.
         */
        private fun connectMSwipe(userInfo: JsonObject, callback: ResultCallback<String, String>) {
            val gatewayCallback = object : ResultCallback<ArrayList<JsonObject>, String> {
                override fun onSuccess(result: ArrayList<JsonObject>) {
                    // userInfo is changed in place, so the caller's object also gains the gateways
                    // field.
                    userInfo.add("gateways", Gson().toJsonTree(result))
                    saveUserInfo(userInfo, callback)
                }

                override fun onFailure(error: String) {
                    callback.onFailure(error)
                }
            }
            val gateways = ArrayList<String>()
            gateways.add("m_swipe")
            PaymentReports.loadGatewaysByName(gatewayCallback, gateways)
        }

        /**
         * Sets syncEnabled, app_key and device_id, then registers the network callback. A throw
         * while reading the meta-data stops it before device_id is set or the callback is
         * registered.
         */
        fun configure(context: Context, syncPer: Boolean, deviceId: String) {
            // GET_META_DATA is needed for applicationInfo.metaData to be filled. Without any
            // meta-data, metaData is null and the lines below throw.
            val applicationInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            syncEnabled = syncPer
            val metaData = applicationInfo.metaData
            // The meta-data key is this class's package name. A missing entry throws at !!.
            app_key = metaData.getString(AppState::class.java.`package`?.name)!!
            device_id = deviceId
            registerNetworkCallback(context)
        }

        /**
         * Writes through saveSyncStatus, which is a separate flag from the one saveSyncSetting
         * writes through setSyncSetting.
         */
        fun updateSyncStatus(value: Boolean) {
            println("Sync-method Called $value")
            UserPrefs.saveSyncStatus(context.get()!!, value)
        }

        /**
         * Fire and forget. The answer still replaces the stored profile through updateUser, but
         * success and failure are both dropped.
         */
        fun setMerchant(isMerchant: Boolean) {
            val params = JsonObject()
            params.addProperty("is_merchant", isMerchant)
            updateUser(params, object : ResultCallback<String, String> {
                override fun onSuccess(result: String) {
                }

                override fun onFailure(error: String) {
                }
            })
        }

        /**
         * A sign-up answer is handled like a log-in: saveLogin stores it and rebuilds the HTTP
         * client before the caller gets the answer as a JSON string.
         */
        fun registerUser(jsonObject: JsonObject, callback: ResultCallback<String, String>) {
            val type = JsonObjectResponseTypeToken().type
            val call = ApiClient2.getService()!!.registerUser(jsonObject)
            ApiClient.enqueue(call, type, callback = object : ResultCallback<JsonObject, String> {
                override fun onSuccess(result: JsonObject) {
                    saveLogin(result)
                    callback.onSuccess(result.toString())
                }

                override fun onFailure(error: String) {
                    callback.onFailure(error)
                }
            })
        }

        /**
         * Returns the profile answer without storing it, unlike updateUser and registerBusiness.
         */
        fun fetchUserProfile(callback: ResultCallback<JsonObject, String>) {
            val type = JsonObjectResponseTypeToken().type
            val call = ApiClient2.getService()!!.fetchProfile()
            ApiClient.enqueue(call, type, callback = callback)
        }

        // On sign up the referral payments are gathered before registering
        fun submitSourceRequest(jsonObject: JsonObject, callback: ResultCallback<String, String>) {
            if (jsonObject.has("source")) {
                val source = jsonObject.get("source")
                val referral = UserPrefs.loadReferral(context.get()!!)
                // Only a source of exactly "sign_up", with a stored referral that has both
                // gateways and days, takes the detour. asString throws if source is not a JSON
                // primitive.
                if (source.asString == "sign_up" && referral?.gateways != null && referral.days != null) {
                    fetchReferralPayments(referral, object : ResultCallback<JsonObject, String> {
                        override fun onSuccess(result: JsonObject) {
                            // fetchReferralPayments already wraps its totals as {payments: [...]},
                            // so the body ends up carrying payments.payments.
                            jsonObject.add("payments", result)
                            registerUser(jsonObject, callback)
                        }

                        override fun onFailure(error: String) {
                            // A failed totals query does not block sign-up: the user is registered
                            // without payments.
                            registerUser(jsonObject, callback)
                        }
                    })
                    return
                }
            }
            registerUser(jsonObject, callback)
        }

        fun loadLocalOrders(callback: ResultCallback<List<OrderInfo>, String>) {
            Orders.getOrdersToBeUploaded(callback)
        }

        /**
         * Wraps the gateway rows as {gateways: [...]}. An empty result gives {gateways: []}.
         */
        fun summaryOfGateways(callback: ResultCallback<JsonObject, String>) {
            PaymentReports.loadGatewaySummary(object : ResultCallback<ArrayList<JsonObject>, String> {
                override fun onSuccess(result: ArrayList<JsonObject>) {
                    val summary = JsonObject()
                    summary.add("gateways", Gson().toJsonTree(result))
                    callback.onSuccess(summary)
                }

                override fun onFailure(error: String) {
                    callback.onFailure(error)
                }
            })
        }

        /**
         * Both fetchWeeklyReport overloads erase to fetchWeeklyReport(ResultCallback) on the JVM,
         * which is why the Pair version above is renamed fetchWeekComparison.
         */
        fun fetchWeeklyReport(callback: ResultCallback<JsonArray, String>) = getWeeklyReport(callback)

        /**
         * Collects the ranges for four weeks into one list, current week first, for
         * loadWeeklyTotals.
         */
        fun getWeeklyReport(callback: ResultCallback<JsonArray, String>) {
            val calendar = Calendar.getInstance()
            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so on a Wednesday
            // this passes 4.
            val daysMillis = AppUtils.getWeekRangeMillis(calendar.get(Calendar.DAY_OF_WEEK), calendar)
            // daysMillis is extended in place. The three identical calls share the calendar, so
            // each range depends on the calendar's state at that call.
            daysMillis.addAll(AppUtils.getPreviousWeekRangeMillis(calendar))
            daysMillis.addAll(AppUtils.getPreviousWeekRangeMillis(calendar))
            daysMillis.addAll(AppUtils.getPreviousWeekRangeMillis(calendar))
            PaymentReports.loadWeeklyTotals(callback, daysMillis)
        }

        fun fetchCorrectedMessages(callback: ResultCallback<List<PaymentDb>, String>) {
            SmsRepository.fetchPendingPayments(callback)
        }

        /**
         * Works like updateUser but through addUser: a non-empty answer is stored as the profile
         * and returned as text.
         */
        fun submitUserInfo(userInfo: JsonObject, callback: ResultCallback<String, String>) {
            val type = JsonObjectResponseTypeToken().type
            val call = ApiClient2.getService()!!.addUser(userInfo)
            ApiClient.enqueue(call, type, callback = object : ResultCallback<JsonObject, String> {
                override fun onSuccess(result: JsonObject) {
                    saveProfile(result)
                    callback.onSuccess(result.toString())
                }

                override fun onFailure(error: String) {
                    callback.onFailure(error)
                }
            })
        }

        /**
         * Asks the server for a report. The overload taking two Longs reads local gateway totals
         * instead; the two differ only by parameter types.
         */
        fun fetchReport(params: JsonObject, callback: ResultCallback<JsonObject, String>) {
            val type = JsonObjectResponseTypeToken().type
            val call = ApiClient2.getService()!!.fetchReport(params)
            ApiClient.enqueue(call, type, callback = callback)
        }

        /**
         * Runs in two steps. The SMS config decides how many days back to read (0 when unset),
         * then readSmsForDays reads them off the caller's thread.
         */
        fun startPaymentReading(context: Context, callback: ResultCallback<String, String>) {
            fetchSmsDays(object : ResultCallback<Int, String> {
                override fun onSuccess(result: Int) {
                    readSmsForDays(context, callback, result)
                }

                override fun onFailure(error: String) {
                    callback.onFailure(error)
                }
            })
        }

        /**
         * Must be the first call, because it sets context before configure and the background sync
         * use it.
         */
        fun init(context: Context, syncPer: Boolean, deviceId: String) {
            // Held weakly, so the SDK works only while the given Context lives; the application
            // Context lives as long as the process.
            this.context = WeakReference(context)
            configure(this.context.get()!!, syncPer, deviceId)
            startBackgroundSync()
        }

        /**
         * Adds the stored m_swipe gateways to userInfo before saving it.
         */
        fun postUpdate(userInfo: JsonObject, callback: ResultCallback<String, String>) {
            connectMSwipe(userInfo, callback)
        }

        fun loadLocalData(callback: ResultCallback<TotalCounts, String>) = fetchTotalCounts(callback)

        fun fetchTotalCounts(callback: ResultCallback<TotalCounts, String>) {
            PaymentReports.loadTotalCounts(callback)
        }

        /**
         * registerMerchant reports this count when no merchantId is stored.
         */
        fun todaysPaymentCount(callback: ResultCallback<Int, String>) {
            PaymentReports.countRecentPayments(callback)
        }

        fun readPendingMessages(context: Context, callback: ResultCallback<String, String>) {
            Sms.readPendingMessages(context, callback)
        }

        /**
         * Copies the List into an ArrayList to fit this callback's type.
         */
        fun queryUiNames(callback: ResultCallback<ArrayList<JsonObject>, String>) {
            PaymentReports.loadUiNames(object : ResultCallback<List<JsonObject>, String> {
                override fun onSuccess(result: List<JsonObject>) {
                    callback.onSuccess(ArrayList(result))
                }

                override fun onFailure(error: String) {
                    callback.onFailure(error)
                }
            })
        }

        /**
         * Enqueues updateProfile. It stores non-empty answers as the profile and returns the
         * JsonObject itself rather than its text.
         */
        fun registerBusiness(params: JsonObject, callback: ResultCallback<JsonObject, String>) {
            val type = JsonObjectResponseTypeToken().type
            val call = ApiClient2.getService()!!.updateProfile(params)
            ApiClient.enqueue(call, type, callback = object : ResultCallback<JsonObject, String> {
                override fun onSuccess(result: JsonObject) {
                    saveProfile(result)
                    callback.onSuccess(result)
                }

                override fun onFailure(error: String) {
                    callback.onFailure(error)
                }
            })
        }

        /**
         * The config fetch only gates the read: its content is ignored, pending messages are read
         * only after it arrives, and a failed fetch skips the read.
         */
        fun resend(callback: ResultCallback<String, String>) {
            Sms.fetchConfig(object : ResultCallback<AppConfig, String> {
                override fun onSuccess(result: AppConfig) {
                    readPendingMessages(context.get()!!, callback)
                }

                override fun onFailure(error: String) {
                    callback.onFailure(error)
                }
            })
        }

        fun getLastPayment(callback: ResultCallback<PaymentDb, String>) {
            PaymentReports.loadLastPayment(callback)
        }

        /**
         * Returns the array that savePermissions writes through UserPrefs.saveDevices.
         */
        fun getDeviceList(): Array<String> {
            return UserPrefs.getDevices(context.get()!!)
        }

        fun runSync() {
            CoroutineScope(Dispatchers.IO).launch {
                syncReferral()
            }
        }

        /**
         * A null params becomes a fresh {}. A given object is changed in place, and addProperty
         * replaces any device_id it already holds.
         */
        fun postWithDeviceId(params: JsonObject?, callback: ResultCallback<String, String>) {
            val body = params ?: JsonObject()
            body.addProperty("device_id", device_id)
            val type = JsonObjectResponseTypeToken().type
            val call = ApiClient2.getService()!!.sendDeviceInfo(body)
            ApiClient.enqueue(call, type, callback = object : ResultCallback<JsonObject, String> {
                override fun onSuccess(result: JsonObject) {
                    // The answer is treated as a log-in, so it is stored and the client is
                    // rebuilt.
                    saveLogin(result)
                    callback.onSuccess(result.toString())
                }

                override fun onFailure(error: String) {
                    callback.onFailure(error)
                }
            })
        }

        fun getAppConfig(callback: ResultCallback<AppConfig, String>) {
            Sms.fetchConfig(callback)
        }

        /** Hands each unshown settlement of the config's gateways to callback, as a JsonObject. */
        fun checkSettlements(callback: ResultCallback<Any?, String>) {
            Sms.fetchConfig(SettlementNotificationCallback(context.get()!!, callback))
        }

        /**
         * The answer is parsed with StringResponseTypeToken and passed on; nothing is stored.
         */
        fun saveUserInfo(userInfo: JsonObject, callback: ResultCallback<String, String>) {
            val type = StringResponseTypeToken().type
            val call = ApiClient2.getService()!!.saveUserInfo(userInfo)
            ApiClient.enqueue(call, type, callback = callback)
        }

        /**
         * The anonymous TypeToken subclass keeps the full generic type
         * ApiResponse<ArrayList<JsonObject>> at runtime so Gson can parse into it.
         */
        fun fetchPaymentLabels(callback: ResultCallback<ArrayList<JsonObject>, String>) {
            val type = object : TypeToken<ApiResponse<ArrayList<JsonObject>>>() {}.type
            val call = ApiClient2.getService()!!.fetchPaymentLabels()
            ApiClient.enqueue(call, type, callback = callback)
        }

        fun getBaseUrl(): String {
            return ApiConstants.baseUrl
        }

        /**
         * Sends the same request as fetchUserDetails with resend false: it enqueues sendOtp with
         * enqueue's third argument set to true.
         */
        fun fetchUserByMobile(mobileNo: String, callback: ResultCallback<JsonObject, String>) {
            val type = JsonObjectResponseTypeToken().type
            val call = ApiClient2.getService()!!.sendOtp(mobileNo)
            ApiClient.enqueue(call, type, true, callback)
        }

        fun queryLabels(callback: ResultCallback<List<String>, String>) {
            PaymentReports.loadPaymentTypes(callback)
        }

        /**
         * Opens the database through DatabaseManager with the stored Context, so it throws before
         * init or after that Context has been collected.
         */
        fun getTransactionDao(): ReportDao {
            return DatabaseManager.getDatabase(context.get()!!).reportDao()
        }

        /** The m_swipe payments the server holds for this user; GatewayPaymentsCallback stores them. */
        fun fetchGatewayPayments(callback: ResultCallback<Any?, String>) {
            val call = ApiClient2.getService()!!.fetchGatewayPayments()
            ApiClient.enqueue(call, ArrayListResponseTypeToken().type, callback = GatewayPaymentsCallback(callback))
        }

        /**
         * Enqueues fetchGateways and returns the server's array as is, with no local data merged
         * in.
         */
        fun fetchSummary(callback: ResultCallback<JsonArray, String>) {
            val type = object : TypeToken<ApiResponse<JsonArray>>() {}.type
            val call = ApiClient2.getService()!!.fetchGateways()
            ApiClient.enqueue(call, type, callback = callback)
        }

        /**
         * Reads the local gateways; applyUiNames adds ui_name to these same rows.
         */
        fun queryGateways(callback: ResultCallback<ArrayList<JsonObject>, String>) {
            PaymentReports.loadGateways(callback)
        }

        fun saveSyncSetting(isSyncEnabled: Boolean) {
            UserPrefs.setSyncSetting(context.get()!!, isSyncEnabled)
        }

        /**
         * Stays local: it forwards the range to PaymentReports.loadGatewayTotals.
         */
        fun fetchReport(startDate: Long, endDate: Long, callback: ResultCallback<JsonArray, String>) {
            PaymentReports.loadGatewayTotals(startDate, endDate, callback)
        }

        /**
         * Null when no user info is stored.
         */
        fun loadUserInfo(context: Context): JsonObject? {
            return UserPrefs.loadUserInfo(context)
        }

        fun readRecentMessages(context: Context, callback: ResultCallback<String, String>) {
            Sms.readRecentMessages(context, callback)
        }

        /**
         * Every profile alias above ends here. Here context.get() is passed without !!.
         */
        fun getMerchant(): MerchantProfile? {
            return UserPrefs.loadMerchantProfile(context.get())
        }

        fun fetchAddedPayments(callback: ResultCallback<List<PaymentDb>, String>) {
            SmsRepository.fetchAllPayments(callback)
        }

        /**
         * isConnected records only the latest event across all networks, so onLost for any one
         * network sets it false.
         */
        fun registerNetworkCallback(context: Context) {
            val systemService = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivityManager = systemService
            // A one-off reading at registration, so isConnected holds a value before any callback
            // arrives.
            isConnected = AppUtils.isNetworkAvailable(context)
            val builder = NetworkRequest.Builder()
            // Each call registers one more callback; within this file, only configure calls this
            // method.
            connectivityManager?.registerNetworkCallback(builder.build(), object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    isConnected = true
                }

                override fun onLost(network: Network) {
                    isConnected = false
                }
            })
        }

        /**
         * Enqueues updateUserInfo, which is not updateUser: it expects a string answer and stores
         * no profile.
         */
        fun postUserSettings(userInfo: JsonObject, callback: ResultCallback<String, String>) {
            val type = StringResponseTypeToken().type
            val call = ApiClient2.getService()!!.updateUserInfo(userInfo)
            ApiClient.enqueue(call, type, callback = callback)
        }

        /**
         * Goes through the SMS config. Its gateway rules are filtered and de-duplicated, then
         * filterPaymentTypes waits for the local payment types before returning them.
         */
        fun loadPaymentsWithConfig(callback: ResultCallback<ArrayList<JsonObject>, String>, pending: Boolean) {
            Sms.fetchConfig(object : ResultCallback<AppConfig, String> {
                // Example: rules upi(a), upi(b) and a bank_credit rule give only upi(a) when
                // pending is false, since distinctBy keeps the first rule per value. With pending
                // true, the bank rule stays too. Rules without a value share the null key, so only
                // one of them survives.
                override fun onSuccess(result: AppConfig) {
                    // The config's gateway rules ({value, ui_name, ...}), one per gateway, are the list
                    // passed on. The bank rules are left out (the banks have their own list), except
                    // when pending, where every stored payment gets its name.
                    filterPaymentTypes(ArrayList(result.paymentGateways.orEmpty().filter { pending || it.get("payment_type")?.asString !in listOf("bank_credit", "bank_debit") }.distinctBy { it.get("value")?.asString }), callback, pending)
                }

                override fun onFailure(error: String) {
                    callback.onFailure(error)
                }
            })
        }

        /**
         * Throws when nothing is stored, unlike getStoredState and getReferralOrDefault.
         */
        fun getReferral(context: Context): Referral {
            return UserPrefs.loadReferral(context)!!
        }

        /**
         * For each local gateway row, every list entry whose gateway equals the row's value sets
         * its ui_name, so with several matches the last one wins. The rows are changed in place
         * before being returned.
         */
        fun applyUiNames(list: List<JsonObject>, callback: ResultCallback<ArrayList<JsonObject>, String>) {
            queryGateways(object : ResultCallback<ArrayList<JsonObject>, String> {
                override fun onSuccess(result: ArrayList<JsonObject>) {
                    result.forEach { item ->
                        list.filter {
                            // A row missing value, or an entry missing gateway or ui_name, makes
                            // get(...) return null and the asString call throw.
                            item.get("value").asString == it.get("gateway").asString
                        }.forEach {
                            item.addProperty("ui_name", it.get("ui_name").asString)
                        }
                    }
                    callback.onSuccess(result)
                }

                override fun onFailure(error: String) {
                    callback.onFailure(error)
                }
            })
        }

        /**
         * Without gateways or days, the callback is never called.
         */
        fun fetchReferralPayments(referral: Referral?, callback: ResultCallback<JsonObject, String>) {
            if (referral?.gateways != null && referral.days != null) {
                val totalsCallback = object : ResultCallback<List<PaymentTotalResponse>, String> {
                    override fun onSuccess(result: List<PaymentTotalResponse>) {
                        val payments = JsonObject()
                        // The totals are wrapped as {payments: [...]}; an empty list gives
                        // {payments: []}.
                        payments.add("payments", Gson().toJsonTree(result))
                        callback.onSuccess(payments)
                    }

                    override fun onFailure(error: String) {
                        callback.onFailure(error)
                    }
                }
                val gateways = referral.gateways
                // The !! holds because the condition above checked days.
                val days = referral.days!!
                getPaymentTotals(totalsCallback, gateways, days)
            }
        }

        /**
         * fetchPaymentReport and getTransactionSummary pass all six arguments unchanged to
         * getPaymentSummary.
         */
        fun fetchPaymentReport(startDate: Long?, endDate: Long?, paymentModes: List<String>?, gateways: List<String>?, paymentTypes: List<String>?, callback: ResultCallback<JsonObject, String>) = getPaymentSummary(startDate, endDate, paymentModes, gateways, paymentTypes, callback)

        fun getTransactionSummary(startDate: Long?, endDate: Long?, paymentModes: List<String>?, gateways: List<String>?, paymentTypes: List<String>?, callback: ResultCallback<JsonObject, String>) = getPaymentSummary(startDate, endDate, paymentModes, gateways, paymentTypes, callback)

        fun getPaymentSummary(startDate: Long?, endDate: Long?, paymentModes: List<String>?, gateways: List<String>?, paymentTypes: List<String>?, callback: ResultCallback<JsonObject, String>) {
            PaymentReports.loadPaymentSummary(startDate, endDate, paymentModes, gateways, paymentTypes, callback)
        }

        fun fetchSummaryRange(startDate: Long, endDate: Long, callback: ResultCallback<JsonArray, String>) {
            PaymentReports.loadModeTotals(startDate, endDate, callback)
        }

        fun readMessages(context: Context, callback: ResultCallback<String, String>) {
            Sms.readMessages(context, callback)
        }

        /**
         * Both the result and the error are dropped.
         */
        fun fetchSmsConfig() {
            Sms.fetchConfig(object : ResultCallback<AppConfig, String> {
                override fun onSuccess(result: AppConfig) {
                }

                override fun onFailure(error: String) {
                }
            })
        }

        /**
         * Computes the totals for the stored or default referral and drops them.
         */
        fun syncReferral() {
            fetchReferralPayments(getReferralOrDefault(), object : ResultCallback<JsonObject, String> {
                override fun onSuccess(result: JsonObject) {
                }

                override fun onFailure(error: String) {
                }
            })
        }

        /**
         * Returns what fetchPaymentsSince returns, with the arguments in the other order.
         */
        fun getLastDaysPayments(days: Int, callback: ResultCallback<JsonObject, String>) {
            fetchPaymentsSince(object : ResultCallback<JsonObject, String> {
                override fun onSuccess(result: JsonObject) {
                    callback.onSuccess(result)
                }

                override fun onFailure(error: String) {
                    callback.onFailure(error)
                }
            }, days)
        }

        /**
         * Sends the whole orderList in one request and returns the answer parsed as a list of
         * objects.
         */
        fun bulkUploadOrder(orderList: List<Order>, callback: ResultCallback<ArrayList<JsonObject>, String>) {
            val type = object : TypeToken<ApiResponse<ArrayList<JsonObject>>>() {}.type
            val call = ApiClient2.getService()!!.bulkUploadOrder(orderList)
            ApiClient.enqueue(call, type, callback = callback)
        }

        fun getTransactions(callback: ResultCallback<List<PaymentDb>, String>, ids: List<Int>) {
            PaymentReports.loadPaymentsByIds(callback, ids)
        }

        fun bulkUpdateOrders(orderDb: ArrayList<OrderInfo>, callback: ResultCallback<Boolean, String>) {
            Orders.updateBulkOrders(orderDb, callback)
        }

        fun deleteTransactions(ids: List<Int>, callback: ResultCallback<String, String>) {
            PaymentReports.deletePayments(ids, callback)
        }

        fun postOrder(order: Order, callback: ResultCallback<JsonObject, String>) {
            val type = JsonObjectResponseTypeToken().type
            val service = ApiClient2.getService()!!
            // A null orderId throws before any request. The trimmed id goes only into the call's
            // first argument, while the order object is sent as it is.
            val call = service.uploadOrder(order.orderId!!.trim(), order)
            ApiClient.enqueue(call, type, callback = callback)
        }

        /**
         * The answer is returned as text and nothing is stored.
         */
        fun createOrder(jsonObject: JsonObject, callback: ResultCallback<String, String>) {
            val type = JsonObjectResponseTypeToken().type
            val call = ApiClient2.getService()!!.createOrder(jsonObject)
            ApiClient.enqueue(call, type, callback = object : ResultCallback<JsonObject, String> {
                override fun onSuccess(result: JsonObject) {
                    callback.onSuccess(result.toString())
                }

                override fun onFailure(error: String) {
                    callback.onFailure(error)
                }
            })
        }

        /**
         * Enqueues instantPayment with a string answer, passing true to enqueue as the log-in
         * calls do.
         */
        fun sendTemplate(template: JsonObject, callback: ResultCallback<String, String>) {
            val type = StringResponseTypeToken().type
            val call = ApiClient2.getService()!!.instantPayment(template)
            ApiClient.enqueue(call, type, true, callback)
        }

        /**
         * The callback runs on a Dispatchers.IO thread, not the caller's thread. A null status is
         * reported as an empty string. The try covers the message read inside the coroutine.
         */
        fun readSmsForDays(context: Context, callback: ResultCallback<String, String>, days: Int) {
            // status is captured by the coroutine and written inside it, after this method has
            // already returned.
            var status: String? = null
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    status = Sms.readMessagesForDays(context, days)
                } catch (e: Exception) {
                    // The exception itself is not passed on; callers see only this fixed message.
                    callback.onFailure("i m failed")
                    return@launch
                }
                callback.onSuccess(status ?: "")
            }
        }

        /**
         * Sends {fcm_token: token} once a profile is stored, and returns the answer as text.
         */
        fun registerFcmToken(callback: ResultCallback<String, String>, token: String) {
            val body = JsonObject()
            body.addProperty("fcm_token", token)
            val type = JsonObjectResponseTypeToken().type
            // Without a stored profile, the failure is reported at once and no request is made.
            if (getMerchant() == null) {
                callback.onFailure("User is null")
                return
            }
            val call = ApiClient2.getService()!!.sendFcmToken(body)
            ApiClient.enqueue(call, type, callback = object : ResultCallback<JsonObject, String> {
                override fun onSuccess(result: JsonObject) {
                    callback.onSuccess(result.toString())
                }

                override fun onFailure(error: String) {
                    callback.onFailure(error)
                }
            })
        }

        /**
         * getDeviceList reads this array back.
         */
        fun savePermissions(list: Array<String>) {
            UserPrefs.saveDevices(context.get()!!, list)
        }

        /**
         * The caller's order is paymentType, modes, gateways, but loadPaymentsByFilter receives
         * gateways before modes. Keep that swap when changing either signature.
         */
        fun fetchFilteredPayments(callback: ResultCallback<ArrayList<JsonObject>, String>, startDate: Long?, endDate: Long?, paymentType: List<String>, modes: List<String>?, gateways: List<String>?) {
            PaymentReports.loadPaymentsByFilter(object : ResultCallback<ArrayList<JsonObject>, String> {
                override fun onSuccess(result: ArrayList<JsonObject>) {
                    callback.onSuccess(result)
                }

                override fun onFailure(error: String) {
                    callback.onFailure(error)
                }
            }, startDate, endDate, paymentType, gateways, modes)
        }

        /**
         * Finds a cutoff at local midnight a given number of days back, then totals the listed
         * gateways from that point.
         */
        fun getPaymentTotals(callback: ResultCallback<List<PaymentTotalResponse>, String>, list: List<String>?, days: Int) {
            val cal = Calendar.getInstance()
            val format = SimpleDateFormat("dd MMM yyyy")
            // Formatting and re-parsing at day precision drops the time of day. Example: at 15:30
            // with days 7, the cutoff becomes 00:00 seven days earlier.
            cal.time = format.parse(format.format(Date()))
            // DATE arithmetic carries across month and year ends. days 0 means from today's
            // midnight.
            cal.add(Calendar.DATE, -days)
            val timeInMillis = cal.timeInMillis
            PaymentReports.loadPaymentTotals(list, timeInMillis, callback)
        }

        /**
         * Uses the same midnight cutoff as getPaymentTotals and returns the rows as {payments:
         * [...]}.
         */
        fun fetchPaymentsSince(callback: ResultCallback<JsonObject, String>, days: Int) {
            val cal = Calendar.getInstance()
            val format = SimpleDateFormat("dd MMM yyyy")
            cal.time = format.parse(format.format(Date()))
            cal.add(Calendar.DATE, -days)
            val timeInMillis = cal.timeInMillis
            PaymentReports.loadPaymentsSince(timeInMillis, object : ResultCallback<List<JsonObject>, String> {
                override fun onSuccess(result: List<JsonObject>) {
                    val payments = JsonObject()
                    payments.add("payments", Gson().toJsonTree(result))
                    callback.onSuccess(payments)
                }

                override fun onFailure(error: String) {
                    callback.onFailure(error)
                }
            })
        }

        fun fetchRecordsWithFlag(callback: ResultCallback<ArrayList<JsonObject>, String>, pending: Boolean) = getPayments(callback, pending)

        /**
         * Today's payouts summed: {amount}.
         */
        fun fetchPaymentsCache(callback: ResultCallback<JsonObject, String>) {
            PaymentReports.loadSettlementTotal(callback)
        }

        /**
         * Today's payouts per gateway: {gateway, ui_name, total_amount}.
         */
        fun loadLocalRecords(callback: ResultCallback<ArrayList<JsonObject>, String>) {
            PaymentReports.loadGatewaySummary(callback)
        }

        /**
         * After the 2-to-3 migration added ui_name: the names of the config's gateways are written
         * into the stored payments once the config arrives.
         */
        fun onDatabaseMigrated() {
            // pending true is what makes filterPaymentTypes run updateUiNames; the resulting list
            // is dropped.
            getPayments(object : ResultCallback<ArrayList<JsonObject>, String> {
                override fun onSuccess(result: ArrayList<JsonObject>) {
                }

                override fun onFailure(error: String) {
                }
            }, true)
        }

        /**
         * pending decides two things: whether bank rules are kept in loadPaymentsWithConfig, and
         * whether filterPaymentTypes rewrites ui_name.
         */
        fun getPayments(callback: ResultCallback<ArrayList<JsonObject>, String>, pending: Boolean) {
            loadPaymentsWithConfig(callback, pending)
        }

        /**
         * Reports whether the smsDays value changed between the config kept in preferences and a
         * newly fetched one. The result is a Boolean passed through an Any? callback.
         */
        fun fetchSmsDelay(callback: ResultCallback<Any?, Any?>) {
            val gson = Gson()
            // Gson returns null for the empty default text, so a missing sms_config counts as 0
            // days.
            val config = gson.fromJson(UserPrefs.getPreferences(AppState.context.get()!!).getString("sms_config", ""), AppConfig::class.java)
            val days = config?.smsDays ?: 0
            Sms.fetchConfig(object : ResultCallback<AppConfig, String> {
                override fun onSuccess(result: AppConfig) {
                    // Example: stored 30 and fetched 45 gives true; stored nothing and fetched
                    // nothing gives false.
                    callback.onSuccess((result.smsDays ?: 0) != days)
                }

                override fun onFailure(error: String) {
                    callback.onFailure(error)
                }
            })
        }

        /**
         * queryLabels must succeed before anything else happens. On failure, only the error is
         * returned.
         */
        fun filterPaymentTypes(list: ArrayList<JsonObject>?, callback: ResultCallback<ArrayList<JsonObject>, String>, pending: Boolean) {
            queryLabels(object : ResultCallback<List<String>, String> {
                override fun onSuccess(result: List<String>) {
                    // Only with pending and a non-null list are the gateway names written into the
                    // stored payments.
                    if (pending && list != null) {
                        updateUiNames(list)
                    }
                    // A null list comes back as an empty ArrayList.
                    callback.onSuccess(list ?: ArrayList())
                }

                override fun onFailure(error: String) {
                    callback.onFailure(error)
                }
            })
        }

        /**
         * Delegates to a new AESEncryption on each call.
         */
        fun decryptString(encrypt: String): String {
            return AESEncryption().decrypt(encrypt)
        }

        fun getPaymentsBetween(startTime: Long?, endTime: Long?, payementMode: List<String>, list: List<String>?, paymentType: List<String>, callback: ResultCallback<JsonObject, String>) {
            PaymentReports.loadPaymentsBetween(startTime, endTime, payementMode, list, paymentType, callback)
        }

        /**
         * setRemoved and setTransactionDeleted both only forward to updateObjectStatus, which
         * passes to PaymentReports.excludePayment.
         */
        fun setRemoved(object_id: String, isSuccess: Boolean) = updateObjectStatus(object_id, isSuccess)

        fun setTransactionDeleted(object_id: String, isSuccess: Boolean) = updateObjectStatus(object_id, isSuccess)

        fun updateObjectStatus(object_id: String, isSuccess: Boolean) {
            PaymentReports.excludePayment(object_id, isSuccess)
        }

        fun getTransactions(startTime: Long?, endTime: Long?, payMode: List<String>?, gateWay: List<String>?, page: Int, recordsPerPage: Int, paymentType: List<String>?, callback: ResultCallback<ArrayList<JsonObject>, String>) = fetchPagedPayments(startTime, endTime, payMode, gateWay, page, recordsPerPage, paymentType, callback)

        fun fetchPagedPayments(startTime: Long?, endTime: Long?, payMode: List<String>?, gateWay: List<String>?, page: Int, recordsPerPage: Int, paymentType: List<String>?, callback: ResultCallback<ArrayList<JsonObject>, String>) {
            PaymentReports.searchPayments(startTime, endTime, payMode, gateWay, page, recordsPerPage, paymentType, callback)
        }

        /**
         * Without dates, the range is this year up to now.
         */
        fun getReportByRange(callback: ResultCallback<Pair<JsonArray?, JsonArray?>, String>, startDate: Long = Calendar.getInstance().apply { set(Calendar.DAY_OF_YEAR, 1); set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0) }.timeInMillis, endDate: Long = System.currentTimeMillis()) {
            // The default start is 00:00:00 on day 1 of the current year in the default time zone,
            // with the milliseconds of the current instant left in place.
            PaymentReports.loadExpenseTotals(callback, startDate, endDate)
        }

        fun getReport(startDate: Long, endDate: Long, callback: ResultCallback<Pair<JsonArray, JsonArray>, String>) {
            PaymentReports.loadIncomeTotals(callback, startDate, endDate)
        }

        /**
         * The arguments are reordered on the way: paymentMode goes before sourceIds, and
         * statusSuccess before transactionType.
         */
        fun fetchFilteredRecords(startDate: Long, endDate: Long, sourceIds: List<String>?, paymentMode: List<String>?, transactionType: String?, statusSuccess: Boolean?, callback: ResultCallback<ArrayList<JsonObject>, String>) {
            PaymentReports.loadTransactions(startDate, endDate, paymentMode, sourceIds, statusSuccess, transactionType, callback)
        }

        /**
         * resend chooses resendOtp over sendOtp; the type, flag and callback are the same on both
         * paths.
         */
        fun fetchUserDetails(mobileNo: String, callback: ResultCallback<JsonObject, String>, resend: Boolean) {
            if (resend) {
                val type = JsonObjectResponseTypeToken().type
                val call = ApiClient2.getService()!!.resendOtp(mobileNo)
                ApiClient.enqueue(call, type, true, callback)
            } else {
                val type = JsonObjectResponseTypeToken().type
                val call = ApiClient2.getService()!!.sendOtp(mobileNo)
                ApiClient.enqueue(call, type, true, callback)
            }
        }

        /**
         * Builds one PaymentDb from the entry and stores it. Success is reported right after
         * savePayment returns, without waiting on any result from it.
         */
        fun addPayment(orderId: Long?, description: String?, senderName: String?, paymentDetail: JsonObject, senderMobile: String?, callback: ResultCallback<String, String>) {
            // A random UUID becomes the transaction id, so adding the same entry twice stores it
            // twice.
            val id = UUID.randomUUID().toString()
            // amount_paid, payment_mode and payment_date are required. If one is missing, get()
            // returns null and the call throws before anything is stored. gateway and payment_type
            // are optional.
            val amountPaid = paymentDetail.get("amount_paid").asDouble
            val gateway = if (paymentDetail.has("gateway")) paymentDetail.get("gateway").asString else null
            val paymentMode = paymentDetail.get("payment_mode").asString
            // The app passes the payer's phone number as orderId; senderMobile, when given, wins.
            val orderIdText = orderId?.toString()
            // time records when the entry was saved, while paymentDate comes from the entry
            // itself.
            val savedDate: Long? = Calendar.getInstance().timeInMillis
            val paymentDate = paymentDetail.get("payment_date").asLong
            // Without a payment_type, the name of TransactionType.income is used.
            val paymentType = if (paymentDetail.has("payment_type")) {
                paymentDetail.get("payment_type").asString
            } else TransactionType.income.toString()

            // The entry is kept whole in extra; the description is shown as its destination. It is
            // stored as announced, since only payments that arrive by SMS are announced.
            val payment = PaymentDb(
                transactionId = id,
                amount = amountPaid,
                gateway = gateway,
                name = senderName,
                personPhoneNumber = senderMobile ?: orderIdText,
                paymentMode = paymentMode,
                paymentType = paymentType,
                extra = paymentDetail,
                destination = description,
                paymentDate = paymentDate,
                time = savedDate,
                exclude = false,
                uploaded = false,
                isSettlementShown = 0,
                uiName = "",
                source = null,
                isAnnounced = 1
            )
            // Nothing is stored if any of the reads above threw; the callback is then not called
            // either.
            PaymentReports.savePayment(payment)
            callback.onSuccess("Payment added successfully")
        }

        fun updateTransaction(orderId: String?, status: String?, transactionId: String, callback: ResultCallback<String, String>) {
            PaymentReports.updateTransaction(orderId, status, transactionId, callback)
        }

        fun addPayments(payments: List<PaymentDb>) {
            PaymentReports.uploadPendingPayments(payments)
        }

        /**
         * Below API 21 it checks the network on every call; from 21 on it returns the flag that
         * the network callback keeps.
         */
        fun hasInternet(): Boolean {
            return if (Build.VERSION.SDK_INT < 21) AppUtils.isNetworkAvailable(context.get()) else isConnected
        }

        /**
         * Returns the AppConfig turned into a JsonObject, using Gson's field names.
         */
        fun syncConfig(context: Context, callback: ResultCallback<JsonObject, String>) {
            getAppConfig(object : ResultCallback<AppConfig, String> {
                override fun onSuccess(result: AppConfig) {
                    callback.onSuccess(Gson().toJsonTree(result).asJsonObject)
                }

                override fun onFailure(error: String) {
                    callback.onFailure(error)
                }
            })
        }

        /**
         * Fire and forget: neither success nor failure is reported back.
         */
        fun logEvent(jsonObject: JsonObject) {
            val type = JsonObjectResponseTypeToken().type
            val call = ApiClient2.getService()!!.logEvent(jsonObject)
            ApiClient.enqueue(call, type, callback = object : ResultCallback<JsonObject, String> {
                override fun onSuccess(result: JsonObject) {
                }

                override fun onFailure(error: String) {
                }
            })
        }

        /**
         * The answer is parsed as a Referral and saved before the caller sees it, which is the
         * copy checkAccessLimit later treats as fresh.
         */
        private fun postMerchantStatus(callback: ResultCallback<Referral, String>, params: JsonObject) {
            val type = UserResponseTypeToken().type
            val call = ApiClient2.getService()!!.postMerchantStatus(params)
            ApiClient.enqueue(call, type, callback = object : ResultCallback<Referral, String> {
                override fun onSuccess(result: Referral) {
                    // Throws if the Context has been collected, and the caller's callback is then
                    // not reached.
                    UserPrefs.saveReferral(context.get()!!, result)
                    callback.onSuccess(result)
                }

                override fun onFailure(error: String) {
                    callback.onFailure(error)
                }
            })
        }

        /**
         * Forwards the range, paging values and isPending unchanged to Orders.searchOrders.
         */
        fun loadSummaryPage(startDate: Long?, endDate: Long?, limit: Int, offset: Int, isPending: Boolean, callback: ResultCallback<List<OrderInfo>, String>) {
            Orders.searchOrders(startDate, endDate, limit, offset, isPending, callback)
        }

        fun saveOrders(orders: ArrayList<OrderInfo>, callback: ResultCallback<Boolean, String>) {
            Orders.saveMultipleOrders(orders, callback)
        }

        fun saveOrder(orderDB: OrderInfo, callback: ResultCallback<Boolean, String>) {
            Orders.updateOrder(orderDB, callback)
        }

        fun postOrderItem(order: Order, callback: ResultCallback<JsonObject, String>) {
            val type = JsonObjectResponseTypeToken().type
            val call = ApiClient2.getService()!!.matchOrder(order)
            ApiClient.enqueue(call, type, callback = callback)
        }

        fun postFeedback(feedback: FeedbackModel, callback: ResultCallback<String, String>) {
            val type = StringResponseTypeToken().type
            val call = ApiClient2.getService()!!.sendFeedback(feedback)
            ApiClient.enqueue(call, type, callback = callback)
        }

        fun sendBroadcast(id: Int, callback: ResultCallback<String, String>) {
            val type = StringResponseTypeToken().type
            val call = ApiClient2.getService()!!.fetchTemplate(id)
            ApiClient.enqueue(call, type, callback = callback)
        }

        /**
         * Sends the file as the multipart field imagefile, under its own file name.
         */
        fun uploadImage(serverId: String, filePath: String, callback: ResultCallback<JsonObject, String>) {
            val file = File(filePath)
            // OkHttp reads a file body from disk when the request is written, so a missing file
            // fails at send time rather than here.
            val body = RequestBody.create("image/*".toMediaTypeOrNull(), file)
            val part = MultipartBody.Part.createFormData("imagefile", file.name, body)
            val type = JsonObjectResponseTypeToken().type
            val call = ApiClient2.getService()!!.uploadImage(serverId, part)
            ApiClient.enqueue(call, type, callback = callback)
        }

        // Builds the payment listing query from the optional filters
        fun buildPaymentQuery(startDate: Long?, endDate: Long?, paymentModes: List<String>?, gateways: List<String>?, paymentType: String): String {
            // Filters are appended as AND clauses in a fixed order, with quotes doubled so a value
            // containing an apostrophe stays one SQL string literal. Example: type income,
            // startDate 100 and gateways a and b give ... exclude = 0 AND payment_type = 'income'
            // AND payment_date>= 100 AND gateway in ( 'a', 'b' ) order by payment_date desc.
            var query = "select * from paymentdb where exclude = 0 "
            // An empty paymentType means no type filter. A non-empty one rebuilds the base text
            // with the type clause rather than appending it.
            if (paymentType.isNotEmpty()) {
                query = "select * from paymentdb where exclude = 0  AND payment_type = '" + paymentType.replace("'", "''") + "' "
            }
            if (startDate != null) {
                query = "$query AND payment_date>= $startDate "
            }
            if (endDate != null) {
                query = "$query AND payment_date<= $endDate "
            }
            // A null or empty list adds no clause, so all gateways match.
            if (!(gateways == null || gateways.isEmpty())) {
                var gatewayQuery = "$query AND gateway in ("
                for (gateway in gateways) {
                    gatewayQuery = gatewayQuery + " '" + gateway.replace("'", "''") + "',"
                }
                // dropLast(1) removes the comma after the last value. The list is non-empty here,
                // so that comma is always present.
                query = gatewayQuery.dropLast(1) + " ) "
            }
            if (!(paymentModes == null || paymentModes.isEmpty())) {
                var modeQuery = "$query AND payment_mode in ("
                for (mode in paymentModes) {
                    modeQuery = modeQuery + " '" + mode.replace("'", "''") + "',"
                }
                query = modeQuery.dropLast(1) + " ) "
            }
            // Newest payment_date first.
            val finalQuery = "$query order by payment_date desc"
            println("bank$finalQuery")
            return finalQuery
        }

        // Sets each payment's ui_name from the gateway value mapping
        private fun updateUiNames(list: ArrayList<JsonObject>?) {
            // A null list throws here. filterPaymentTypes checks for null before calling.
            if (list!!.isEmpty()) return
            val iterator = list.iterator()
            // Builds one UPDATE with a CASE over gateway, so every row is renamed in a single
            // statement. Example: value x with ui_name X gives update PaymentDB set ui_name = case
            // when gateway ='x' then 'X' else null end.
            var query = "update PaymentDB set ui_name = case"
            while (iterator.hasNext()) {
                val item = iterator.next()
                val value = item.get("value").asString.replace("'", "''")
                val uiName = item.get("ui_name").asString.replace("'", "''")
                // If the same value appears twice, SQL takes the first matching WHEN, although
                // distinctBy in loadPaymentsWithConfig already removes duplicates.
                query = "$query when gateway ='$value' then '$uiName'"
            }
            // Rows whose gateway matches no entry, including rows with a null gateway, get ui_name
            // null.
            val finalQuery = "$query else null end"
            PaymentReports.runQuery(SimpleSQLiteQuery(finalQuery))
        }
    }
}
