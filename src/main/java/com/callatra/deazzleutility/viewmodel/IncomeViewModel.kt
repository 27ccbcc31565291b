/*
 * Fetches income figures for a time range: a QR and UPI income total, a POS income total, and the
 * two largest income records. Each loader posts to its own LiveData. The two total loaders ignore
 * failures, which leaves their earlier value in place.
 */
package com.callatra.deazzleutility.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.callatra.deazzleutility.data.AmountTransaction
import com.callatra.deazzleutility.data.GatewayAmount
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.api.ResultCallback

class IncomeViewModel : ViewModel() {
    var loading: MutableLiveData<Boolean> = MutableLiveData()
    var items: MutableLiveData<ArrayList<GatewayAmount>> = MutableLiveData()
    var qrIncome: MutableLiveData<AmountTransaction> = MutableLiveData()
    var posIncome: MutableLiveData<AmountTransaction> = MutableLiveData()

    fun loadQrIncome(startTime: Long?, endTime: Long?, paymentModes: List<String>?) {
        val mode = listOf("QR", "UPI")

        // QR and UPI payments are counted together into one QR income figure, limited to the
        // income type.
        AppState.api.fetchPaymentReport(startTime, endTime, mode, null, listOf("income"),
            object : ResultCallback<JsonObject, String> {
                override fun onSuccess(response: JsonObject){
                    val item = Gson().fromJson(response, AmountTransaction::class.java)
                    qrIncome.postValue(item)
                }
                override fun onFailure(failure: String) {
                }
            })

    }

    /**
     * Sends the same income request as loadQrIncome, but for POS payments only.
     */
    fun loadPosIncome(startTime: Long?, endTime: Long?, paymentModes: List<String>?) {
        val mode = listOf("POS")

        AppState.api.fetchPaymentReport(startTime, endTime, mode, null, listOf("income"),
            object : ResultCallback<JsonObject, String> {
                override fun onSuccess(response: JsonObject){
                    val item = Gson().fromJson(response, AmountTransaction::class.java)
                    posIncome.postValue(item)
                }
                override fun onFailure(failure: String) {
                }
            })

    }

    fun loadItems(startTime: Long, endTime: Long) {
        // Set directly rather than posted, so call this from the main thread.
        loading.value = true
        var result = ArrayList<GatewayAmount>()
        val gson = Gson()

        AppState.api.fetchFilteredRecords(
            startTime,
            endTime,
            null,
            null,
            "income", true,
            object : ResultCallback<ArrayList<JsonObject>, String> {

                override fun onSuccess(jsonObjects: ArrayList<JsonObject>) {
                    // Highest amounts first
                    if (jsonObjects.size > 1){
                        // Every record needs a numeric amount, or the comparator throws. Lists of
                        // zero or one record skip the sort.
                        jsonObjects.sortWith(compareByDescending<JsonObject> { it.get("amount").asDouble })
                    }

                    // Takes at most the first two records after sorting. For example, amounts 50,
                    // 200 and 120 give 200 then 120, and a single record gives a one-item list.
                    for (i in 0..1){
                        if (i < jsonObjects.size){
                            val j = jsonObjects[i]
                            val k = gson.fromJson(j, GatewayAmount::class.java)
                            result.add(k)
                        }

                    }
                    items.postValue(result)
                    loading.postValue(false)
                }

                override fun onFailure(s: String) {
                    // On failure an empty list replaces the earlier items.
                    items.postValue(ArrayList())
                    loading.postValue(false)
                }
            })
    }
}
