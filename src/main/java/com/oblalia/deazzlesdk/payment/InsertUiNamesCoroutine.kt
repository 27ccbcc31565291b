/*
 * Runs the query through the report DAO's count method and drops the result; the !! throws if the
 * stored context is null.
 */
package com.oblalia.deazzlesdk.payment

import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.database.DatabaseManager
import androidx.sqlite.db.SupportSQLiteQuery

suspend fun insertUiNamesCoroutine(query: SupportSQLiteQuery) {
    val context = AppState.api.context.get()!!
    DatabaseManager.getDatabase(context).reportDao().countByQuery(query)
}
