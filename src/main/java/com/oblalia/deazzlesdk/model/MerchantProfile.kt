/*
 * Models a merchant account as Gson reads it from JSON, with each constructor parameter bound to a
 * snake_case key through @SerializedName and marked with @Expose. All properties are nullable and
 * have defaults. Every private field except gateway is visible outside the class only through the
 * toString output.
 */
package com.oblalia.deazzlesdk.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.google.gson.JsonArray
import com.google.gson.JsonObject

class MerchantProfile(
    @Expose @SerializedName("_id") val merchantId: String? = "",
    @Expose @SerializedName("activated_timestamp") private val activatedTimestamp: Long? = null,
    @Expose @SerializedName("business_name") var businessName: String? = "",
    @Expose @SerializedName("contact_id") private val contactId: String? = "",
    @Expose @SerializedName("created_timestamp") val createdTimestamp: Long? = null,
    @Expose @SerializedName("device_id") private val deviceId: String? = "",
    @Expose @SerializedName("fund_account") private val fundAccount: String? = "",
    @Expose @SerializedName("fcm_token") private val fcmToken: String? = "",
    @Expose @SerializedName("is_active_user") private val isActiveUser: Boolean? = false,
    @Expose @SerializedName("mobile_number") var mobileNumber: Long? = null,
    @Expose @SerializedName("name") var name: String? = "",
    @Expose @SerializedName("otp") private val otp: Long? = null,
    @Expose @SerializedName("referral_link") var referralLink: String? = "",
    @Expose @SerializedName("user_verified") val userVerified: Boolean? = false,
    @Expose @SerializedName("gateway") private val gateway: JsonArray? = null,
    @Expose @SerializedName("gateway_details") val gatewayDetails: JsonObject? = null,
    @Expose @SerializedName("vpa") var vpa: String? = null,
    @Expose @SerializedName("referee_code") val refereeCode: String? = null,
    @Expose @SerializedName("business_category") val businessCategory: String? = null,
    @Expose @SerializedName("business_location") val businessLocation: String? = null,
    @Expose @SerializedName("longitude") val longitude: Double? = null,
    @Expose @SerializedName("latitude") val latitude: Double? = null,
    @Expose @SerializedName("is_merchant") val isMerchant: Boolean? = null,
    @Expose @SerializedName("referral_code") val referralCode: String? = null
) {
    // Returns userVerified unchanged, so a null is passed through and callers must tell it apart
    // from false.
    val isUserVerified: Boolean?
        get() = userVerified

    override fun toString(): String {
        // Labels each value with its JSON key and joins the pairs with commas, for example
        // _id:m1,activated_timestamp:null,... The gateway, gateway_details, business category and
        // location, coordinates and referral_code fields are left out.
        return "_id:${merchantId},activated_timestamp:$activatedTimestamp,business_name:$businessName," +
                "contact_id:${contactId},created_timestamp:$createdTimestamp,device_id:$deviceId," +
                "fund_account:$fundAccount,fcm_token:$fcmToken,is_active_user:$isActiveUser," +
                "mobile_number:${mobileNumber},name:$name,otp:${otp},referral_link:$referralLink," +
                "user_verified:$userVerified,vpa:$vpa," +
                "referee_code:${refereeCode}," +
                "is_merchant:${isMerchant}"
    }

}
