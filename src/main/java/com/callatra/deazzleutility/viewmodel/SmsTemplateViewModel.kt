/*
 * Loads and deletes stored payment transactions through AppState.api and publishes the state as
 * LiveData. loadTransactions fetches records for the given ids and appends them to any list
 * already held in transactions. It sets hasData to true when records arrive, and to false when
 * none arrive and nothing was held before. deleteTransactions toggles loading and, on success,
 * sets loaded to true. Every update uses postValue, so the callbacks may run on any thread.
 */
package com.callatra.deazzleutility.viewmodel

import androidx.lifecycle.MutableLiveData
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.dao.PaymentDb

class SmsTemplateViewModel: ObservableViewModel() {
    /**
     * Starts as an empty list, which later loads extend.
     */
    val transactions = withDefault(MutableLiveData<ArrayList<PaymentDb>>(), arrayListOf())

    val loading = withDefault(MutableLiveData<Boolean>(), false)
    val hasData = MutableLiveData<Boolean>()
    val loaded = withDefault(MutableLiveData<Boolean>(), false)

    fun deleteTransactions(ids: List<Int>) {
        loading.postValue(true)
        AppState.api.deleteTransactions(ids, object: ResultCallback<String, String> {
            override fun onFailure(error: String) {
                loading.postValue(false)
            }

            override fun onSuccess(response: String) {
                loading.postValue(false)
                loaded.postValue(true)
            }
        })
    }

    fun loadTransactions(ids: List<Int>) {
        loading.postValue(true)
        var list = arrayListOf<PaymentDb>()
        AppState.api.getTransactions(object: ResultCallback<List<PaymentDb>, String> {
            override fun onFailure(error: String) {
                setHasData(false)
                loading.postValue(false)
            }

            override fun onSuccess(response: List<PaymentDb>) {
                setHasData(false)
                loading.postValue(false)
                response.forEach {
                    list.add(it)
                }
                if (list.isNotEmpty()) {
                    setLoaded(false)
                    hasData.postValue(true)
                    // New records are appended into the list transactions already holds, and that
                    // same object is posted. For example, holding 3 and receiving 2 posts one list
                    // of 5.
                    val old = transactions.value
                    if (!old.isNullOrEmpty()) {
                        old.addAll(list)
                        list = old
                    }
                    transactions.postValue(list)
                } else {
                    setLoaded(true)
                    val old = transactions.value
                    old.also {
                        if (it.isNullOrEmpty()) {
                            hasData.postValue(false)
                        }
                    }
                }
            }

        }, ids = ids)

    }

    fun setLoaded(value: Boolean) {}

    fun setHasData(value: Boolean) {}
}
