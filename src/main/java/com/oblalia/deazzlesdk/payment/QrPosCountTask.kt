/*
 * Stores the report DAO's countSince(weekStart) figure in result, where CountResultHandler casts
 * it to Int and delivers it.
 */
package com.oblalia.deazzlesdk.payment

import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.database.DatabaseManager
import kotlin.jvm.internal.Ref

internal fun qrPosCountTask(result: Ref.ObjectRef<Any?>, weekStart: Long) {
    val ctx = AppState.context.get()!!
    val count = DatabaseManager.provider.getDatabase(ctx).getReportDao().countSince(weekStart)
    result.element = count
}
