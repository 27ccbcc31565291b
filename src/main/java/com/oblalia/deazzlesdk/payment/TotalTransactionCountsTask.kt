/*
 * Stores getStatisticBetween's totals in result, with todayEnd passed first and todayStart second;
 * ReportDetailsResultHandler later casts a non-null value to TotalCounts.
 */
package com.oblalia.deazzlesdk.payment

import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.database.DatabaseManager
import kotlin.jvm.internal.Ref

internal fun totalTransactionCountsTask(result: Ref.ObjectRef<Any?>, todayStart: Long, todayEnd: Long) {
    val ctx = AppState.context.get()!!
    val counts = DatabaseManager.provider.getDatabase(ctx).getReportDao().getStatisticBetween(todayEnd, todayStart)
    result.element = counts
}
