/*
 * Runs the raw SQL string held in the gateway Ref through the report DAO and stores the matching
 * payment rows in the result Ref.
 */
package com.oblalia.deazzlesdk.payment

import androidx.sqlite.db.SimpleSQLiteQuery
import com.oblalia.deazzlesdk.CallatraApp
import com.oblalia.deazzlesdk.dao.PaymentDb
import com.oblalia.deazzlesdk.database.DatabaseManager
import kotlin.jvm.internal.Ref

internal class ReportsTotalLoader(
    private val result: Ref.ObjectRef<List<PaymentDb>?>,
    private val gateway: Ref.ObjectRef<Any?>
) {

    fun load() {
        // The try also covers a null app context and a non-String gateway value, so callers never
        // see an exception from load.
        result.element = try {
            DatabaseManager.provider
                .getDatabase(CallatraApp.context.get()!!)
                .reportDao()
                .getItemsByQuery(SimpleSQLiteQuery(gateway.element as String))
        } catch (error: Exception) {
            // Any failure of the query yields an empty list.
            ArrayList()
        }
    }
}
