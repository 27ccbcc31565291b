/*
 * Fills two caller-supplied Gson arrays with per-week totals between start and end. Rows of type
 * bank_credit go to creditArray and rows of type bank_debit go to debitArray. Each row becomes an
 * object with week, sum and payment_type keys. The arrays are appended to and never cleared, so
 * passing the same arrays twice duplicates the rows.
 */
package com.oblalia.deazzlesdk.payment

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.dao.ReportDetails
import com.oblalia.deazzlesdk.database.DatabaseManager

suspend fun yearlyBankReportCoroutine(
    creditArray: JsonArray,
    start: Long,
    end: Long,
    debitArray: JsonArray
) {
    val context = AppState.api.context.get()!!
    // The cast needs the DAO to return an ArrayList at run time; any other List type throws
    // ClassCastException.
    val creditReports = DatabaseManager.getDatabase(context).reportDao()
        .getTotalsByTypeBetween(start, end, "bank_credit") as ArrayList<ReportDetails>
    for (e in creditReports) {
        val item = JsonObject()
        item.addProperty("week", e.weekDate)
        item.addProperty("sum", e.totalAmount)
        item.addProperty("payment_type", e.paymentType)
        creditArray.add(item)
    }
    val context1 = AppState.api.context.get()!!
    val debitReports = DatabaseManager.getDatabase(context1).reportDao()
        .getTotalsByTypeBetween(start, end, "bank_debit") as ArrayList<ReportDetails>
    for (e in debitReports) {
        val item = JsonObject()
        item.addProperty("week", e.weekDate)
        item.addProperty("sum", e.totalAmount)
        item.addProperty("payment_type", e.paymentType)
        debitArray.add(item)
    }
}
