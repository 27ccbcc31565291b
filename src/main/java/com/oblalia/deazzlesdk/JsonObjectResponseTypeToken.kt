/*
 * Gson type token for an ApiResponse whose payload is a raw JsonObject.
 */
package com.oblalia.deazzlesdk

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.oblalia.deazzlesdk.api.ApiResponse

internal class JsonObjectResponseTypeToken : TypeToken<ApiResponse<JsonObject>>()
