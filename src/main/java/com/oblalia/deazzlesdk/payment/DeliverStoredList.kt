package com.oblalia.deazzlesdk.payment

import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.dao.PaymentDb
import kotlin.jvm.internal.Ref

internal class DeliverStoredList(
    private val callback: ResultCallback<List<PaymentDb>?>,
    private val list: Ref.ObjectRef<List<PaymentDb>?>
) {

    /**
     * Unlike the other deliverers, passes the list through even when null; error ignored.
     */
    fun deliver(error: Throwable?) {
        callback.onFailure(list.element)
    }
}
