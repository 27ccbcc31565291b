package com.oblalia.deazzlesdk.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The user's state in the referral programme and the texts of its offer, as the server sends it.
 * It is stored with toJson and read back with Gson.
 */
class Referral {
    @Expose @SerializedName("merchant") var merchant: Boolean? = null
    /** When the server produced this state, in milliseconds. */
    @Expose @SerializedName("last_updated") var lastUpdated: Long? = null
    /** How many days of payments are sent with the sign-up. */
    @Expose @SerializedName("days") var days: Int? = null
    @Expose @SerializedName("gateways") var gateways: List<String>? = null
    /** When this state was stored, in seconds. */
    @Expose @SerializedName("timestamp") var timestamp: Long = 0
    @Expose @SerializedName("activated") var activated: Boolean? = null
    /** The count of this user's referrals when the state was produced. */
    @Expose @SerializedName("total_count") var totalCount: Int? = null
    @Expose @SerializedName("limited_offer_text") private var limitedOfferText: String? = null
    @Expose @SerializedName("refer_earn_text") private var referEarnText: String? = null
    @Expose @SerializedName("referral_amount") private var referralAmount: String? = null
    @Expose @SerializedName("every_day_text") private var everyDayText: String? = null
    @Expose @SerializedName("step_amount") private var stepAmount: String? = null
    @Expose @SerializedName("referral_bonus") private var referralBonus: Int? = null
    @Expose @SerializedName("playlist_enabled") private var playlistEnabled: Boolean? = null
    @Expose @SerializedName("playlist_id") private var playlistId: String? = null

    fun limitedOfferText(): String? = limitedOfferText

    fun referEarnText(): String? = referEarnText

    fun referralAmount(): String? = referralAmount

    fun everyDayText(): String? = everyDayText

    fun stepAmount(): String? = stepAmount

    fun referralBonus(): Int? = referralBonus

    fun playlistEnabled(): Boolean? = playlistEnabled

    fun playlistId(): String? = playlistId
}
