/*
 * Holds one item line of an order, with quantity and unit kept as strings, and parcels itself for
 * Order's item list.
 */
package com.oblalia.deazzlesdk.order

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OrderItem() : Parcelable {

    @Expose
    @SerializedName("order_item_name")
    var itemName: String? = null

    @Expose
    @SerializedName("order_item_qty")
    var itemQty: String? = null

    @Expose
    @SerializedName("order_item_unit")
    var itemUnit: String? = null

    /**
     * Reads the three strings in the order writeToParcel writes them; Order's parcel code calls
     * both through this class's CREATOR for each item, so any new field must be added to both in
     * the same place.
     */
    constructor(parcel: Parcel) : this() {
        itemName = parcel.readString()
        itemQty = parcel.readString()
        itemUnit = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(itemName)
        parcel.writeString(itemQty)
        parcel.writeString(itemUnit)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderItem> {
        override fun createFromParcel(parcel: Parcel): OrderItem {
            return OrderItem(parcel)
        }

        override fun newArray(size: Int): Array<OrderItem?> {
            return arrayOfNulls(size)
        }
    }
}
