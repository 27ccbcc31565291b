package com.oblalia.deazzlesdk.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The data of a log-in: the user's profile and the session.
 */
class LoginResponse(
    @Expose @SerializedName("merchant_profile") val merchantProfile: MerchantProfile = MerchantProfile(),
    @Expose @SerializedName("auth_data") val authData: AuthData? = null
)
