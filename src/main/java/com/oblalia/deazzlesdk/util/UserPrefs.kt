/*
 * Saves the signed-in merchant's profile, auth data, devices, referral data, sync flags and app
 * version as JSON strings in one private SharedPreferences file, using Gson through the toJson
 * extension. The file is opened on the first getPreferences call and cached in prefs, so every
 * later call reuses it whatever context is passed. Saving or loading the profile and auth also
 * writes them into SessionHolder, so the in-memory session matches what is stored. Writes use
 * apply, so they are queued, not finished, when a method returns.
 */
package com.oblalia.deazzlesdk.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.constants.ErrorMessages
import com.oblalia.deazzlesdk.session.SessionHolder
import com.oblalia.deazzlesdk.model.AuthData
import com.oblalia.deazzlesdk.model.LoginResponse
import com.oblalia.deazzlesdk.model.MerchantProfile
import com.oblalia.deazzlesdk.model.Referral

internal object UserPrefs {

    /**
     * Null until the first getPreferences call.
     */
    var prefs: SharedPreferences? = null
        private set

    @SuppressLint("ApplySharedPref")
    fun saveLogin(context: Context, user: LoginResponse) {
        getPreferences(context).edit().putString(ErrorMessages.userDetailsKey, user.merchantProfile.toJson()).apply()
        user.authData?.let {
            saveAuth(context, it)
        }
    }


    @SuppressLint("ApplySharedPref")
    fun saveLoginAndSession(context: Context, user: LoginResponse) {
        getPreferences(context).edit().putString(ErrorMessages.userDetailsKey, user.merchantProfile.toJson()).apply()
        user.authData?.let {
            saveAuth(context, it)
        }
        SessionHolder.merchantProfile = user.merchantProfile
    }

    fun getPreferences(context: Context): SharedPreferences {
        if (prefs == null) {
            prefs = context.getSharedPreferences("com.acme.sdk_v2", Context.MODE_PRIVATE)
        }
        return prefs!!
    }

    /**
     * Both sync flags default to false when they have never been written.
     */
    fun isDataSynced(context: Context): Boolean {
        return getPreferences(context).getBoolean(ErrorMessages.secondaryFlagKey, false)
    }

    fun saveSyncStatus(context: Context, flag: Boolean) {
        getPreferences(context).edit().putBoolean(ErrorMessages.secondaryFlagKey, flag).apply()
    }

    /** Without a context nothing is known to be pending. */
    fun isMerchantUpdatePending(context: Context?): Boolean = context != null && isDataSynced(context)

    fun isReferralUpdatePending(context: Context): Boolean {
        return getPreferences(context).getBoolean(ErrorMessages.flagKey, false)
    }

    fun setSyncSetting(context: Context, flag: Boolean) {
        getPreferences(context).edit().putBoolean(ErrorMessages.flagKey, flag).apply()
    }

    @SuppressLint("ApplySharedPref")
    fun clearPreferences(context: Context) {
        // Removes every key, including auth and the saved app version, so isAppVersionChanged then
        // reports a change; SessionHolder.authData is not reset here.
        getPreferences(context).edit().clear().apply()
        SessionHolder.merchantProfile = null
    }

    @SuppressLint("ApplySharedPref")
    fun saveAuth(context: Context, auth: AuthData) {
        val authJson: String = auth.toJson()
        SessionHolder.authData = auth
        getPreferences(context).edit().putString(ErrorMessages.authKey, authJson).apply()
    }

    @SuppressLint("ApplySharedPref")
    fun saveDevices(context: Context, array: Array<String>) {
        getPreferences(context).edit().putString(ErrorMessages.stringArrayKey, array.toJson()).apply()
    }

    /**
     * An unset key reads as an empty string and gives an empty array, with no parse attempt.
     */
    fun getDevices(context: Context): Array<String> {
        val array = getPreferences(context).getString(ErrorMessages.stringArrayKey, "")!!
        return if (array.isEmpty()) {
            arrayOf()
        } else {
            Gson().fromJson(array, Array<String>::class.java)
        }
    }

    @SuppressLint("ApplySharedPref")
    fun saveUserDetails(context: Context, userDetails: MerchantProfile) {
        getPreferences(context).edit().putString(ErrorMessages.userDetailsKey, userDetails.toJson()).apply()
        SessionHolder.merchantProfile = userDetails
    }

