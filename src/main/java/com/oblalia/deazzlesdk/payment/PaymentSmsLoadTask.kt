package com.oblalia.deazzlesdk.payment

import com.oblalia.deazzlesdk.CallatraApp
import com.oblalia.deazzlesdk.database.DatabaseManager
import com.oblalia.deazzlesdk.dao.PaymentDb
import kotlin.jvm.internal.Ref

// Loads every stored payment.
internal fun paymentSmsLoadTask(reports: Ref.ObjectRef<ArrayList<PaymentDb>?>) {
    val provider = DatabaseManager.provider
    val context = CallatraApp.context.get()!!
    // Replaces the element. The cast fails unless the DAO returns an ArrayList.
    reports.element = provider.getDatabase(context).reportDao().getAllItems() as ArrayList<PaymentDb>
}
