package com.oblalia.deazzlesdk.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The body of the key log-in: the client keys, the device and the user's name.
 */
class SmsRequest {
    @Expose @SerializedName("primary_key") var primaryKey: String? = null
    @Expose @SerializedName("secondary_key") var secondaryKey: String? = null
    @Expose @SerializedName("device_id") var deviceId: String? = null
    @Expose @SerializedName("name") var name: String? = null
}
