package com.oblalia.deazzlesdk.payment

import com.google.gson.JsonArray
import com.oblalia.deazzlesdk.api.ResultCallback

// Hands the prepared JSON result to the callback.
internal class DeliverResultCallback(
    private val callback: ResultCallback<JsonArray, String>,
    private val result: JsonArray
) : (Throwable?) -> Unit {
    /**
     * The prepared result is passed on when the job ended normally, the failure otherwise.
     */
    override fun invoke(cause: Throwable?) {
        deliverResult(cause)
    }

    fun deliverResult(cause: Throwable?) {
        if (cause == null) callback.onSuccess(result)
        else callback.onFailure(cause.message ?: "")
    }
}
