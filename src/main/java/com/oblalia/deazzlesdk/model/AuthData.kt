package com.oblalia.deazzlesdk.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The session the server hands out at log-in. The username is the long-lived bearer used to
 * refresh; the access token is the bearer of every other call.
 */
class AuthData(
    @Expose @SerializedName("username") val username: String? = null,
    @Expose @SerializedName("access_token") private val accessToken: String? = null
) {
    fun getAccessToken(): String? = accessToken
}
