/*
 * Represents a partner parsed by Gson from snake_case JSON keys and made Serializable so it can be
 * passed whole. Its toString prints those JSON key names rather than the Kotlin property names.
 */
package com.callatra.deazzleutility.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Partner(
    @SerializedName("_id") val id: String?,
    @SerializedName("mobile_number") val mobileNumber: Long,
    @SerializedName("name") val name: String,
    @SerializedName("profile_image") val profileImage: String?,
    @SerializedName("referral_code") val referralCode: String,
    @SerializedName("referral_link") val referralLink: String?,
    @SerializedName("status") val status: Boolean
) : Serializable {

    override fun toString(): String {
        return "Partner(_id=$id, mobile_number=$mobileNumber, name=$name, profile_image=$profileImage, referral_code=$referralCode, referral_link=$referralLink, status=$status)"
    }
}