    /**
     * Returns null for a null context or when no profile is stored; a successful load also
     * refreshes SessionHolder.merchantProfile.
     */
    fun getUserDetails(context: Context?): MerchantProfile? {
        val gson = Gson()
        context?.let {
            val userD = getPreferences(it).getString(ErrorMessages.userDetailsKey, "")!!
            return if (userD.isEmpty()) {
                null
            } else {
                val details = gson.fromJson(userD, MerchantProfile::class.java)
                SessionHolder.merchantProfile = details
                return details
            }
        }
        return null
    }

    fun loadMerchantProfile(context: Context?): MerchantProfile? = getUserDetails(context)

    /**
     * As in getUserDetails, a successful load also sets SessionHolder.authData.
     */
    fun getAuth(context: Context): AuthData? {
        val gson = Gson()
        val userD = getPreferences(context).getString(ErrorMessages.authKey, "")!!
        return if (userD.isEmpty()) {
            null
        } else {
            val details = gson.fromJson(userD, AuthData::class.java)
            SessionHolder.authData = details
            return details
        }
    }

    fun saveReferral(context: Context, refer: Referral) {
        getPreferences(context).edit().putString(ErrorMessages.referralKey, refer.toJson()).apply()
    }

    fun loadReferral(context: Context): Referral? {
        val referral = getPreferences(context).getString(ErrorMessages.referralKey, "")!!
        return if (referral.isEmpty()) {
            null
        } else {
            Gson().fromJson(referral, Referral::class.java)
        }
    }

    fun saveReferLink(context: Context, refLink: String) {
        // Needs a stored profile; with none, the !! throws.
        val user = getUserDetails(context)!!
        user.referralLink = refLink
        saveUserDetails(context, user)
    }

    fun saveReferData(context: Context, refer: JsonObject) {
        getPreferences(context).edit().putString(ErrorMessages.referDataKey, refer.toJson()).apply()
    }

    fun loadUserInfo(context: Context): JsonObject? {
        val string = getPreferences(context).getString(ErrorMessages.referDataKey, "")!!
        return if (string.isEmpty()) {
            null
        } else {
            Gson().fromJson(string, JsonObject::class.java)
        }
    }

    /**
     * String fields are copied only when present and non-empty, while mobile_number is copied
     * whenever it is present. If no profile is stored and any of these fields is present, the !!
     * throws; otherwise nothing is saved.
     */
    fun updateUserFromJson(context: Context, jsonObject: JsonObject) {
        val user = getUserDetails(context)
        if(jsonObject.get("name") != null && (jsonObject["name"].asString).isNotEmpty()) {
            user!!.name = jsonObject["name"].asString
        }
        if(jsonObject.get("business_name") != null && (jsonObject["business_name"].asString).isNotEmpty()) {
            user!!.businessName = jsonObject["business_name"].asString
        }
        if(jsonObject.get("vpa") != null && (jsonObject["vpa"].asString).isNotEmpty()) {
            user!!.vpa = jsonObject["vpa"].asString
        }
        if(jsonObject.get("mobile_number") != null) {
            user!!.mobileNumber = jsonObject["mobile_number"].asLong
        }
        user?.let { saveUserDetails(context, it) }
    }

    /**
     * A null context counts as a change. A version never saved reads as "", so after install or
     * clearPreferences the check reports a change until saveAppVersion runs.
     */
    fun isAppVersionChanged(context: Context?): Boolean {
        return if (context == null) {
            true
        } else {
            val version = getPreferences(context).getString(ErrorMessages.appVersionKey, "")
            version != AppUtils.getVersionName(context)
        }
    }

    /**
     * Declared inside the object, so this extension can be used inside UserPrefs and by callers
     * that bring UserPrefs into scope.
     */
    fun <T> T.toJson(): String {
        return Gson().toJson(this)
    }

    /**
     * Stores the name that isAppVersionChanged compares against, so call it after acting on that
     * check.
     */
    fun saveAppVersion(context: Context) {
        getPreferences(context).edit().putString(ErrorMessages.appVersionKey, AppUtils.getVersionName(context)).apply()
    }
}
