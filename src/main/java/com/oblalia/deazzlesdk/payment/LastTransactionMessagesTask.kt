/*
 * Reads the report DAO's latest item into result, possibly null, for a result handler to deliver;
 * nothing is sent from here.
 */
package com.oblalia.deazzlesdk.payment

import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.database.DatabaseManager
import kotlin.jvm.internal.Ref

internal fun lastTransactionMessagesTask(result: Ref.ObjectRef<Any?>) {
    val ctx = AppState.context.get()!!
    val latest = DatabaseManager.provider.getDatabase(ctx).getReportDao().getLatestItem()
    result.element = latest
}
