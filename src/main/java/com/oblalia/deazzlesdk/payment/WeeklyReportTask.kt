/*
 * Fetches report totals for two weeks in turn and stores them in the caller's references: this
 * week's in iit and the previous week's in test. thisWeek and previousWeek need at least two
 * entries, since indexes 0 and 1 are read, or IndexOutOfBoundsException is thrown.
 */
package com.oblalia.deazzlesdk.payment

import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.dao.ReportDetails
import com.oblalia.deazzlesdk.database.DatabaseManager
import kotlin.jvm.internal.Ref

internal fun weeklyReportTask(
    iit: Ref.ObjectRef<List<ReportDetails>?>,
    thisWeek: ArrayList<Long>,
    test: Ref.ObjectRef<List<ReportDetails>?>,
    previousWeek: ArrayList<Long>,
) {
    // Each list holds the start and end timestamps of its week
    val ctx1 = AppState.context.get()!!
    iit.element = DatabaseManager.provider.getDatabase(ctx1).getReportDao()
        .getTotalsBetween(thisWeek[0], thisWeek[1])

    val ctx2 = AppState.context.get()!!
    test.element = DatabaseManager.provider.getDatabase(ctx2).getReportDao()
        .getTotalsBetween(previousWeek[0], previousWeek[1])
}
