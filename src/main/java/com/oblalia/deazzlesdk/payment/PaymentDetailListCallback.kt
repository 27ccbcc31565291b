/*
 * Converts the payments in the shared Ref into Gson JsonObjects and hands them to a
 * ResultCallback. The Ref is read when invoke runs, so whatever fills it must have finished first.
 * The conversion runs on the calling thread. Only the callback delivery and the log line are
 * posted to Dispatchers.Main.
 */
package com.oblalia.deazzlesdk.payment

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.dao.PaymentDb
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

internal class PaymentDetailListCallback(
    private val ref: Ref.ObjectRef<List<PaymentDb>?>,
    private val callback: ResultCallback<ArrayList<JsonObject>, String>
) : Lambda<Unit>(1), (Throwable?) -> Unit {
    /**
     * A failed query ends in onFailure; a null ref still delivers an empty list.
     */
    override fun invoke(throwable: Throwable?) {
        // The list is built even when throwable is set; onFailure then never uses it.
        val list = ArrayList<JsonObject>()
        val gson = Gson()
        val payments = ref.element
        if (payments != null) {
            // Round-trip each payment through JSON to get a JsonObject
            for (payment in payments) {
                val jsonString = gson.toJson(payment)
                val jsonObject = gson.fromJson(jsonString, JsonObject::class.java)
                list.add(jsonObject)
            }
        }
        CoroutineScope(Dispatchers.Main).launch {
            if (throwable == null) callback.onSuccess(list)
            else callback.onFailure(throwable.message ?: "")
            // This reads ref.element again at the time the block runs, after delivery.
            Log.d("devworking", "list==>" + ref.element)
        }
    }

}
