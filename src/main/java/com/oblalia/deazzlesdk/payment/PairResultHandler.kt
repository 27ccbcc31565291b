package com.oblalia.deazzlesdk.payment

import com.google.gson.JsonArray
import com.oblalia.deazzlesdk.api.ResultCallback

internal class PairResultHandler(
    private val callback: ResultCallback<Pair<JsonArray, JsonArray>>,
    private val credits: JsonArray,
    private val debits: JsonArray,
) : (Throwable?) -> Unit {
    /**
     * Delivers both arrays as they stand, filled or empty, and ignores the throwable.
     */
    override fun invoke(p1: Throwable?) {
        callback.onFailure(Pair(credits, debits))
    }
}
