/*
 * Converts the payment rows held in a shared Ref into Gson JsonObjects, keeps the rows that pass
 * the gateway and cash checks, and hands them to the callback, or passes the query error on. The
 * inner task reads the Ref only when the launched coroutine runs, not when launchFilter is called.
 */
package com.oblalia.deazzlesdk.payment

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.dao.PaymentDb
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

internal class ReportsFilterCallback(
    private val result: Ref.ObjectRef<List<PaymentDb>?>,
    private val filter: List<String>?,
    private val callback: ResultCallback<ArrayList<JsonObject>, String>
) {

    /**
     * A failed query ends in onFailure; the filtering runs inside a coroutine on the main thread.
     */
    fun launchFilter(error: Throwable?) {
        CoroutineScope(Dispatchers.Main).launch {
            if (error != null) callback.onFailure(error.message ?: "") else FilteredCashReportTask().run()
        }
    }

    private inner class FilteredCashReportTask {
        fun run() {
            val cashReports = ArrayList<JsonObject>()
            val gson = Gson()
            val reports = result.element
            // A null list skips the loop, and onSuccess receives an empty array.
            reports?.forEach { current ->
                val json = gson.fromJson(gson.toJson(current), JsonObject::class.java)
                if (!current.gateway.isNullOrEmpty()) {
                    cashReports.add(json)
                }
                // The filter must contain "cash" exactly, but paymentMode is compared ignoring
                // case, so rows marked "CASH" or "Cash" also match.
                if (filter?.contains("cash") == true && current.paymentMode.equals("cash", ignoreCase = true)) {
                    cashReports.add(json)
                }
            }
            callback.onSuccess(cashReports)
            Log.d("devworking", "list==>" + result.element)
        }
    }
}
