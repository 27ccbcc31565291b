/*
 * Holds the dashboard screen's observable state and fills it from calls to AppState.api. Each
 * public method starts an asynchronous request, sets a busy flag (loading or inProgress), and its
 * ResultCallback writes results or errors into the MutableLiveData fields the view observes before
 * clearing that flag. Only register reads the injected SharedPreferences, for campaign, partner
 * and consent values. TransactionAmountComparator sorts raw transaction JSON so that
 * loadTransactions can keep the largest entries.
 */
package com.callatra.deazzleutility.viewmodel

import android.content.SharedPreferences
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.callatra.deazzleutility.App
import com.callatra.deazzleutility.data.GatewayAmount
import com.callatra.deazzleutility.data.WeekSummary
import com.callatra.deazzleutility.util.AppUtils
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.dao.TotalCounts
import com.oblalia.deazzlesdk.model.config.AppConfig
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject

class DashboardViewModel(private val preferences: SharedPreferences) : ObservableViewModel() {
    val registered: MutableLiveData<Boolean> = MutableLiveData()
    val loading: MutableLiveData<Boolean> = withDefault(MutableLiveData(), false)
    val consentSaved: MutableLiveData<Boolean> = withDefault(MutableLiveData(), false)
    val message: MutableLiveData<String> = withDefault(MutableLiveData(), "")
    val errorMessage: MutableLiveData<String> = MutableLiveData()
    val fetchError: MutableLiveData<String> = MutableLiveData()
    /**
     * Plain field rather than LiveData; fetchConsent sets it just before posting consentSaved =
     * true, so an observer of consentSaved can read it at that point.
     */
    var consentGiven = false
    val totalCount :MutableLiveData<TotalCounts> = MutableLiveData()
    val history = MutableLiveData<ArrayList<GatewayAmount>>()
    /**
     * Shared by loadPortfolio and loadTransactions, so if both run at once, whichever finishes
     * first clears it while the other is still pending.
     */
    var inProgress = withDefault(MutableLiveData(), false)
    val records = MutableLiveData<ArrayList<WeekSummary>>()
    val creditTotal = MutableLiveData<Double>()
    val debitTotal = MutableLiveData<Double>()
    val empty = withDefault(MutableLiveData(), false)


    /**
     * When a current user already exists, it reports registered = true without any network call.
     */
    fun register() {
        AppUtils.logFirebaseEvent(Bundle(), "select_getstarted", App.appContext())
        val currentUser = AppState.api.getCurrentUser()
        if (currentUser == null) {
            loading.setValue(true)
            // When the stored campaign JSON parses to null, an empty JsonObject is used, so the
            // request body is never null.
            val userInfoJA = Gson().fromJson(
                preferences.getString("campaignDetails", ""), JsonObject::class.java
            ) ?: JsonObject()

            val partnerDetail = preferences.getString("partner", "")
            // share_data is sent only when a partner value is stored; it carries the saved consent
            // flag, which defaults to false.
            if (!partnerDetail.isNullOrEmpty()) {
                userInfoJA.addProperty(
                    "share_data",
                    (preferences.getBoolean("isConsent", false))
                )
            }
            AppState.api.postWithDeviceId(

                userInfoJA,
                object : ResultCallback<String, String> {
                    override fun onSuccess(entity: String) {

                        // The local registration status is updated only when the reply text
                        // contains this phrase, compared case-insensitively, but registered is
                        // still set to true for any successful reply.
                        if (entity.contains("registered successfully", true)) {
                            App.updateRegistrationStatus("true")
                        }
                        registered.setValue(true)
                        loading.setValue(false)
                    }

                    override fun onFailure(message: String) {
                        registered.setValue(false)
                        loading.setValue(false)
                        errorMessage.setValue(message)
                    }

                })
        } else {
            registered.setValue(true)
        }
    }

