package com.oblalia.deazzlesdk.payment

import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.database.DatabaseManager
import kotlin.jvm.internal.Ref

/**
 * iit gets this week's totals and test gets the previous week's; each list needs at least two
 * elements or indexing throws.
 */
internal fun weeklyReportTask(
    iit: Ref.ObjectRef<Any?>,
    thisWeek: ArrayList<Long>,
    test: Ref.ObjectRef<Any?>,
    previousWeek: ArrayList<Long>,
) {
    // Each list holds the start and end timestamps of its week
    val ctx1 = AppState.api.getContextRef().get()!!
    iit.element = DatabaseManager.provider.getDatabase(ctx1).getReportDao()
        .getTotalsBetween(thisWeek[0], thisWeek[1])

    val ctx2 = AppState.api.getContextRef().get()!!
    test.element = DatabaseManager.provider.getDatabase(ctx2).getReportDao()
        .getTotalsBetween(previousWeek[0], previousWeek[1])
}
