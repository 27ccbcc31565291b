package com.oblalia.deazzlesdk.payment

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.dao.PaymentTotalResponse
import kotlin.jvm.internal.Ref

internal class JsonConverter(
    private val response: Ref.ObjectRef<PaymentTotalResponse?>,
    private val callback: ResultCallback<JsonObject>
) {

    fun convertAndDeliver(error: Throwable?) {
        val gson = Gson()
        // A null response serializes to "null", which Gson parses back as null, so the callback
        // may get null.
        val json = gson.fromJson(gson.toJson(response.element), JsonObject::class.java)
        callback.onFailure(json)
    }
}
