package com.oblalia.deazzlesdk.payment

import com.oblalia.deazzlesdk.CallatraApp
import com.oblalia.deazzlesdk.database.DatabaseManager
import com.oblalia.deazzlesdk.model.SmsModel
import kotlin.jvm.internal.Ref

// Loads all stored SMS.
internal fun allSmsLoadTask(reports: Ref.ObjectRef<ArrayList<SmsModel>?>) {
    val provider = DatabaseManager.provider
    val context = CallatraApp.context.get()!!
    // Replaces the element. The cast fails unless settings is an ArrayList.
    reports.element =
        provider.getDatabase(context).reportDao().settings as ArrayList<SmsModel>
}
