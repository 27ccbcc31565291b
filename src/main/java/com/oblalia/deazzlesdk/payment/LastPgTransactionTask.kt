/*
 * Fetches the report item for the given names through the report DAO and leaves it in result,
 * possibly null, for a handler to deliver.
 */
package com.oblalia.deazzlesdk.payment

import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.database.DatabaseManager
import kotlin.jvm.internal.Ref

internal fun lastPgTransactionTask(result: Ref.ObjectRef<Any?>, names: ArrayList<String>) {
    val ctx = AppState.context.get()!!
    val latest = DatabaseManager.provider.getDatabase(ctx).getReportDao().getItemByNames(names)
    result.element = latest
}
