/*
 * Runs the SQL text held in query through the report DAO and stores the returned item in result.
 * Any exception, from a missing context to a bad query, is answered at once with zero totals, and
 * result is left as it was.
 */
package com.oblalia.deazzlesdk.payment

import androidx.sqlite.db.SimpleSQLiteQuery
import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.database.DatabaseManager
import kotlin.jvm.internal.Ref

internal fun sumAndCountTask(
    result: Ref.ObjectRef<Any?>,
    query: Ref.ObjectRef<String?>,
    callback: ResultCallback<JsonObject, String>,
) {
    try {
        val ctx = AppState.context.get()!!
        // No bind arguments are given, so the text must be complete SQL.
        val cursor = DatabaseManager.provider.getDatabase(ctx).getReportDao().getItemByQuery(SimpleSQLiteQuery(query.element))
        result.element = cursor
    } catch (ex: Exception) {
        // On any failure the caller gets zeroed totals instead of an error
        val response = JsonObject()
        response.addProperty("transaction", 0)
        response.addProperty("amount", 0)
        callback.onSuccess(response)
    }
}
