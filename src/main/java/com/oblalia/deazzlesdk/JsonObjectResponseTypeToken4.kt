package com.oblalia.deazzlesdk

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.oblalia.deazzlesdk.api.ApiResponse

/**
 * Lets Gson deserialize ApiResponse with its JsonObject body type intact.
 */
private class JsonObjectResponseTypeToken4 : TypeToken<ApiResponse<JsonObject>>()
