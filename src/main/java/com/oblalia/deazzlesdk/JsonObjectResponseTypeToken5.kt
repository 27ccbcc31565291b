package com.oblalia.deazzlesdk

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.oblalia.deazzlesdk.api.ApiResponse

/**
 * Generic type holder so Gson parses ApiResponse with JsonObject data.
 */
private class JsonObjectResponseTypeToken5 : TypeToken<ApiResponse<JsonObject>>()
