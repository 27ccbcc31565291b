package com.oblalia.deazzlesdk.payment

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.dao.PaymentTotalResponse
import kotlin.jvm.internal.Ref

internal class JsonConverter(
    private val response: Ref.ObjectRef<PaymentTotalResponse?>,
    private val callback: ResultCallback<JsonObject, String>
) {

    fun convertAndDeliver(error: Throwable?) {
        val gson = Gson()
        if (error != null) {
            callback.onFailure(error.message ?: "")
            return
        }
        // A null response serializes to "null", which Gson parses back as null; the callback then
        // gets an empty object.
        val json: JsonObject? = gson.fromJson(gson.toJson(response.element), JsonObject::class.java)
        callback.onSuccess(json ?: JsonObject())
    }
}
