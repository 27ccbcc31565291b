/*
 * Holds an order's record id, order number and external id as mapped by Gson. It travels in a
 * Parcel by writing and reading these three fields in one fixed order.
 */
package com.callatra.deazzleutility.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Order : Parcelable {

    @SerializedName("_id")
    @Expose
    var recordId: String? = null
        private set
    @SerializedName("order_number")
    @Expose
    var orderNumber: Int? = null
        private set
    @SerializedName("id")
    @Expose
    var externalId: String? = null
        private set

    constructor()

    constructor(parcel: Parcel) : this() {
        // same order as writeToParcel
        recordId = parcel.readString()
        // readInt returns a plain number, so an Order built from a Parcel never has a null
        // orderNumber.
        orderNumber = parcel.readInt()
        externalId = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(recordId)
        // orderNumber must be set before parceling, because the non-null assertion throws a
        // NullPointerException when it is null.
        parcel.writeInt(orderNumber!!)
        parcel.writeString(externalId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Order> {
        override fun createFromParcel(parcel: Parcel): Order {
            return Order(parcel)
        }

        override fun newArray(size: Int): Array<Order?> {
            return arrayOfNulls(size)
        }
    }

}
