package com.oblalia.deazzlesdk.payment

import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.dao.PaymentDb
import kotlin.jvm.internal.Ref

internal class DeliverListOnError(
    private val callback: ResultCallback<List<PaymentDb>>,
    private val list: Ref.ObjectRef<List<PaymentDb>?>
) {

    /**
     * Ignores error and delivers the stored list; throws if the holder is still null.
     */
    fun deliver(error: Throwable?) {
        callback.onFailure(list.element!!)
    }
}
