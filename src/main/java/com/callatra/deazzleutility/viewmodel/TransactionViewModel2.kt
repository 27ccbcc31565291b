/*
 * Holds the state for payment-summary, transaction-history and account-linking screens as LiveData
 * fields that views observe. Each load or submit method builds request parameters from its
 * arguments or from mutable fields such as mobileNumber, otp and referralCode. It then calls
 * AppState.api with a callback that posts results, flags and error text back to those fields.
 * Methods that show progress set loading or busy before the request and clear the flag in the
 * callback. Payment history is read in pages of ten, and loadPagedPayments and resetPaging share
 * pageIndex and pageGeneration so that responses from before a reset are dropped.
 */
package com.callatra.deazzleutility.viewmodel

import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.callatra.deazzleutility.data.AmountTransaction
import com.callatra.deazzleutility.data.CashSummary
import com.callatra.deazzleutility.data.ChoiceOption
import com.callatra.deazzleutility.data.GatewayInfo
import com.callatra.deazzleutility.data.PaymentModeFilter
import com.callatra.deazzleutility.data.PaymentRecord
import com.callatra.deazzleutility.data.StateHolder
import com.callatra.deazzleutility.data.TimerMessage
import com.callatra.deazzleutility.util.DateUtils
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.model.Referral

class TransactionViewModel2 : ObservableViewModel() {
    /**
     * Cleared by the first paged-payment response, whether it succeeds or fails, so observers can
     * tell the initial fetch has finished.
     */
    var isFirstLoad = true
    /**
     * Read by submitSignUp and verifySwipeOtp. It must hold digits only, because it is converted
     * to a number before sending.
     */
    var otp: String? = null

    val tokenVerified = withDefault(MutableLiveData<Boolean>(), false)
    val pagedPayments = withDefault(MutableLiveData<ArrayList<PaymentRecord>>(), ArrayList<PaymentRecord>())
    /**
     * Set true when a page comes back empty and false when a page has rows, so a scroll handler
     * can stop asking for more.
     */
    var isReachedEnd = false
    /**
     * Zero-based number of the next page that loadPagedPayments will request. It is multiplied by
     * the page size to get the offset.
     */
    private var pageIndex = 0
    /**
     * Bumped on every reset. Each paged request remembers the value it started with and ignores
     * its response if the value has changed since.
     */
    private var pageGeneration = 0
    val summary = MutableLiveData<AmountTransaction>()

    val hasEntries = MutableLiveData<Boolean>()
    val loading = withDefault(MutableLiveData<Boolean>(), false)
    val filterLoading = withDefault(MutableLiveData<Boolean>(), false)
    /**
     * Log tag built from the class's simple name.
     */
    val tag = TransactionViewModel2::class.java.simpleName
    val transactionList = withDefault(MutableLiveData<ArrayList<GatewayInfo>>(), ArrayList<GatewayInfo>())
    val statements = withDefault(MutableLiveData<ArrayList<ChoiceOption>>(), ArrayList<ChoiceOption>())
    /**
     * Progress flag for the sign-up and mobile-verification calls. It is kept separate from
     * loading, which the linking and paging calls use.
     */
    val busy = withDefault(MutableLiveData<Boolean>(), false)
    val errorMessage = MutableLiveData<String>()
     val mobileVerified = MutableLiveData<Boolean>()
    /**
     * Sent as a number by the request builders, so it must be digits only. The methods that use !!
     * also require it to be set first.
     */
    var mobileNumber: String? = null
     val referralResult = withDefault(MutableLiveData<Boolean>(), false)
    var referralCode: String? = null
     val signUpSuccess = withDefault(MutableLiveData<Boolean>(), false)
     val submitResult = MutableLiveData<StateHolder>()
     val linked = withDefault(MutableLiveData<Boolean>(), false)
     val linkSuccess = withDefault(MutableLiveData<Boolean>(), false)
     val swipeVerified = withDefault(MutableLiveData<Boolean>(), false)
    val totalCount = MutableLiveData<Int>()
    val totalAmount = withDefault(MutableLiveData<Double>(), 0.0)
    val totals = MutableLiveData<CashSummary>()
    val topPaymentMethod = MutableLiveData<String>()

