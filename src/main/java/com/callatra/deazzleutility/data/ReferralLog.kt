/*
 * Holds one referral entry with an amount, a creation timestamp, a status and a verification flag,
 * and keeps the payment detail as an untyped Gson JsonObject. Its toString prints snake_case key
 * names.
 */
package com.callatra.deazzleutility.data

data class ReferralLog(
    val id: String?,
    val amount: Double,
    val businessName: String?,
    val createdTimestamp: Long,
    val failureReason: String?,
    val mobileNumber: String?,
    val name: String?,
    val paymentDetail: com.google.gson.JsonObject?,
    val status: String,
    val type: String?,
    val userVerified: Boolean
) {

    override fun toString(): String {
        return "ReferralLog(_id=$id, amount=$amount, business_name=$businessName, created_timestamp=$createdTimestamp, failure_reason=$failureReason, mobile_number=$mobileNumber, name=$name, payment_detail=$paymentDetail, status=$status, type=$type, user_verified=$userVerified)"
    }
}
