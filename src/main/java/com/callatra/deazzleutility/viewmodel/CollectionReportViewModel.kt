/*
 * Loads collection totals per payment mode for a time range and publishes them as one list for a
 * report screen.
 */
package com.callatra.deazzleutility.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.callatra.deazzleutility.data.PaymentModeAmount
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.api.ResultCallback

class CollectionReportViewModel : ViewModel() {
    var transactions: MutableLiveData<ArrayList<PaymentModeAmount>> = MutableLiveData()
    var loading: MutableLiveData<Boolean> = MutableLiveData()

    fun loadTransactions(startTime: Long, endTime: Long) {
        // Set directly rather than posted, so this must be called on the main thread; the
        // callbacks use postValue instead.
        loading.value = true
        val result = ArrayList<PaymentModeAmount>()
        val gson = Gson()
        val modes = listOf("UPI", "POS", "QR", "WALLET", "cash")

        AppState.api.fetchSummaryRange(startTime, endTime, object : ResultCallback<JsonArray, String> {
            override fun onSuccess(jsonObjects: JsonArray) {
                for (i in jsonObjects){
                    val item = gson.fromJson(i, PaymentModeAmount::class.java)

                    // Any mode whose name contains "online", for example "online_upi", is shown
                    // under the single label Bank.
                    if (item.paymentMode.contains("online")){
                        item.paymentMode = "Bank"
                    }
                    // Zero and negative amounts are left out of the report.
                    if (item.amount > 0){
                        result.add(item)
                    }
                }
                transactions.postValue(result)
                loading.postValue(false)
            }

            override fun onFailure(s: String) {
                // On failure an empty list is posted, so the screen clears instead of keeping old
                // rows.
                transactions.postValue(arrayListOf())
                loading.postValue(false)
            }
        })
    }
}