    /**
     * Asks the server to link the swipe gateway. linkSuccess reports the outcome, and on failure
     * the server's text goes to errorMessage.
     */
    fun requestSwipeLink() {
        setLoading(true)
        val json = JsonObject()
        // When mobileNumber is null the number key is left out, and only the gateway name is sent.
        mobileNumber?.let { json.addProperty("m_swipe_mobile_number", it.toLong()) }
        json.addProperty("gateway", "m_swipe")

        AppState.api.postUserSettings(json, object : ResultCallback<String, String> {
            override fun onSuccess(result: String) {
                setLoading(false)
                linkSuccess.postValue(true)
            }

            override fun onFailure(result: String) {
                setLoading(false)
                errorMessage.postValue(result)
                linkSuccess.postValue(false)
            }
        })
    }


    /**
     * Requires mobileNumber and otp to be set and numeric. Otherwise the !! or toLong call throws
     * before any request is made.
     */
    fun submitSignUp() {
        setBusy(true)

        val json = JsonObject()
        json.addProperty("mobile_number", mobileNumber!!.toLong())
        json.addProperty("otp", otp!!.toLong())
        json.addProperty("source", "sign_up")

        AppState.api.submitSourceRequest(json, object : ResultCallback<String, String> {
            override fun onSuccess(result: String) {
                setBusy(false)
                signUpSuccess.postValue(true)
                // Runs only after a successful sign-up, right after the success flag is posted.
                AppState.api.saveSyncSetting(false)
            }

            override fun onFailure(result: String) {
                setBusy(false)
                signUpSuccess.postValue(false)

                errorMessage.postValue(result)

            }
        })
    }


    /**
     * Uses postValue so it can be called from callback threads as well as the main thread.
     */
    fun setBusy(busy: Boolean) {
        this.busy.postValue(busy)
    }


    /**
     * Finds today's top UPI payment method from income records and publishes the top entry's
     * display name. A failed call leaves topPaymentMethod unchanged.
     */
    fun loadTopPaymentMethod() {
        val transactions = listOf("income")

        val selectedPaymentModes = listOf("UPI")


        AppState.api.fetchFilteredPayments(
            object : ResultCallback<ArrayList<JsonObject>, String> {
                override fun onSuccess(result: ArrayList<JsonObject>) {
                    val newList = ArrayList<GatewayInfo>()
                    for (data in result) {
                        val info = Gson().fromJson(data, GatewayInfo::class.java)
                        // Entries whose display name is null, blank or the literal text "null" are
                        // relabelled as Cash instead of dropped, so their amounts still take part
                        // in the ranking.
                        if (info.getUiName() != null && info.getUiName() != "null" && info.getUiName()!!.trim().isNotEmpty()) {
                            newList.add(info)

                        } else {
                            info.setUiName("Cash")
                            info.setGateway("Cash")
                            newList.add(info)
                        }
                    }

                    if (newList.size > 1) {
                        // Sorts in descending order of total amount, so index 0 holds the largest.
                        // Every entry needs a non-null total for the comparison. For example,
                        // totals 50, 300 and 120 become 300, 120, 50.
                        newList.sortWith(Comparator<GatewayInfo> { o1, o2 -> o2.getTotalAmount()!!.toDouble()
                                .compareTo(o1.getTotalAmount()!!.toDouble()) })
                    }
                    // With no records for today, no value is posted.
                    if (!newList.isEmpty()) {
                        topPaymentMethod.postValue(newList[0].getUiName())
                    }
                }

                override fun onFailure(result: String) {
                }
            },
            DateUtils.getTodayStartMillis(),
             DateUtils.getTodayEndMillis(), transactions, selectedPaymentModes, null
        )
    }


