package com.oblalia.deazzlesdk.payment

import com.oblalia.deazzlesdk.CallatraApp
import com.oblalia.deazzlesdk.dao.PaymentTotalResponse
import com.oblalia.deazzlesdk.database.DatabaseManager
import kotlin.jvm.internal.Ref

// Reads the report entries for the given references since a point in time.
internal fun reportForRefTask(reports: Ref.ObjectRef<List<PaymentTotalResponse>?>, names: List<String>?, since: Long) {
    val provider = DatabaseManager.provider
    val context = CallatraApp.context.get()!!
    // A null names list throws here before any query runs.
    reports.element = provider.getDatabase(context).reportDao().getSummariesSinceForNames(since, names!!)
}
