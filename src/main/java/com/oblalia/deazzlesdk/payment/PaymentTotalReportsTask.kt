package com.oblalia.deazzlesdk.payment

import com.oblalia.deazzlesdk.CallatraApp
import com.oblalia.deazzlesdk.database.DatabaseManager
import com.oblalia.deazzlesdk.dao.PaymentTotalResponse
import kotlin.jvm.internal.Ref

// The payment-Report-dao totals/cash-vs-cashless queries.
internal fun paymentTotalReportsTask(reports: Ref.ObjectRef<ArrayList<PaymentTotalResponse>>, start: Long, end: Long) {
    // Both reads of reports.element return the same list, so cashless summaries go in first and
    // the cash summary is appended last.
    val cashlessTotals = reports.element
    val provider = DatabaseManager.provider
    // Throws NullPointerException if the application context is no longer held.
    val context = CallatraApp.context.get()!!
    val dao = provider.getDatabase(context).reportDao()
    cashlessTotals.addAll(dao.getSummariesForItems(listOf("income", "bank_credit"), start, end, listOf("UPI", "POS", "QR", "WALLET", "online")))
    val cashTotals = reports.element
    val cashProvider = DatabaseManager.provider
    val cashContext = CallatraApp.context.get()!!
    val cashDao = cashProvider.getDatabase(cashContext).reportDao()
    // Adds a single summary, unlike the addAll above; the aggregate gives a row even without cash (count 0), which is left out.
    cashDao.getSummaryForItems(listOf("income"), start, end, listOf("cash")).takeIf { it.transaction != "0" }?.let { cashTotals.add(it) }
}
