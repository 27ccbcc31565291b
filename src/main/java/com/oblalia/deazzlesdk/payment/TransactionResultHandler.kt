package com.oblalia.deazzlesdk.payment

import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.dao.PaymentDb
import kotlin.jvm.internal.Ref

internal class TransactionResultHandler(
    private val result: Ref.ObjectRef<Any?>,
    private val callback: ResultCallback<PaymentDb>,
) : (Throwable?) -> Unit {
    override fun invoke(p1: Throwable?) {
        // A stored payment goes through onFailure; with nothing stored, the fixed message goes
        // through onSuccess instead.
        if (result.element != null) {
            callback.onFailure(result.element as PaymentDb)
        } else {
            callback.onSuccess("failed to get")
        }
    }
}
