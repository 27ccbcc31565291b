/*
 * Appends two summaries for the same start-end range to the caller's list. The first is the
 * digital total: income and bank_credit entries paid by UPI, POS, QR, WALLET or online. The second
 * is the cash total of income entries.
 */
package com.oblalia.deazzlesdk.payment

import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.dao.PaymentTotalResponse
import com.oblalia.deazzlesdk.database.DatabaseManager
import kotlin.collections.listOf
import kotlin.jvm.internal.Ref

suspend fun paymentTotalCoroutine(
    totals: Ref.ObjectRef<ArrayList<PaymentTotalResponse>>,
    start: Long,
    end: Long
) {
    val list = totals.element
    val context = AppState.api.context.get()!!
    val digitalTotals = DatabaseManager.getDatabase(context).reportDao()
        .getSummaryForItems(
            listOf("income", "bank_credit"),
            start,
            end,
            listOf("UPI", "POS", "QR", "WALLET", "online")
        )
    list.add(digitalTotals)
    val list2 = totals.element
    val context2 = AppState.api.context.get()!!
    val cashTotals =
        DatabaseManager.getDatabase(context2).reportDao()
            .getSummaryForItems(listOf("income"), start, end, listOf("cash"))
    // Items already in the list stay in place, and digital always comes before cash.
    list2.add(cashTotals)
}
