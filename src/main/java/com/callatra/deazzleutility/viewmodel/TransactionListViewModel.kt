/*
 * Pages through cash payment records for a date range and direction, income or expense, and keeps
 * a growing list for display, plus a separate summary total. Callers read getCanLoadMore and
 * getLoading to decide whether to ask for another page, and loadTransactions advances pageIndex on
 * every call. resetTransactions or shouldReset clears the list and restarts at page zero. These
 * use setValue, so they must run on the main thread, and so must loadTransactions.
 */
package com.callatra.deazzleutility.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.callatra.deazzleutility.data.AmountTransaction
import com.callatra.deazzleutility.data.DateRangeFilter
import com.callatra.deazzleutility.data.PaymentRecord
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.api.ResultCallback

class TransactionListViewModel : ObservableViewModel() {
    val tag = javaClass.simpleName
    val transactions = withDefault(MutableLiveData<ArrayList<PaymentRecord>>(), arrayListOf())
    val progress = withDefault(MutableLiveData<Boolean>(), false)
    val summary = MutableLiveData<AmountTransaction>()
    val hasData = MutableLiveData<Boolean>()
    /**
     * Next page to request; it is incremented before the request is sent, so it moves on even if
     * that request fails.
     */
    private var pageIndex = 0
    private var canLoadMore: Boolean = true
    private var loading = false
    private var types = emptyList<String>()

    fun getCanLoadMore(): Boolean {
        return canLoadMore
    }

    fun getLoading(): Boolean {
        return loading
    }

    fun resetTransactions() {
        transactions.value = arrayListOf()
        pageIndex = 0
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun setCanLoadMore(canLoadMore: Boolean) {
        this.canLoadMore = canLoadMore
    }

    /**
     * Sends only the range, cash method and direction with a null wallet filter; failures leave
     * summary unchanged.
     */
    fun loadSummary(fromDate: Long?, toDate: Long?, isIncome: Boolean) {
        val method = listOf("cash")
        types = if (isIncome) listOf("income") else listOf("expense")
        AppState.fetchPaymentReport(
            fromDate,
            toDate,
            method,
            null,
            types,
            object : ResultCallback<JsonObject, String> {
                override fun onSuccess(response: JsonObject) {
                    val amountTransaction = Gson().fromJson(response, AmountTransaction::class.java)
                    summary.postValue(amountTransaction)
                }

                override fun onFailure(failure: String) {}
            })
    }

    fun loadTransactions(filter: DateRangeFilter, shouldReset: Boolean, isIncome: Boolean) {
        if (shouldReset) {
            transactions.value = arrayListOf()
            pageIndex = 0
        }
        var sourceWallets: List<String>? = emptyList()
        val from = filter.startTime
        val to = filter.endTime
        val method = listOf("cash")
        val types = if (isIncome) listOf("income") else listOf("expense")

        // A null or empty selection becomes null instead of an empty list.
        if (filter.selectedPaymentSources != null && filter.selectedPaymentSources!!.isNotEmpty()) {
            sourceWallets = filter.selectedPaymentSources
        } else {
            sourceWallets = null
        }

        // Page size is 10, so the offset is index * 10: the third call after a reset has index 2
        // and asks for records 20 to 29.
        val index = pageIndex++
        progress.value = true

        AppState.fetchPagedPayments(
            from,
            to,
            method,
            sourceWallets,
            index * 10,
            10,
            types,
            object : ResultCallback<ArrayList<JsonObject>, String> {
                override fun onSuccess(response: ArrayList<JsonObject>) {
                    Log.d(tag, "value $response")
                    // canLoadMore is cleared after every response, whether the page is full or
                    // empty.
                    setCanLoadMore(false)
                    progress.postValue(false)
                    val list = ArrayList<PaymentRecord>()
                    for (jsonObject in response) {
                        list.add(Gson().fromJson(jsonObject, PaymentRecord::class.java))
                    }
                    Log.d(tag, transactions.value.toString() + "2")

                    if (list.isNotEmpty()) {
                        // loading is false after a non-empty page and true after an empty one.
                        setLoading(false)
                        hasData.postValue(true)
                        var oldList = transactions.value
                        if (oldList != null && oldList.isNotEmpty()) {
                            // The existing list is appended in place, and the same instance is
                            // posted again.
                            oldList.addAll(list)
                        } else {
                            oldList = list
                        }
                        transactions.postValue(oldList)
                    } else {
                        setLoading(true)
                        // hasData turns false only when no records have been loaded at all; an
                        // empty later page keeps the earlier rows.
                        if (transactions.value.isNullOrEmpty()) {
                            hasData.postValue(false)
                        }
                    }

                }

                override fun onFailure(failure: String) {
                    setCanLoadMore(false)
                    progress.postValue(false)
                }
            })
    }
}
