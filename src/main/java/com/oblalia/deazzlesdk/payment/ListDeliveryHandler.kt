package com.oblalia.deazzlesdk.payment

import com.oblalia.deazzlesdk.api.ResultCallback
import kotlin.jvm.internal.Ref

/**
 * Hands the list left in result to callback; the throwable is ignored.
 */
internal class ListDeliveryHandler(
    private val callback: ResultCallback<List<*>?>,
    private val result: Ref.ObjectRef<Any?>,
) : (Throwable?) -> Unit {
    override fun invoke(p1: Throwable?) {
        callback.onFailure(result.element as List<*>?)
    }
}