    /**
     * Looks up the user by the trimmed mobile number. On success the response's timer value is
     * published through totalCount and mobileVerified becomes true.
     */
    fun verifyMobileNumber() {
        setBusy(true)
        AppState.api.fetchUserByMobile(mobileNumber!!.trim(), object : ResultCallback<JsonObject, String> {
            override fun onSuccess(result: JsonObject) {
                setBusy(false)
                val msg = Gson().fromJson(result, TimerMessage::class.java)
                // The response must parse to a message with a non-null timer, or the !! throws
                // inside the callback.
                totalCount.postValue(msg?.timer!!)
                mobileVerified.setValue(true)
            }

            override fun onFailure(result: String) {
                setBusy(false)
                errorMessage.postValue(result)
                mobileVerified.setValue(false)
            }
        })
    }


    object BindingAdapters {
        @JvmStatic
        fun bindImageResource(imageView: ImageView, resourceId: Int) {
            imageView.setImageResource(resourceId)
        }
        @JvmStatic
        fun bindTextColor(textview: TextView, colorResId: Int) {
            // The colour is resolved against the view's own context, so theme-dependent colours
            // follow the view.
            textview.setTextColor(ContextCompat.getColor(textview.context, colorResId))
        }

        @JvmStatic
        fun bindText(textview: TextView, stringResId: Int) {
            textview.setText(stringResId)
        }
    }

    /**
     * Requests a swipe-gateway OTP. Both success and failure responses are parsed for a timer, so
     * totalCount is updated either way.
     */
    fun requestSwipeOtp() {
        setBusy(true)
        val json = JsonObject()
        mobileNumber?.let { json.addProperty("m_swipe_mobile_number", it.toLong()) }
        json.addProperty("gateway", "m_swipe")

        AppState.api.updateUserInfo(json,
            object : ResultCallback<JsonObject, JsonObject> {
                override fun onSuccess(result: JsonObject) {
                    setBusy(false)
                    val msg = Gson().fromJson(result, TimerMessage::class.java)
                    totalCount.postValue(msg?.timer!!)
                    mobileVerified.setValue(true)
                }

                override fun onFailure(result: JsonObject) {
                    setBusy(false)
                    // The failure body is JSON too. Its message field is shown to the user, and
                    // its timer is posted the same as on success.
                    val msg = Gson().fromJson(result, TimerMessage::class.java)
                    totalCount.postValue(msg?.timer!!)
                    mobileVerified.setValue(false)
                    errorMessage.postValue(msg.message)
                }
            })
    }

    /**
     * Reads the cached payment total and publishes its amount. Errors are ignored, so totalAmount
     * keeps its previous or default value.
     */
    fun loadTotalAmount() {
        AppState.api.fetchPaymentsCache(object: ResultCallback<JsonObject, String> {
            override fun onSuccess(result: JsonObject) {
                val data = Gson().fromJson(result, AmountTransaction::class.java)
                totalAmount.postValue(data.amount)

            }

            override fun onFailure(result: String) {


            }

        },)
    }

    /**
     * Fetches today's report and splits it into payment-gateway and cash totals for the totals
     * field.
     */
    fun loadCashFlowTotals() {
        AppState.api.fetchReport(DateUtils.getTodayStartMillis(), DateUtils.getTodayEndMillis(), object : ResultCallback<JsonArray, String> {
            override fun onFailure(result: String) {}

            override fun onSuccess(result: JsonArray) {
                println("JSONARRAY ->$result")
                // The result must have at least two objects: the first holds the gateway amount
                // and the second the cash amount. A missing amount counts as 0.0, so
                // [{"amount":500},{}] gives pgTotal 500.0 and cashTotal 0.0.
                val pgTotal = if ((result[0] as JsonObject).get("amount") == null) 0.0 else (result[0] as JsonObject).get("amount").asDouble
                val cashTotal = if ((result[1] as JsonObject).get("amount") == null) 0.0 else (result[1] as JsonObject).get("amount").asDouble
                val totals = CashSummary()
                totals.pgTotal = pgTotal
                totals.cashTotal = cashTotal
                this@TransactionViewModel2.totals.postValue(totals)
            }
        })
    }
    /**
     * Sends the token for registration. tokenVerified is set true only on success, and nothing
     * changes on failure.
     */
    fun verifyToken(token: String) {
        AppState.api.registerFcmToken(
            object : ResultCallback<String, String> {
                override fun onSuccess(result: String) {
                    tokenVerified.setValue(true)
                }
                override fun onFailure(result: String) {

                }
            },
            token
        )
    }


