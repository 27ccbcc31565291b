package com.oblalia.deazzlesdk.core

import android.content.Context
import com.google.gson.JsonArray
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.dao.PaymentDb

/**
 * The payment calls the always-on service makes; each is AppState's member that does the work.
 */
object PaymentManager {

    /** Reads the newest SMS and stores the payments found. */
    fun syncSmsPayments(context: Context, callback: ResultCallback<String, String>) {
        AppState.readRecentMessages(context, callback)
    }

    /** [0] cashless total, [1] cash total of the range, each {transaction, amount}. */
    fun getPaymentTotals(startDate: Long, endDate: Long, callback: ResultCallback<JsonArray, String>) {
        AppState.fetchReport(startDate, endDate, callback)
    }

    /** The newest payment not yet announced; it is marked announced once delivered. */
    fun getLatestPayment(callback: ResultCallback<PaymentDb, String>) {
        AppState.getLastPayment(callback)
    }
}
