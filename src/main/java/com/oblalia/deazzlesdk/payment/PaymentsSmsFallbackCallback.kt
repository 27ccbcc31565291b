package com.oblalia.deazzlesdk.payment

import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.dao.PaymentDb
import kotlin.jvm.internal.Ref

internal class PaymentsSmsFallbackCallback(
    private val reports: Ref.ObjectRef<ArrayList<PaymentDb>?>,
    private val callback: ResultCallback<ArrayList<PaymentDb>, String>,
) : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        deliverPaymentsOrFallback(cause)
    }

    /**
     * A null element and an empty list both give "No Payments Sms". Otherwise the stored list
     * itself is passed on.
     */
    fun deliverPaymentsOrFallback(cause: Throwable?) {
        if (reports.element != null && !reports.element!!.isEmpty()) {
            callback.onSuccess(reports.element!!)
        } else
            callback.onFailure(cause?.message ?: "No Payments Sms")
    }
}
