package com.oblalia.deazzlesdk.model.config

import com.google.gson.JsonObject
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The SMS reading config from the server: how many days of SMS to read, whether to show the
 * consent popup, the sync limit, the payment-gateway rules of the SMS parser and the settlement
 * windows. It is cached in the SDK's preferences under "sms_config".
 */
class AppConfig {
    @Expose @SerializedName("smsDays") var smsDays: Int? = null
    @Expose @SerializedName("showPopup") var showPopup: Boolean? = null
    @Expose @SerializedName("transactionSyncLimit") var transactionSyncLimit: Int? = null
    @Expose @SerializedName("paymentGateways") var paymentGateways: ArrayList<JsonObject>? = null
    @Expose @SerializedName("settlements") var settlements: List<Settlement> = ArrayList()

    /** A gateway that settles the payments of its modes timePeriod days later. */
    class Settlement {
        @Expose @SerializedName("gateway") var gateway: String = ""
        @Expose @SerializedName("timePeriod") var timePeriod: Int = 0
        @Expose @SerializedName("modes") var modes: List<String> = ArrayList()
    }
}