    fun fetchConsent() {
        loading.setValue(true)
        // consentSaved reports whether the config load succeeded (true) or failed (false), not the
        // consent answer itself, which goes to consentGiven.
        AppState.api.loadSmsConfig(object : ResultCallback<AppConfig, String> {
            override fun onSuccess(entity: AppConfig) {
                loading.postValue(
                    false
                )
                // showPopup is force-unwrapped, so a config without it throws inside the callback
                // before consentSaved is posted.
                consentGiven = entity.showPopup!!
                consentSaved.postValue(true)
            }

            override fun onFailure(message: String) {
                loading.setValue(
                    false
                )
                fetchError.setValue(
                    message
                )
                consentSaved.postValue(false)
            }
        })
    }

    fun loadPortfolio() {
        inProgress.setValue(true)
        AppState.api.fetchWeeklyReport(
            object : ResultCallback<JsonArray, String> {

                override fun onSuccess(entity: JsonArray) {
                    val historyList: ArrayList<WeekSummary> = ArrayList()
                    // Each array element is mapped to a WeekSummary in server order before any
                    // totals are computed.
                    for (i in entity) {
                        historyList.add(Gson().fromJson(i, WeekSummary::class.java))
                    }
                    var debit = 0.0
                    var credit = 0.0
                    // Debit is the sum of the first four entries and credit the sum of the last
                    // four, both taken in server order. With eight weekly sums of 1 to 8, debit is
                    // 10 and credit is 26. The list is reversed only after this, for display.
                    debit = historyList.take(4).sumByDouble { it.sum!!.toDouble() }
                    credit = historyList.takeLast(4).sumByDouble { it.sum!!.toDouble() }
                    historyList.reverse()
                    records.postValue(
                        historyList
                    )
                    creditTotal.postValue(credit)
                    debitTotal.postValue(debit)
                    // empty is set to true only when both totals are zero; this method never sets
                    // it back to false.
                    if (debit == 0.0 && credit == 0.0)
                        empty.postValue(true)
                    inProgress.postValue(false)
                }

                override fun onFailure(entity: String) {
                    inProgress.setValue(false)
                }

            })
    }

    fun loadTransactions(from: Long, to: Long) {
        inProgress.setValue(true)
        val historyList = ArrayList<GatewayAmount>()
        val gson = Gson()
        AppState.api.fetchFilteredRecords(
            startDate = from,
            endDate = to,
            sourceIds = null,
            paymentMode = null,
            transactionType = "income",
            statusSuccess = true,
            callback = object : ResultCallback<ArrayList<JsonObject>, String> {

                override fun onSuccess(entity: ArrayList<JsonObject>) {
                    // Sorting with TransactionAmountComparator puts the largest amounts first, so
                    // the loop below keeps the top four.
                    if (entity.size > 1) {
                        entity.sortWith(TransactionAmountComparator())
                    }
                    // Keep at most the four largest transactions
                    for (i in 0..3) {
                        // The bounds check handles short lists: with two entries, history receives
                        // two items, and with none it receives an empty list.
                        if (i < entity.size) {
                            val obj = entity[i]
                            val amount = gson.fromJson(obj, GatewayAmount::class.java)
                            historyList.add(amount)
                        }
                    }
                    history.setValue(
                        historyList
                    )
                    inProgress.setValue(false)
                }

                override fun onFailure(entity: String) {
                    // On failure the view still gets an empty list, so observers can clear old
                    // entries.
                    history.setValue(
                        ArrayList()
                    )
                    inProgress.setValue(false)
                }

            })

    }

    fun loadTotalCount() {
        AppState.api.loadLocalData(object : ResultCallback<TotalCounts, String> {
            override fun onSuccess(entity: TotalCounts) {
                println("TOTALCOUNT-->$entity")
                totalCount.postValue(entity)
            }

            override fun onFailure(message: String) {
                // On failure a TotalCounts(0) is posted, so observers always receive a value.
                totalCount.postValue(TotalCounts(0))

            }
        })

    }

    // Orders transactions by their "amount" value, largest first.
    class TransactionAmountComparator : Comparator<JsonObject> {
        /**
         * Compares second against first to get descending order. For amounts 5 and 9, compare
         * returns 9.compareTo(5) = 1, so 9 sorts ahead of 5. A missing or non-numeric "amount"
         * makes get or asDouble throw.
         */
        override fun compare(first: JsonObject, second: JsonObject): Int {
            val firstRecord = second.get("amount").asDouble.compareTo(first.get("amount").asDouble)
            return firstRecord
        }
    }
}
