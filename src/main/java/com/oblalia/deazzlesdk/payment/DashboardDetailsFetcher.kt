/*
 * Runs the raw SQL string held in the gateway Ref as a dashboard-details query and stores the rows
 * in the result Ref. On any exception it instead sends one placeholder row with empty names and a
 * zero total through the callback's success path.
 */
package com.oblalia.deazzlesdk.payment

import androidx.sqlite.db.SimpleSQLiteQuery
import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.CallatraApp
import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.dao.DashboardDetails
import com.oblalia.deazzlesdk.database.DatabaseManager
import kotlin.jvm.internal.Ref

internal class DashboardDetailsFetcher(
    private val result: Ref.ObjectRef<List<DashboardDetails>?>,
    private val gateway: Ref.ObjectRef<Any?>,
    private val callback: ResultCallback<List<JsonObject>, String>
) {

    fun fetch() {
        try {
            // The try also covers a null app context and a gateway value that is not a String,
            // since either throws inside it.
            result.element = DatabaseManager.provider
                .getDatabase(CallatraApp.context.get()!!)
                .paymentDao()
                .getDashboardDetails(SimpleSQLiteQuery(gateway.element as String))
        } catch (error: Exception) {
            // result.element is left untouched here, so the placeholder reaches the caller only
            // through onSuccess, never onFailure.
            val fallback: MutableList<JsonObject> = ArrayList()
            val entry = JsonObject()
            entry.addProperty("ui_name", "")
            entry.addProperty("total_amount", 0)
            entry.addProperty("gateway", "")
            fallback.add(entry)
            callback.onSuccess(fallback)
        }
    }
}
