package com.oblalia.deazzlesdk

import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.database.DatabaseManager
import com.oblalia.deazzlesdk.model.MerchantProfile

/**
 * The SDK calls that the app's profile, payment and referral screens make. Each one is AppState's
 * member that does that work.
 */
object AppContextHolder {

    fun currentProfile(): MerchantProfile? = AppState.getMerchant()

    fun fetchPaymentSummary(startDate: Long?, endDate: Long?, paymentModes: List<String>?, gateways: List<String>?, paymentTypes: List<String>?, callback: ResultCallback<JsonObject, String>) {
        AppState.getPaymentSummary(startDate, endDate, paymentModes, gateways, paymentTypes, callback)
    }

    /** The gateways of the stored payments as {value, ui_name}. */
    fun fetchReferrals(callback: ResultCallback<ArrayList<JsonObject>, String>) {
        AppState.queryGateways(callback)
    }

    fun fetchHistory(callback: ResultCallback<ArrayList<JsonObject>, String>, pending: Boolean) {
        AppState.getPayments(callback, pending)
    }

    /** The referral log page from the server: query {limit, skip, start_time?, end_time?, status?}. */
    fun fetchReferralLogs(query: JsonObject, callback: ResultCallback<JsonObject, String>) {
        AppState.fetchReport(query, callback)
    }

    fun getPaymentDao() = DatabaseManager.getDatabase(AppState.context.get()!!).reportDao()

    fun buildPaymentQuery(startDate: Long?, endDate: Long?, paymentModes: List<String>?, gateways: List<String>?, paymentType: String): String =
        AppState.buildPaymentQuery(startDate, endDate, paymentModes, gateways, paymentType)
}
