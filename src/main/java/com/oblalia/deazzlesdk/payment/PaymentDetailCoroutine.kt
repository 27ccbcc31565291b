/*
 * Runs the SQL text in query as a raw query against the report DAO and stores the returned
 * payments in result, replacing any earlier value.
 */
package com.oblalia.deazzlesdk.payment

import com.oblalia.deazzlesdk.AppState
import androidx.sqlite.db.SimpleSQLiteQuery
import com.oblalia.deazzlesdk.dao.PaymentDb
import com.oblalia.deazzlesdk.database.DatabaseManager
import kotlin.jvm.internal.Ref

suspend fun paymentDetailCoroutine(
    result: Ref.ObjectRef<List<PaymentDb>?>,
    query: Ref.ObjectRef<String>
) {
    val context = AppState.api.context.get()!!
    result.element = DatabaseManager.getDatabase(context).reportDao()
        .getItemsByQuery(SimpleSQLiteQuery(query.element))
}
