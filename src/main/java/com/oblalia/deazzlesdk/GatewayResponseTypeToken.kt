/*
 * Gson type token, private to this file, for an ApiResponse carrying a MerchantProfile.
 */
package com.oblalia.deazzlesdk

import com.google.gson.reflect.TypeToken
import com.oblalia.deazzlesdk.api.ApiResponse
import com.oblalia.deazzlesdk.model.MerchantProfile

private class GatewayResponseTypeToken : TypeToken<ApiResponse<MerchantProfile>>()
