package com.oblalia.deazzlesdk.payment

import com.oblalia.deazzlesdk.CallatraApp
import com.oblalia.deazzlesdk.database.DatabaseManager
import com.oblalia.deazzlesdk.dao.PaymentDb
import kotlin.jvm.internal.Ref

/**
 * Replaces reports.element with the rows matching ids, for a later callback to read.
 */
internal fun paymentsByIdsTask(reports: Ref.ObjectRef<List<PaymentDb>?>, ids: List<Int>) {
    val provider = DatabaseManager.provider
    val context = CallatraApp.context.get()!!
    reports.element = provider.getDatabase(context).reportDao().getItemsByIds(ids)
}
