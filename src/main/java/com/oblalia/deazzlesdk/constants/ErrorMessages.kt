package com.oblalia.deazzlesdk.constants

/**
 * The keys under which UserPrefs stores its values.
 */
object ErrorMessages {
    const val userDetailsKey = "user_details"
    const val authKey = "auth_data"
    const val referralKey = "referral"
    const val referDataKey = "refer_data"
    const val stringArrayKey = "device_list"
    const val flagKey = "referral_update_pending"
    const val secondaryFlagKey = "data_synced"
    const val appVersionKey = "app_version"
}
