package com.oblalia.deazzlesdk.payment

import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.dao.PaymentDb
import kotlin.jvm.internal.Ref

internal class DeliverStoredList(
    private val callback: ResultCallback<List<PaymentDb>?, String>,
    private val list: Ref.ObjectRef<List<PaymentDb>?>
) {

    /**
     * Unlike the other deliverers, passes the list through even when null; a failed query ends in
     * onFailure.
     */
    fun deliver(error: Throwable?) {
        if (error == null) callback.onSuccess(list.element)
        else callback.onFailure(error.message ?: "")
    }
}
