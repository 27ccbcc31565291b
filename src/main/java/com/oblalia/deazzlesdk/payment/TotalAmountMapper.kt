/*
 * Turns each payment row in the shared Ref into a JsonObject by a Gson round trip, adds a
 * total_amount property taken from the row's amount, and then reports the list or the error.
 */
package com.oblalia.deazzlesdk.payment

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.dao.PaymentDb
import kotlin.jvm.internal.Ref

internal class TotalAmountMapper(
    private val totals: Ref.ObjectRef<List<PaymentDb>?>,
    private val callback: ResultCallback<ArrayList<JsonObject>, String>
) {

    /**
     * A failed query ends in onFailure; a null totals list delivers an empty list.
     */
    fun mapAndDeliver(error: Throwable?) {
        val list = ArrayList<JsonObject>()
        val gson = Gson()
        totals.element?.forEach { payment ->
            val json = gson.fromJson(gson.toJson(payment), JsonObject::class.java)
            // addProperty replaces any total_amount field that the serialized row already had.
            json.addProperty("total_amount", payment.amount)
            list.add(json)
        }
        if (error == null) callback.onSuccess(list)
        else callback.onFailure(error.message ?: "")
    }
}
