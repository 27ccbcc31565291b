/*
 * Passes a successful JSON response unchanged to the wrapped callback after switching to the main
 * thread; failures are forwarded on the calling thread.
 */
package com.oblalia.deazzlesdk

import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.api.ResultCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SettlementTotalCallback constructor(private val callback: ResultCallback<Any?, String>) :
    ResultCallback<JsonObject, String> {

    override fun onSuccess(response: JsonObject) {
        // onSuccess returns before the callback runs, because launch only schedules it.
        CoroutineScope(Dispatchers.Main).launch {
            this@SettlementTotalCallback.callback.onSuccess(response)
        }
    }

    override fun onFailure(failure: String) {
        this.callback.onFailure(failure)
    }
}
