package com.oblalia.deazzlesdk.payment

import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.dao.PaymentDb
import kotlin.jvm.internal.Ref

internal class TransactionLogHandler(
    private val callback: ResultCallback<JsonObject>,
    private val payment: Ref.ObjectRef<Any?>,
) : (Throwable?) -> Unit {
    /**
     * A null payment gives JSON nulls for both fields, not zeros; the throwable is never read.
     */
    override fun invoke(p1: Throwable?) {
        val json = JsonObject()
        json.addProperty("transaction", (payment.element as PaymentDb?)?.getId())
        json.addProperty("amount", (payment.element as PaymentDb?)?.getAmount())
        callback.onFailure(json)
        println("payments-> ${payment.element}")
    }
}
