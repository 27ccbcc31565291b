/*
 * A single order line read by Gson from order_item_* keys; qty is kept as a string and defaults to
 * null rather than empty.
 */
package com.oblalia.deazzlesdk.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OrderItem(
    @Expose @SerializedName("order_item_name") var name: String? = "",
    @Expose @SerializedName("order_item_qty") var qty: String? = null,
    @Expose @SerializedName("order_item_unit") var unit: String? = ""
)