    /**
     * Publishes the count and amount for the given range and sources through summary. Payment
     * modes and transaction types are fixed, and only the dates and sources vary.
     */
    fun loadSummary(
        from: Long?,
        to: Long?,
        selectedSources: List<String>?,
        updateEntries: Boolean
    ) {

        val paymentModes = listOf("UPI", "POS", "QR", "WALLET", "online")
        val transactionTypes = listOf("income", "bank_credit")

        AppState.api.fetchPaymentReport(
            from,
            to,
            paymentModes,
            selectedSources,
            transactionTypes,
            object : ResultCallback<JsonObject, String> {
                override fun onSuccess(result: JsonObject) {

                    println("myresponse = $result")

                    val e = Gson().fromJson(result, AmountTransaction::class.java)

                    println("totalpaymeys  " + e.transaction + " , " + e.amount)

                    summary.postValue(e)

                }

                override fun onFailure(result: String) {

                }
            }
        )

    }

    /**
     * Does the same reset that loadPagedPayments does on an initial load. The generation bump
     * makes any request still in flight discard its result when it returns.
     */
    fun resetPaging() {
        pagedPayments.setValue(ArrayList())
        pageIndex = 0
        pageGeneration++
    }

    /**
     * Unlike fetchAccountStatus and loadPagedPayments, which set loading directly, this posts the
     * value, so it is usable off the main thread.
     */
    fun setLoading(loading: Boolean) {
        this.loading.postValue(loading)
    }


    /**
     * When yes is false, or referralCode is null, only the mobile number is sent. The outcome is
     * posted through referralResult.
     */
    fun submitReferral(yes: Boolean) {
        setLoading(true)
        val json = JsonObject()
        mobileNumber?.let { json.addProperty("mobile_number", it.toLong()) }
        if (yes) {
            referralCode?.let { json.addProperty("referee_code", it) }
        }
        AppState.api.postJson(json, object : ResultCallback<JsonObject, String> {
            override fun onSuccess(result: JsonObject) {
                setLoading(false)
                referralResult.postValue(true)
            }

            override fun onFailure(result: String) {
                setLoading(false)
                errorMessage.postValue(result)
                referralResult.postValue(false)
            }
        })
    }


    /**
     * With withoutOtp true the otp field is omitted even if set. The otp is sent as an Int here,
     * where sign-up sends a Long.
     */
    fun verifySwipeOtp(withoutOtp: Boolean) {
        setLoading(true)
        val json = JsonObject()
        mobileNumber?.let { json.addProperty("m_swipe_mobile_number", it.toLong()) }
        if (!withoutOtp) otp?.let { json.addProperty("otp", it.toInt()) }

        json.addProperty("gateway", "m_swipe")

        AppState.api.postUpdate(json, object : ResultCallback<String, String> {
            override fun onSuccess(result: String) {
                setLoading(false)
                swipeVerified.postValue(true)
                // linkSuccess is reset to false on both outcomes, so its earlier true from
                // requestSwipeLink does not remain after verification.
                linkSuccess.postValue(false)
            }

            override fun onFailure(result: String) {
                setLoading(false)
                errorMessage.postValue(result)
                swipeVerified.postValue(false)
                linkSuccess.postValue(false)
            }
        })
    }



