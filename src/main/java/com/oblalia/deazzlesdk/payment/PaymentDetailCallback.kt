/*
 * Delivers the payment held in the shared Ref, then deletes it by its transaction id. The
 * throwable is never read, so only a null Ref leads to failure.
 */
package com.oblalia.deazzlesdk.payment

import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.dao.PaymentDb
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

internal class PaymentDetailCallback(
    private val ref: Ref.ObjectRef<PaymentDb?>,
    private val callback: ResultCallback<PaymentDb, String>
) : Lambda<Unit>(1), (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        val payment = ref.element
        if (payment != null) {
            callback.onSuccess(payment)
            // This runs only after onSuccess has returned.
            PaymentReports.deletePayment(payment.transactionId)
        } else {
            callback.onFailure("failed to get")
        }
    }
}
