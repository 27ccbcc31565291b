/*
 * Gson type token capturing a nullable ApiResponse that wraps an ArrayList of PaymentDb.
 */
package com.oblalia.deazzlesdk

import com.google.gson.reflect.TypeToken
import com.oblalia.deazzlesdk.api.ApiResponse
import com.oblalia.deazzlesdk.dao.PaymentDb

internal class ArrayListResponseTypeToken : TypeToken<ApiResponse<ArrayList<PaymentDb>>?>()
