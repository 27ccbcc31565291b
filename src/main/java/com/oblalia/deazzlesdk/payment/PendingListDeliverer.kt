package com.oblalia.deazzlesdk.payment

import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.dao.PaymentDb
import kotlin.jvm.internal.Ref

internal class PendingListDeliverer(
    private val callback: ResultCallback<List<PaymentDb>>,
    private val list: Ref.ObjectRef<List<PaymentDb>?>
) {

    /**
     * Error is ignored; a null stored list throws instead of reaching the callback.
     */
    fun deliver(error: Throwable?) {
        callback.onFailure(list.element!!)
    }
}
