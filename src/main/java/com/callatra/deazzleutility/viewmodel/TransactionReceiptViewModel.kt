/*
 * Sends a receipt for a payment record through AppState and reports the outcome in sent. The
 * direction decides which side of the record goes with the transaction id, and the other side is
 * passed as null.
 */
package com.callatra.deazzleutility.viewmodel

import androidx.lifecycle.MutableLiveData
import com.callatra.deazzleutility.data.PaymentRecord
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.api.ResultCallback

class TransactionReceiptViewModel : ObservableViewModel() {
    val sent = withDefault(MutableLiveData<Boolean>(), false)

    fun sendReceipt(transaction: PaymentRecord, isInflow: Boolean) {
        // Inflow sends the source and outflow sends the destination. Either way, a null
        // transactionId throws before the request.
        if (isInflow) {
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
        } else {
            AppState.updateTransaction(
                null, transaction.destination,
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
}
