package com.oblalia.deazzlesdk.payment

import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.dao.PaymentDb
import kotlin.jvm.internal.Ref

internal class TransactionResultHandler(
    private val result: Ref.ObjectRef<Any?>,
    private val callback: ResultCallback<PaymentDb, String>,
) : (Throwable?) -> Unit {
    override fun invoke(p1: Throwable?) {
        // A stored payment goes through onSuccess; with nothing stored, the fixed message goes
        // through onFailure instead.
        if (result.element != null) {
            callback.onSuccess(result.element as PaymentDb)
        } else {
            callback.onFailure("failed to get")
        }
    }
}
