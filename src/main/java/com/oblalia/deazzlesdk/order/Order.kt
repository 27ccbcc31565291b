/*
 * Holds one order, its customer details and its item lines, mapped to JSON keys by Gson and passed
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel must stay
 * in step: strings use readString and writeString, nullable numbers use readValue and writeValue,
 * and the item list goes through OrderItem's own parcel code.
 */
package com.oblalia.deazzlesdk.order

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Order() : Parcelable {

    /**
     * Expose matters only to a Gson built with excludeFieldsWithoutExposeAnnotation;
     * SerializedName gives the JSON key for each field.
     */
    @Expose
    @SerializedName("id")
    var orderId: String? = null

    @Expose
    @SerializedName("server_id")
    var serverId: String? = null

    @Expose
    @SerializedName("name")
    var customerName: String? = null

    @Expose
    @SerializedName("contact_number")
    var contactNumber: Long? = null

    @Expose
    @SerializedName("odate")
    var orderDate: Long? = null

    @Expose
    @SerializedName("cdate")
    var createdDate: Long? = null

    @Expose
    @SerializedName("image_url")
    var imageUrl: String? = null

    @Expose
    @SerializedName("orders")
    var orders: ArrayList<OrderItem>? = null

    @Expose
    @SerializedName("status")
    var status: String? = null

    @Expose
    @SerializedName("total_amount")
    var totalAmount: Int? = null

    @Expose
    @SerializedName("is_uploaded")
    var isUploaded: Int? = null

    @Expose
    @SerializedName("receipt_url")
    var receiptUrl: String? = null

    @Expose
    @SerializedName("order_number")
    var orderNumber: Int? = null

    @Expose
    @SerializedName("completed_time")
    var completedTime: Long? = null

    @Expose
    @SerializedName("exclude")
    var exclude: Int? = null

    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added to one must go to
     * the same position in the other, or every later field is read wrong.
     */
    constructor(parcel: Parcel) : this() {
        orderId = parcel.readString()
        serverId = parcel.readString()
        customerName = parcel.readString()
        // Numbers are read with readValue, so a number that was null when parcelled comes back
        // null.
        contactNumber = parcel.readValue(Long::class.java.classLoader) as Long?
        orderDate = parcel.readValue(Long::class.java.classLoader) as Long?
        createdDate = parcel.readValue(Long::class.java.classLoader) as Long?
        imageUrl = parcel.readString()
        // Rebuilds the items with OrderItem's CREATOR; a list written as null comes back null.
        orders = parcel.createTypedArrayList(OrderItem)
        status = parcel.readString()
        totalAmount = parcel.readValue(Int::class.java.classLoader) as Int?
        isUploaded = parcel.readValue(Int::class.java.classLoader) as Int?
        receiptUrl = parcel.readString()
        orderNumber = parcel.readValue(Int::class.java.classLoader) as Int?
        completedTime = parcel.readValue(Long::class.java.classLoader) as Long?
        exclude = parcel.readValue(Int::class.java.classLoader) as Int?
    }

    /**
     * Long and Int fields are written with writeValue, so they may be null. Strings and orders
     * may be null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderId)
        parcel.writeString(serverId)
        parcel.writeString(customerName)
        parcel.writeValue(contactNumber)
        parcel.writeValue(orderDate)
        parcel.writeValue(createdDate)
        parcel.writeString(imageUrl)
        // Writes a count and then each item through OrderItem.writeToParcel.
        parcel.writeTypedList(orders)
        parcel.writeString(status)
        parcel.writeValue(totalAmount)
        parcel.writeValue(isUploaded)
        parcel.writeString(receiptUrl)
        parcel.writeValue(orderNumber)
        parcel.writeValue(completedTime)
        parcel.writeValue(exclude)
    }

    /**
     * 0 marks that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes it the static CREATOR field that Android looks up to
     * rebuild an Order from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Order> {
        override fun createFromParcel(parcel: Parcel): Order {
            return Order(parcel)
        }

        override fun newArray(size: Int): Array<Order?> {
            return arrayOfNulls(size)
        }
    }
}
