package com.oblalia.deazzlesdk.payment

import com.oblalia.deazzlesdk.api.ResultCallback
import kotlin.jvm.internal.Ref

/**
 * Hands the list left in result to callback, or the failure when the job failed.
 */
internal class ListDeliveryHandler<T>(
    private val callback: ResultCallback<List<T>, String>,
    private val result: Ref.ObjectRef<Any?>,
) : (Throwable?) -> Unit {
    override fun invoke(p1: Throwable?) {
        @Suppress("UNCHECKED_CAST")
        val list = result.element as List<T>?
        if (p1 == null && list != null) callback.onSuccess(list)
        else callback.onFailure(p1?.message ?: "failed to get")
    }
}