    /**
     * Loads one page of payments and appends it to pagedPayments. An initial load first clears the
     * list and starts a new generation.
     */
    fun loadPagedPayments(
        filterModel: PaymentModeFilter,
        isInitialLoad: Boolean,
        filterApplied: Boolean
    ) {
        // Repeats resetPaging inline, so that an initial load always starts from offset 0 with a
        // fresh generation.
        if (isInitialLoad) {
            pagedPayments.setValue(ArrayList())
            pageIndex = 0
            pageGeneration++
        }

        val startDate = filterModel.startTime
        val endDate = filterModel.endTime

        // 👉 Default payment modes
        val paymentModes = listOf("UPI", "POS", "QR", "WALLET", "online")

        // 👉 Handle selected sources
        val selectedSources =
            if (!filterModel.selectedPaymentSources.isNullOrEmpty())
                // An empty source selection is sent as null, the same as no selection.
                filterModel.selectedPaymentSources
            else
                null

        // 👉 Transaction types logic
        val transactionTypes: MutableList<String> = ArrayList()
        transactionTypes.clear()
        // filterApplied selects the credit types, income and bank_credit. Otherwise only
        // bank_debit records are requested.
        if (filterApplied) {
            transactionTypes.add("income")
            transactionTypes.add("bank_credit")
        } else {
            transactionTypes.add("bank_debit")
        }

        val pageSize = 10
        // Compute the offset before advancing the index. The first page uses offset 0, the second
        // 10 and the third 20. The index moves forward before the request returns, and a failed
        // call moves it back, unless a later page was asked for meanwhile, so the same page is
        // requested on the following call.
        val offset = pageIndex * pageSize
        pageIndex++
        val generation = pageGeneration

        // Set directly instead of posted, so the flag is already true when this method returns.
        loading.setValue(true)

        AppState.api.fetchPagedPayments(
            startDate,
            endDate,
            paymentModes,
            selectedSources,
            offset,
            pageSize,
            transactionTypes,
            object : ResultCallback<ArrayList<JsonObject>, String> {
                override fun onSuccess(result: ArrayList<JsonObject>) {
                    // A response that started before a reset is dropped. For example, a request
                    // made in generation 2 that returns after resetPaging raised the value to 3
                    // changes nothing.
                    if (generation != pageGeneration) return
                    Log.d(tag, "value $result")
                    isFirstLoad = false
                    loading.postValue(false)

                    val newList = ArrayList<PaymentRecord>()
                    for (data in result) {
                        val payment =
                            Gson().fromJson(data, PaymentRecord::class.java)
                        newList.add(payment)
                    }

                    if (newList.isEmpty()) {
                        isReachedEnd = true
                        // An empty page marks the end. hasEntries becomes false only if nothing
                        // has been loaded at all, so an empty last page after earlier rows keeps
                        // the list as it is.
                        if (pagedPayments.value.isNullOrEmpty()) {
                            hasEntries.postValue(false)
                        }
                    } else {
                        isReachedEnd = false
                        hasEntries.postValue(true)

                        val current =
                            pagedPayments.value ?: ArrayList()
                        // The new rows are appended to the list already held, and that same
                        // instance is posted again. The first page is posted as a new list.
                        if (!current.isEmpty()) {
                            current.addAll(newList)
                            pagedPayments.postValue(current)
                        } else {
                            pagedPayments.postValue(newList)
                        }
                    }
                }

                override fun onFailure(result: String) {
                    if (generation != pageGeneration) return
                    // Worked case: the request for offset 20 left pageIndex at 3. If it is still 3
                    // when the call fails, it goes back to 2, so the next call asks for offset 20
                    // again. If a later call has already moved it to 4, it is left alone.
                    if (pageIndex == offset / pageSize + 1) pageIndex = offset / pageSize
                    isFirstLoad = false
                    loading.postValue(false)
                }
            }
        )
    }

