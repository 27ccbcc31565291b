/*
 * Builds weekly bank totals into two caller-owned JSON arrays: totals queried with bank_credit for
 * weekStart to thisWeek go to creditArray, and those queried with bank_debit go to debitArray.
 * Nothing is returned, so the caller reads the arrays once the job ends, as PairResultHandler does
 * with its credits and debits.
 */
package com.oblalia.deazzlesdk.payment

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.database.DatabaseManager
import com.oblalia.deazzlesdk.dao.ReportDetails

internal fun weeklyBankReportTask(
    creditArray: JsonArray,
    weekStart: Long,
    thisWeek: Long,
    debitArray: JsonArray,
) {
    val ctx1 = AppState.context.get()!!
    val credits = DatabaseManager.provider.getDatabase(ctx1).getReportDao()
        .getTotalsBetweenByType(weekStart, thisWeek, "bank_credit") as ArrayList<ReportDetails>

    // Each row is appended as an object with week, sum and payment_type; existing elements stay,
    // and an empty result adds nothing.
    credits.forEach {
        val obj = JsonObject()
        obj.addProperty("week", it.weekDate)
        obj.addProperty("sum", it.totalAmount)
        obj.addProperty("payment_type", it.paymentType)
        creditArray.add(obj)
    }

    val ctx2 = AppState.context.get()!!
    val debits = DatabaseManager.provider.getDatabase(ctx2).getReportDao()
        .getTotalsBetweenByType(weekStart, thisWeek, "bank_debit") as ArrayList<ReportDetails>

    debits.forEach {
        val obj = JsonObject()
        obj.addProperty("week", it.weekDate)
        obj.addProperty("sum", it.totalAmount)
        obj.addProperty("payment_type", it.paymentType)
        debitArray.add(obj)
    }
}
