package com.oblalia.deazzlesdk.payment

import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.dao.PaymentDb
import kotlin.jvm.internal.Ref

internal class DeliverListOnError(
    private val callback: ResultCallback<List<PaymentDb>, String>,
    private val list: Ref.ObjectRef<List<PaymentDb>?>
) {

    /**
     * Delivers the stored list, or the error when the query failed or left nothing.
     */
    fun deliver(error: Throwable?) {
        val stored = list.element
        if (error == null && stored != null) callback.onSuccess(stored)
        else callback.onFailure(error?.message ?: "failed to get")
    }
}
