package com.oblalia.deazzlesdk.payment

import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.model.dao.PaymentDB
import kotlin.jvm.internal.Ref

internal class PaymentListCallback(
    private val reports: Ref.ObjectRef<List<PaymentDB>?>,
    private val callback: ResultCallback<Any, Any>
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        deliverPaymentList(cause)
    }

    /**
     * A null element and an empty list both give "failed to get".
     */
    fun deliverPaymentList(cause: Throwable?) {
        if (reports.element != null && !reports.element!!.isEmpty()) {
            callback.onFailure(reports.element!!)
        } else
            callback.onSuccess("failed to get")
    }
}
