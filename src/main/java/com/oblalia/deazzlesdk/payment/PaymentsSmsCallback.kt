package com.oblalia.deazzlesdk.payment

import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.model.dao.PaymentDB
import kotlin.jvm.internal.Ref

internal class PaymentsSmsCallback(
    private val reports: Ref.ObjectRef<ArrayList<PaymentDB>?>,
    private val callback: ResultCallback<Any, Any>
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        deliverPayments(cause)
    }

    /**
     * A null element and an empty list both give the same "No Payments Sms" message.
     */
    fun deliverPayments(cause: Throwable?) {
        if (reports.element != null && !reports.element!!.isEmpty()) {
            callback.onFailure(reports.element!!)
        } else
            callback.onSuccess("No Payments Sms")
    }
}
