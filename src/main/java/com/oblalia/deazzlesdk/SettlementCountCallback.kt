/*
 * Unwraps a successful AppConfig to its transactionSyncLimit for the wrapped callback; failures
 * pass straight through.
 */
package com.oblalia.deazzlesdk

import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.model.config.AppConfig

internal class SettlementCountCallback constructor(private val callback: ResultCallback<Any?, String>) :
    ResultCallback<AppConfig, String> {

    override fun onSuccess(response: AppConfig) {
        // A null transactionSyncLimit throws, so the caller is not notified.
        this.callback.onSuccess(response.transactionSyncLimit!!)
    }

    override fun onFailure(failure: String) {
        this.callback.onFailure(failure)
    }
}
