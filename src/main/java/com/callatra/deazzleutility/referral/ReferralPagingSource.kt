/*
 * Loads referral log pages by position for the paging library. Each load builds a limit/skip query
 * from the filter and starts the asynchronous SDK fetch. It then busy-waits until the callback
 * clears a shared flag, and passes the collected rows to the paging callback. The initial load
 * also parses the status counts, publishes them together with the loading flag through LiveData,
 * and reports their sum as the total item count. On failure the message goes to the error LiveData
 * and an empty list is delivered.
 */
package com.callatra.deazzleutility.referral

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.paging.PositionalDataSource
import com.callatra.deazzleutility.data.Filter
import com.callatra.deazzleutility.data.ReferralLog
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.AppContextHolder
import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.model.ReferralCount
import java.util.concurrent.atomic.AtomicBoolean

class ReferralPagingSource(
    repo: ReferralRepository,
    private val filter: Filter,
    private val errorLiveData: MutableLiveData<String>,
    private val loadingLiveData: MutableLiveData<Boolean>,
    private val referralCountLiveData: MutableLiveData<ReferralCount>
) : PositionalDataSource<ReferralLog>() {
    override fun loadInitial(params: PositionalDataSource.LoadInitialParams, callback: PositionalDataSource.LoadInitialCallback<ReferralLog>) {
        loadingLiveData.postValue(true)
        Log.d("RLDS.loadInitial", "loading = true")
        // Holds the total item count. It stays 0 if the request fails, so a failed first load
        // reports an empty list.
        var i = 0
        val query = buildQuery(params.requestedLoadSize, params.requestedStartPosition)
        // An AtomicBoolean makes the callback thread's write visible to the waiting loop below.
        val running = AtomicBoolean(true)
        val ret = arrayListOf<ReferralLog>()
        var referralCount = ReferralCount(0,0,0)
        Log.d("RLDS.loadInitial", query.toString())
        AppContextHolder.fetchReferralLogs(query, object : ResultCallback<JsonObject, String> {
            override fun onSuccess(result: JsonObject) {
                val gson = Gson()
                // The response must contain a "count" object with Valid, Invalid and Pending
                // integers, plus a "data" array. Gson maps each element of that array to a
                // ReferralLog.
                val count = result["count"].asJsonObject
                val valid = count["Valid"].asInt
                val invalid = count["Invalid"].asInt
                val pending = count["Pending"].asInt
                // The total is the sum of all three statuses. For example, 5 valid, 2 invalid and
                // 3 pending give 10. ReferralCount receives that total as its third value, not the
                // pending count.
                i = valid+invalid+pending
                referralCount =  ReferralCount(valid, invalid, i)
                val data = result["data"].asJsonArray
                data.forEach {
                    val token: ReferralLog = gson.fromJson(it, ReferralLog::class.java)
                    ret.add(token)
                }
                running.set(false)
            }

            override fun onFailure(message: String) {
                Log.d("RLDS.loadInitial", message)
                error.postValue(message)
                running.set(false)
            }
        })
        // Blocks the paging thread until the request has answered
        while (running.get()) {
            Log.d("RLDS", "Waiting for api call to finish")
        }
        // This is posted only after the wait, so observers get the counts before loading switches
        // back to false.
        referralCountLiveData.postValue(referralCount)
        loadingLiveData.postValue(false)
        Log.d("RLDS.loadInitial", "loading = false")

        // The total count lets placeholders cover every row, and later pages come through
        // loadRange.
        callback.onResult(ret, params.requestedStartPosition, i)
    }

    /**
     * Both callback objects post their failure messages through this alias of errorLiveData.
     */
    val error = errorLiveData

    /**
     * Follows the same request-and-wait pattern as loadInitial but reads only the "data" array.
     * The total count stays as loadInitial reported it.
     */
    override fun loadRange(params: PositionalDataSource.LoadRangeParams, callback: PositionalDataSource.LoadRangeCallback<ReferralLog>) {
        val query = buildQuery(params.loadSize, params.startPosition)
        val running = AtomicBoolean(true)
        val ret = arrayListOf<ReferralLog>()
        Log.d("RLDS.loadRange", query.toString())
        AppContextHolder.fetchReferralLogs(query, object : ResultCallback<JsonObject, String> {
            override fun onSuccess(result: JsonObject) {
                val gson = Gson()
                val data = result["data"].asJsonArray
                data.forEach {
                    val token: ReferralLog = gson.fromJson(it, ReferralLog::class.java)
                    ret.add(token)
                }
                running.set(false)
            }

            override fun onFailure(message: String) {
                Log.d("RLDS.loadRange", message)
                error.postValue(message)
                running.set(false)
            }
        })
        while (running.get()) {
            Log.d("RLDS", "Waiting for api call to finish")
        }
        callback.onResult(ret)
    }

    /**
     * Paging positions map directly onto the query. For example, a range starting at 40 with size
     * 20 becomes skip 40 and limit 20. Start and end times are added only when set. The selected
     * payment sources are sent under "status", and a null or empty list leaves that key out.
     */
    private fun buildQuery(limit: Int, skip: Int): JsonObject {
        val obj = JsonObject()
        obj.addProperty("limit", limit)
        obj.addProperty("skip", skip)
        filter.startTime?.let { obj.addProperty("start_time", it) }
        filter.endTime?.let { obj.addProperty("end_time", it) }

        filter.selectedPaymentSources?.let {
            if (it.isEmpty()) return@let
            val typArr = JsonArray()
            it.forEach { t ->
                typArr.add(t)
            }
            obj.add("status", typArr)
        }
        return obj
    }
}
