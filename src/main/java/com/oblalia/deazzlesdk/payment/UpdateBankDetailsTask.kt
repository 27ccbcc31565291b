package com.oblalia.deazzlesdk.payment

import com.oblalia.deazzlesdk.CallatraApp
import com.oblalia.deazzlesdk.database.DatabaseManager

// Updates the name when one is given, otherwise the label.
internal fun updateBankDetailsTask(name: String?, id: String, label: String?) {
    // A non-empty name wins. The label is written only when the name is null or empty, and nothing
    // is written when both are.
    if (!name.isNullOrEmpty()) {
        val provider = DatabaseManager.provider
        val context = CallatraApp.context.get()!!
        provider.getDatabase(context).reportDao().updateName(id, name)
    } else {
        if (!label.isNullOrEmpty()) {
            val provider = DatabaseManager.provider
            val context = CallatraApp.context.get()!!
            provider.getDatabase(context).reportDao().updateLabel(id, label)
        }
    }
}
