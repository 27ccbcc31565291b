package com.oblalia.deazzlesdk.payment

import com.google.gson.JsonArray
import com.oblalia.deazzlesdk.api.ResultCallback

internal class PairResultHandler(
    private val callback: ResultCallback<Pair<JsonArray, JsonArray>, String>,
    private val credits: JsonArray,
    private val debits: JsonArray,
) : (Throwable?) -> Unit {
    /**
     * Delivers both arrays as they stand, filled or empty, or the failure when the job failed.
     */
    override fun invoke(p1: Throwable?) {
        if (p1 == null) callback.onSuccess(Pair(credits, debits))
        else callback.onFailure(p1.message ?: "")
    }
}
