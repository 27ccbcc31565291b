/*
 * Gson type token for an ApiResponse whose payload is a Referral.
 */
package com.oblalia.deazzlesdk

import com.google.gson.reflect.TypeToken
import com.oblalia.deazzlesdk.api.ApiResponse
import com.oblalia.deazzlesdk.model.Referral

internal class UserResponseTypeToken : TypeToken<ApiResponse<Referral>>()
