/*
 * Describes one payment: identity, payer phone, date, mode, gateway, amount, source and raw
 * message. Every field is a nullable string except the exclude flag, and Gson fills them through
 * the serialized names. Parcel support writes all fourteen fields in one order, and the Parcel
 * constructor reads them back in that same order, so adding or moving a field means changing both
 * places together.
 */
package com.callatra.deazzleutility.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class PaymentRecord : Parcelable {

    @SerializedName("object_id")
    var objectId: String? = null
        private set
    @SerializedName("person_phone_number")
    var personPhoneNumber: String? = null
        private set
    @SerializedName("payment_date")
    var paymentDate: String? = null
        private set
    @SerializedName("payment_mode")
    var paymentMode: String? = null
        private set
    @SerializedName("transaction_id")
    var transactionId: String? = null
        private set
    @SerializedName("exclude")
    var exclude: Boolean? = null
        private set
    @SerializedName("gateway")
    var gateway: String? = null
        private set
    @SerializedName("ui_name")
    var uiName: String? = null
        private set
    @SerializedName("payment_type")
    var paymentType: String? = null
        private set
    /**
     * destination and source are the only properties that code outside the class can set; every
     * other property has a private setter.
     */
    @SerializedName("destination")
    var destination: String? = null
    @SerializedName("name")
    var name: String? = null
        private set
    @SerializedName("amount")
    var amount: String? = null
        private set
    @SerializedName("source")
    var source: String? = null
    @SerializedName("msg")
    var message: String? = null
        private set

    companion object CREATOR : Parcelable.Creator<PaymentRecord> {
        override fun createFromParcel(parcel: Parcel): PaymentRecord {
            return PaymentRecord(parcel)
        }

        override fun newArray(size: Int): Array<PaymentRecord?> {
            return arrayOfNulls(size)
        }
    }

    constructor()

    constructor(parcel: Parcel) : this() {
        objectId = parcel.readString()
        personPhoneNumber = parcel.readString()
        paymentDate = parcel.readString()
        paymentMode = parcel.readString()
        transactionId = parcel.readString()
        // The flag goes through readValue rather than a byte so that null survives the round trip;
        // the safe cast also turns any non-Boolean value into null.
        exclude = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        gateway = parcel.readString()
        uiName = parcel.readString()
        paymentType = parcel.readString()
        destination = parcel.readString()
        name = parcel.readString()
        amount = parcel.readString()
        source = parcel.readString()
        message = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(objectId)
        parcel.writeString(personPhoneNumber)
        parcel.writeString(paymentDate)
        parcel.writeString(paymentMode)
        parcel.writeString(transactionId)
        // writeValue tags the value with its type, which lets a null exclude be written and then
        // read back as null.
        parcel.writeValue(exclude)
        parcel.writeString(gateway)
        parcel.writeString(uiName)
        parcel.writeString(paymentType)
        parcel.writeString(destination)
        parcel.writeString(name)
        parcel.writeString(amount)
        parcel.writeString(source)
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }
}
