package com.oblalia.deazzlesdk.payment

import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.dao.TotalCounts
import kotlin.jvm.internal.Ref

internal class ReportDetailsResultHandler(
    private val result: Ref.ObjectRef<Any?>,
    private val callback: ResultCallback<TotalCounts, String>,
) : (Throwable?) -> Unit {
    override fun invoke(p1: Throwable?) {
        // A non-null result must be a TotalCounts or the cast throws; null sends the fixed message
        // through onFailure.
        if (result.element != null) {
            callback.onSuccess(result.element as TotalCounts)
        } else {
            callback.onFailure("failed to get")
        }
    }
}
