/*
 * Asks AppState to update a transaction by id, passing its source and a null destination, and
 * posts true or false to sent depending on the outcome.
 */
package com.callatra.deazzleutility.viewmodel

import androidx.lifecycle.MutableLiveData
import com.callatra.deazzleutility.data.PaymentRecord
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.api.ResultCallback

class TransactionNotifyViewModel : ObservableViewModel() {
    val sent = withDefault(MutableLiveData<Boolean>(), false)

    fun sendReceipt(transaction: PaymentRecord) {
            AppState.updateTransaction(
                transaction.source, null,
                transaction.transactionId!!, object : ResultCallback<String, String> {
                    override fun onSuccess(response: String) {
                        sent.postValue(true)
                    }

                    override fun onFailure(failure: String) {
                        sent.postValue(false)
                    }
                })
    }
}
