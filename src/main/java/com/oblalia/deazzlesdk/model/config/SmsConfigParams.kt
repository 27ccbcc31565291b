/*
 * Pairs an app-config result callback with a fetch-from-server flag.
 */
package com.oblalia.deazzlesdk.model.config

import com.oblalia.deazzlesdk.api.ResultCallback

data class SmsConfigParams(
    val callback: ResultCallback<AppConfig,String>,
    val fetchFromServer: Boolean,
)