    /**
     * Groups filtered records by gateway and publishes them in descending order of total amount.
     * Modes and sources that are left empty are sent as null.
     */
    fun loadTransactions(filterModel: PaymentModeFilter, filterApplied: Boolean) {

        val startDate: Long? = filterModel.startTime
        val endDate: Long? = filterModel.endTime
        val selectedPaymentModes =
            if (!filterModel.paymentMode.isNullOrEmpty()) filterModel.paymentMode else null

        // Determine which selected sources to use
        // If no sources selected, pass null as parameter
        val selectedSources =
            if (!filterModel.selectedPaymentSources.isNullOrEmpty()) filterModel.selectedPaymentSources else null

        val transactions: MutableList<String> = java.util.ArrayList()
        transactions.clear()
        // Without the filter flag both debit types are requested here, bank_debit and expense,
        // where the paged loader asks only for bank_debit.
        if (filterApplied) {
            transactions.add("income")
            transactions.add("bank_credit")
        } else {
            transactions.add("bank_debit")
            transactions.add("expense")
        }
        // Pass null for selectedSources if no sources are selected
        AppState.api.fetchFilteredPayments(
            object : ResultCallback<ArrayList<JsonObject>, String> {
                override fun onSuccess(result: ArrayList<JsonObject>) {
                    Log.d(tag, "response $result")
                    // filterLoading is set true when a response arrives and false on failure, so
                    // it reports whether the last filter request succeeded.
                    filterLoading.postValue(true)
                    val newList = ArrayList<GatewayInfo>()
                    for (data in result) {
                        val info = Gson().fromJson(data, GatewayInfo::class.java)
                        if (info.getUiName() != null && info.getUiName() != "null" && info.getUiName()!!.trim().isNotEmpty()) {
                            newList.add(info)

                        } else {
                            info.setUiName("Cash")
                            info.setGateway("Cash")
                            newList.add(info)
                        }
                    }

                    if (newList.size > 1) {
                        newList.sortWith(Comparator<GatewayInfo> { o1, o2 -> o2.getTotalAmount()!!.toDouble()
                            .compareTo(o1.getTotalAmount()!!.toDouble()) })
                    }
                    this@TransactionViewModel2.transactionList.postValue(newList)

                }

                override fun onFailure(result: String) {
                    filterLoading.postValue(false)
                }
            },
            startDate, endDate, transactions, selectedPaymentModes, selectedSources
        )
    }

    /**
     * Fetches the choice options for the income or non-income side. An empty result or a failure
     * leaves statements unchanged.
     */
    fun loadStatements(income: Boolean) {
        AppState.api.fetchRecordsWithFlag(object : ResultCallback<ArrayList<JsonObject>, String> {
            override fun onSuccess(result: ArrayList<JsonObject>) {
                val displayList = ArrayList<ChoiceOption>()
                for (`object` in result) {
                    displayList.add(Gson().fromJson(`object`, ChoiceOption::class.java))
                }
                if (!displayList.isEmpty()) {
                    statements.postValue(displayList)
                }
            }

            override fun onFailure(result: String) {
            }
        }, income)
    }

    /**
     * The outcome is wrapped in a StateHolder. On success enabled is true and mode holds the
     * returned referral. On failure enabled is false and label holds the error text.
     */
    fun fetchAccountStatus() {
        loading.setValue(true)
        AppState.api.checkAccessLimit(object : ResultCallback<Referral, String> {
            override fun onSuccess(result: Referral) {
                loading.postValue(false)
                val holder = StateHolder()
                holder.enabled = true
                holder.mode = result
                submitResult.postValue(holder)
            }

            override fun onFailure(result: String) {
                loading.postValue(false)
                val holder = StateHolder()
                holder.label = result
                holder.enabled = false
                submitResult.postValue(holder)
            }
        })
    }


    /**
     * Publishes whether the account is linked. The success result is read as a Boolean, and any
     * failure counts as not linked.
     */
    fun fetchLinkedStatus() {
        loading.setValue(true)

        AppState.api.fetchSmsDelay(object : ResultCallback<Any?, Any?> {
            override fun onSuccess(result: Any?) {
                loading.postValue(false)
                // The cast requires a Boolean result. Any other type throws inside the callback
                // after loading has already been cleared.
                linked.postValue(result as Boolean)
            }
            override fun onFailure(result: Any?) {
                loading.postValue(false)
                linked.postValue(false)
            }
        })
    }
}
