/*
 * Reports a count that a background job left in result: a non-null element is cast to Int and
 * passed to onSuccess, while null sends a fixed failure message.
 */
package com.oblalia.deazzlesdk.payment

import com.oblalia.deazzlesdk.api.ResultCallback
import kotlin.jvm.internal.Ref

internal class CountResultHandler(
    private val result: Ref.ObjectRef<Any?>,
    private val callback: ResultCallback<Int, String>,
) : (Throwable?) -> Unit {
    override fun invoke(p1: Throwable?) {
        if (result.element != null) {
            callback.onSuccess(result.element as Int)
        } else {
            callback.onFailure("failed to get")
        }
    }
}
