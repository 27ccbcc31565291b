/*
 * Loads a transaction summary and pages of payment records, ten per request, for a filtered date
 * range, and exposes them as LiveData. Calling loadTransactions with clearList true starts a new
 * query: it empties the list, rewinds the page counter and increments requestGeneration. Any page
 * still in flight from an older query is then dropped when it returns. Each successful non-empty
 * page is appended to items, and callbacks use setValue, so the API must invoke them on the main
 * thread.
 */
package com.callatra.deazzleutility.viewmodel

import androidx.lifecycle.MutableLiveData
import com.callatra.deazzleutility.data.AmountTransaction
import com.callatra.deazzleutility.data.DateRangeFilter
import com.callatra.deazzleutility.data.PaymentRecord
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.api.ResultCallback

class TransactionViewModel : ObservableViewModel() {

    val summary = MutableLiveData<AmountTransaction>()
    val items = withDefault(MutableLiveData<ArrayList<PaymentRecord>>(), arrayListOf())
    val resultsFound = MutableLiveData<Boolean>()
    val loadingState: MutableLiveData<Boolean> = withDefault(MutableLiveData<Boolean>(), false)

    /**
     * Index of the next page to request. loadMore reads it and advances it before the request goes
     * out, so page 2 asks for offset 20.
     */
    private var pageOffset = 0
    private var requestGeneration = 0
    var hasMore = true
    // true once a page came back empty
    var loading = false

    /**
     * Unlike loadTransactions with clearList, this leaves requestGeneration unchanged, so a page
     * already requested is still appended when it arrives.
     */
    fun clearItems() {
        items.setValue(arrayListOf())
        pageOffset = 0
    }

    /**
     * Null filters are sent as null, except xm, which defaults to income and bank_credit. Failures
     * are ignored, so summary keeps its last value.
     */
    fun loadSummary(startTime: Long?, endTime: Long?, xc: String?, xm: String?, xent: String?) {

        AppState.api.getTransactionSummary(startTime, endTime, xc?.let { listOf(it) }, xent?.let { listOf(it) },
            xm?.let { listOf(it) } ?: listOf("income", "bank_credit"),
            object : ResultCallback<JsonObject, String> {
                override fun onFailure(failure: String) {
                }

                override fun onSuccess(response: JsonObject) {
                    summary.postValue(Gson().fromJson(response, AmountTransaction::class.java))
                }

            })
    }

    fun loadTransactions(filter: DateRangeFilter, clearList: Boolean, xc: String?, xm: String?, xent: String?) {
        if (clearList) {
            items.setValue(arrayListOf())
            pageOffset = 0
            requestGeneration++
        }
        loadMore(filter.startTime, filter.endTime, xc?.let { listOf(it) }, xent?.let { listOf(it) },
            xm?.let { listOf(it) })
    }

    private fun loadMore(startTime: Long?, endTime: Long?, xc: List<String>?, xent: List<String>?, xm: List<String>?) {
        val page = pageOffset++
        val generation = requestGeneration
        loadingState.setValue(true)

        val list: ArrayList<PaymentRecord> = arrayListOf()
        AppState.api.getTransactions(startTime, endTime, xc, xent, page * 10, 10, xm, object : ResultCallback<ArrayList<JsonObject>, String> {
            override fun onSuccess(response: ArrayList<JsonObject>) {
                if (generation != requestGeneration) return
                hasMore = false
                loadingState.setValue(false)
                response.forEach {
                    val payment = Gson().fromJson(it, PaymentRecord::class.java)
                    list.add(payment)
                }
                // An empty page sets resultsFound false only when nothing has been loaded yet, so
                // records from earlier pages stay visible.
                if (list.isEmpty()) {
                    loading = true
                    if (items.value.isNullOrEmpty()) {
                        resultsFound.setValue(false)
                    }
                } else {
                    loading = false
                    resultsFound.setValue(true)
                    // The existing list is extended in place and set again, so observers are
                    // notified of the appended records.
                    val current = items.value
                    if (!current.isNullOrEmpty()) {
                        current.addAll(list)
                        items.setValue(current)
                    } else {
                        items.setValue(list)
                    }
                }
            }

            override fun onFailure(failure: String) {
                hasMore = false
                loadingState.setValue(false)
                // Rewinds the counter only when no other page was requested in the meantime, so
                // the same page is requested again next time. For example, page 3 failing while
                // pageOffset is 4 resets it to 3.
                if (generation == requestGeneration && pageOffset == page + 1) pageOffset = page
            }

        })
    }
}
