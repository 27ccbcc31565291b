package com.oblalia.deazzlesdk

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.oblalia.deazzlesdk.api.ApiResponse

/**
 * Subclass captures ApiResponse<JsonObject> so Gson keeps the body type.
 */
private class JsonObjectResponseTypeToken6 : TypeToken<ApiResponse<JsonObject>>()
