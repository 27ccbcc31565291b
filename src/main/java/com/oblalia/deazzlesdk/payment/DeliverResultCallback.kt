package com.oblalia.deazzlesdk.payment

import com.google.gson.JsonArray
import com.oblalia.deazzlesdk.api.ResultCallback

// Hands the prepared JSON result to the callback.
internal class DeliverResultCallback(
    private val callback: ResultCallback<Any, Any>,
    private val result: JsonArray
) : (Throwable?) -> Unit {
    /**
     * The same prepared result is passed on for any cause, including null.
     */
    override fun invoke(cause: Throwable?) {
        deliverResult(cause)
    }

    fun deliverResult(cause: Throwable?) {
        callback.onFailure(result)
    }
}
