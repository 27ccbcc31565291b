package com.oblalia.deazzlesdk.payment

import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.dao.PaymentDb
import kotlin.jvm.internal.Ref

internal class TransactionLogHandler(
    private val callback: ResultCallback<JsonObject, String>,
    private val payment: Ref.ObjectRef<Any?>,
) : (Throwable?) -> Unit {
    /**
     * A null payment means the query failed, and sumAndCountTask has already delivered zero totals;
     * an aggregate query always yields a row otherwise.
     */
    override fun invoke(p1: Throwable?) {
        if (payment.element == null) return
        val json = JsonObject()
        json.addProperty("transaction", (payment.element as PaymentDb?)?.id)
        json.addProperty("amount", (payment.element as PaymentDb?)?.amount)
        callback.onSuccess(json)
        println("payments-> ${payment.element}")
    }
}
