package com.oblalia.deazzlesdk.payment

import android.content.Context
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.database.DatabaseManager
import f.t.a.e_2

suspend fun insertUiNamesCoroutine(query: e_2) {
    val context = AppState.api.context.get()!! as Context
    // The count returned here is discarded.
    DatabaseManager.getDatabase(context).paymentDao().countByQuery(query)
}
