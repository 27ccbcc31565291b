/*
 * Carries one payment record as a Parcelable so Android can pass it between components.
 * writeToParcel writes the fourteen fields in declaration order, and CREATOR hands the parcel to
 * the secondary constructor, which reads them back in that same order. Both sides must therefore
 * change together.
 */
package com.oblalia.deazzlesdk.model

import android.os.Parcel
import android.os.Parcelable

data class PaymentDetails(
    private val phoneNumber: String?,
    val transactionDate: String?,
    private val paymentMode: String?,
    val transactionId: String?,
    private val objectId: String?,
    private val exclude: Boolean?,
    private val gateway: String?,
    val uiName: String?,
    val paymentType: String?,
    val destination: String?,
    private val customerName: String?,
    val amount: String?,
    val source: String?,
    private val msg: String?
) : Parcelable {

    /**
     * Reads fields in the exact order writeToParcel wrote them, because a Parcel has no keys and a
     * mismatch would shift every later value. For exclude, a second int is read only when the
     * first (presence) int is nonzero.
     */
    constructor(parcel: Parcel) : this(
        phoneNumber = parcel.readString(),
        transactionDate = parcel.readString(),
        paymentMode = parcel.readString(),
        transactionId = parcel.readString(),
        objectId = parcel.readString(),
        exclude = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        gateway = parcel.readString(),
        uiName = parcel.readString(),
        paymentType = parcel.readString(),
        destination = parcel.readString(),
        customerName = parcel.readString(),
        amount = parcel.readString(),
        source = parcel.readString(),
        msg = parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(phoneNumber)
        parcel.writeString(transactionDate)
        parcel.writeString(paymentMode)
        parcel.writeString(transactionId)
        parcel.writeString(objectId)
        // presence flag, followed by the value only when present
        if (exclude != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (exclude) 1 else 0)
        } else {
            // Null writes only this one int. For example, false writes 1 then 0, while null writes
            // just 0, so the reader stops after the flag.
            parcel.writeInt(0)
        }
        parcel.writeString(gateway)
        parcel.writeString(uiName)
        parcel.writeString(paymentType)
        parcel.writeString(destination)
        parcel.writeString(customerName)
        parcel.writeString(amount)
        parcel.writeString(source)
        parcel.writeString(msg)
    }

    /**
     * Zero, since no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PaymentDetails> {
        override fun createFromParcel(parcel: Parcel): PaymentDetails {
            return PaymentDetails(parcel)
        }

        /**
         * Returns a null-filled array of the requested size, as Parcelable.Creator expects.
         */
        override fun newArray(size: Int): Array<PaymentDetails?> {
            return arrayOfNulls(size)
        }
    }
}
