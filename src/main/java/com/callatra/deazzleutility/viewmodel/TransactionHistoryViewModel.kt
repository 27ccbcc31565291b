/*
 * Loads income or payout records for a time range and publishes them as GatewayAmount objects,
 * highest amount first. loadTransactions sets loading and requests the filtered records. It then
 * sorts the raw JSON with AmountComparator, maps each record to GatewayAmount, posts transactions
 * and clears loading.
 */
package com.callatra.deazzleutility.viewmodel

import androidx.lifecycle.MutableLiveData
import com.callatra.deazzleutility.data.GatewayAmount
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.api.ResultCallback

class TransactionHistoryViewModel : ObservableViewModel() {
    val loading = withDefault(MutableLiveData<Boolean>(),false)
    val transactions= withDefault(MutableLiveData<ArrayList<GatewayAmount>>(),ArrayList())
    val empty=withDefault(MutableLiveData<Boolean>(),false)

    fun loadTransactions(from: Long, to: Long, isPayout: Boolean) {
        loading.postValue(true)
        val allAmounts = ArrayList<GatewayAmount>()
        val type = if (isPayout) "payout" else "income"
        val gson=Gson()
        AppState.api.fetchFilteredRecords(
            from,
            to,
            null,
            null,
            type,
            true,
            object : ResultCallback<ArrayList<JsonObject>, String> {
                override fun onSuccess(jsonObjects: ArrayList<JsonObject>) {
                    // Sorting runs on the raw JSON before mapping, so each record needs a numeric
                    // amount field.
                    if (jsonObjects.size > 1) jsonObjects.sortWith(AmountComparator())
                    jsonObjects.forEach {
                        val amount = gson.fromJson(it, GatewayAmount::class.java)
                        allAmounts.add(amount)
                    }
                    if(jsonObjects.isEmpty())
                        empty.postValue(true)
                    transactions.postValue(allAmounts)
                    loading.postValue(false)
                }

                // On failure, transactions keeps its previous value, and only loading and empty
                // change.
                override fun onFailure(s: String) {
                    loading.postValue(false)
                    empty.postValue(true)
                }
            }
        )
    }

    // Orders records by their "amount", highest first
    class AmountComparator : Comparator<JsonObject> {
        override fun compare(p0: JsonObject, p1: JsonObject): Int {
            // The arguments are swapped to reverse the order. With amounts 5 and 12,
            // 12.compareTo(5) is positive, so the record with 12 sorts first.
            return (p1["amount"].asDouble).compareTo(p0["amount"].asDouble)
        }
    }
}
