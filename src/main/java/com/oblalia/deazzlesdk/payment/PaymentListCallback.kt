package com.oblalia.deazzlesdk.payment

import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.dao.PaymentDb
import kotlin.jvm.internal.Ref

internal class PaymentListCallback(
    private val reports: Ref.ObjectRef<List<PaymentDb>?>,
    private val callback: ResultCallback<List<PaymentDb>, String>
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        deliverPaymentList(cause)
    }

    /**
     * A null element and an empty list both give "failed to get".
     */
    fun deliverPaymentList(cause: Throwable?) {
        if (reports.element != null && !reports.element!!.isEmpty()) {
            callback.onSuccess(reports.element!!)
        } else
            callback.onFailure(cause?.message ?: "failed to get")
    }
}
