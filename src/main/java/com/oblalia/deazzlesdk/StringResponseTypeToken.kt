/*
 * Gson type token for an ApiResponse wrapping a String.
 */
package com.oblalia.deazzlesdk

import com.google.gson.reflect.TypeToken
import com.oblalia.deazzlesdk.api.ApiResponse

internal class StringResponseTypeToken : TypeToken<ApiResponse<String>>()
