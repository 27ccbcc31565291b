/*
 * Passes amount to the report DAO's getSummariesSince and puts the result in the shared Ref; fetch
 * returns nothing, and any exception escapes it.
 */
package com.oblalia.deazzlesdk.payment

import com.oblalia.deazzlesdk.CallatraApp
import com.oblalia.deazzlesdk.database.DatabaseManager
import kotlin.jvm.internal.Ref

internal class BankCreditsFetcher(
    private val result: Ref.ObjectRef<Any?>,
    private val amount: Long
) {

    fun fetch() {
        val dao = DatabaseManager.provider
            .getDatabase(CallatraApp.context.get()!!).reportDao()
        result.element = dao.getSummariesSince(amount)
    }
}
