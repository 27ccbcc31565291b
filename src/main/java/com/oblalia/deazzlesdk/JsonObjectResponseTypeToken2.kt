package com.oblalia.deazzlesdk

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.oblalia.deazzlesdk.api.ApiResponse

/**
 * Captures ApiResponse<JsonObject> as a full generic type for Gson parsing.
 */
private class JsonObjectResponseTypeToken2 : TypeToken<ApiResponse<JsonObject>>()
