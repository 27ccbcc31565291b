/*
 * Stores the report DAO's getBreakdowns result in the shared Ref; a null app context or a failing
 * query throws out of fetch uncaught.
 */
package com.oblalia.deazzlesdk.payment

import com.oblalia.deazzlesdk.CallatraApp
import com.oblalia.deazzlesdk.database.DatabaseManager
import kotlin.jvm.internal.Ref

internal class DistinctBankNamesFetcher(
    private val result: Ref.ObjectRef<Any?>
) {

    fun fetch() {
        val dao = DatabaseManager.provider
            .getDatabase(CallatraApp.context.get()!!).reportDao()
        result.element = dao.getBreakdowns()
    }
}
