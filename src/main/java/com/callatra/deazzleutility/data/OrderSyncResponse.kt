package com.callatra.deazzleutility.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The server's answer to an order sync: the id it gave the order.
 */
class OrderSyncResponse {

    @SerializedName("server_id")
    @Expose
    var serverId: String? = null
}
