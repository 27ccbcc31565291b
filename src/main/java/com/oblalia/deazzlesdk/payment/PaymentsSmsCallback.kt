package com.oblalia.deazzlesdk.payment

import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.dao.PaymentDb
import kotlin.jvm.internal.Ref

internal class PaymentsSmsCallback(
    private val reports: Ref.ObjectRef<ArrayList<PaymentDb>?>,
    private val callback: ResultCallback<ArrayList<PaymentDb>, String>
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        deliverPayments(cause)
    }

    /**
     * A null element and an empty list both give the same "No Payments Sms" message.
     */
    fun deliverPayments(cause: Throwable?) {
        if (reports.element != null && !reports.element!!.isEmpty()) {
            callback.onSuccess(reports.element!!)
        } else
            callback.onFailure(cause?.message ?: "No Payments Sms")
    }
}
