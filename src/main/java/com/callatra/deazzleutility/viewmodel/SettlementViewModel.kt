/*
 * Loads locally stored gateway records and a cached payment total into LiveData wrapped by
 * withDefault with an empty list and 0.0. The two loaders are independent and may be called in
 * either order.
 */
package com.callatra.deazzleutility.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.callatra.deazzleutility.data.AmountTransaction
import com.callatra.deazzleutility.data.GatewayInfo
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.api.ResultCallback

class SettlementViewModel : ObservableViewModel() {

    var items = withDefault(MutableLiveData<ArrayList<GatewayInfo>>(), ArrayList<GatewayInfo>())
    var total = withDefault(MutableLiveData<Double>(), 0.0)

    fun loadItems() {
        AppState.api.loadLocalRecords(
            object : ResultCallback<ArrayList<JsonObject>, String> {

            override fun onSuccess(response: ArrayList<JsonObject>) {
                val result: ArrayList<GatewayInfo> = ArrayList()
                for (i in response){
                    val k = Gson().fromJson(i, GatewayInfo::class.java)
                    result.add(k)
                    Log.d("abc123", "abc123" + response)
                }
                // An empty response posts nothing, so the earlier list, or the starting default,
                // stays on screen.
                if (result.isNotEmpty()) {
                    items.postValue(result)
                }
            }

            // Failures are ignored and leave items unchanged.
            override fun onFailure(failure: String) {
            }
        })
    }

    fun loadTotal() {
        AppState.api.fetchPaymentsCache(object : ResultCallback<JsonObject, String> {

            override fun onSuccess(response: JsonObject) {
                val item = Gson().fromJson(response, AmountTransaction::class.java)
                // Only the amount of the cached payment summary is kept.
                total.postValue(item.amount)
            }

            // On failure total keeps its last value, which is the withDefault value until a load
            // succeeds.
            override fun onFailure(failure: String) {
            }
        })
    }
}
