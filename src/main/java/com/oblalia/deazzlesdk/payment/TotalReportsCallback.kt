package com.oblalia.deazzlesdk.payment

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.dao.PaymentDb
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Turns the collected payments into a JsonArray and passes it to the callback on the main thread.
 */
internal class TotalReportsCallback(
    private val reports: Ref.ObjectRef<ArrayList<PaymentDb>>,
    private val callback: ResultCallback<JsonArray, String>
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        launchSerializeTask(cause)
    }

    fun launchSerializeTask(cause: Throwable?) {
        // reports.element is read when the coroutine runs, not when invoke is called.
        CoroutineScope(Dispatchers.Main).launch {
            val gson = Gson()
            // Serialize the list and reparse it as a JsonArray.
            val serialized = gson.toJson(reports.element)
            // The round trip gives one JsonObject per PaymentDb, keyed by Gson field names.
            val json = gson.fromJson(serialized, JsonArray::class.java)
            if (cause == null) callback.onSuccess(json)
            else callback.onFailure(cause.message ?: "")
        }
    }
}
