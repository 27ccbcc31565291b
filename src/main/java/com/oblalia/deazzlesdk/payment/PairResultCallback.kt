package com.oblalia.deazzlesdk.payment

import com.google.gson.JsonArray
import com.oblalia.deazzlesdk.api.ResultCallback
import kotlin.jvm.internal.Lambda

internal class PairResultCallback(
    private val callback: ResultCallback<Pair<JsonArray?, JsonArray?>, String>,
    private val first: JsonArray,
    private val second: JsonArray
) : Lambda<Unit>(1), (Throwable?) -> Unit {
    /**
     * Passes the caller's arrays uncopied, or the failure when the job failed.
     */
    override fun invoke(throwable: Throwable?) {
        if (throwable == null) callback.onSuccess(Pair(first, second))
        else callback.onFailure(throwable.message ?: "")
    }
}
