package com.oblalia.deazzlesdk.api

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The envelope of every server answer: {"status": "success"|"error", "data": ..., "message": ...}.
 */
class ApiResponse<T> {

    @Expose
    @SerializedName("status")
    var resultStatus: String = ""

    @Expose
    @SerializedName("data")
    var resultData: T? = null

    @Expose
    @SerializedName("message")
    var message: String? = null
}
