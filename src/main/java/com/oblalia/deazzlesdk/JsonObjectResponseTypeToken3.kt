package com.oblalia.deazzlesdk

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.oblalia.deazzlesdk.api.ApiResponse

/**
 * TypeToken subclass so Gson sees the JsonObject type argument after erasure.
 */
private class JsonObjectResponseTypeToken3 : TypeToken<ApiResponse<JsonObject>>()
