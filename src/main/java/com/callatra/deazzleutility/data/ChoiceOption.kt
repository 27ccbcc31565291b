/*
 * Holds one choice, with a display name and a value that Gson maps through the serialized names,
 * plus a mutable selection flag that has no serialized name. The Parcel constructor reads the
 * fields in the same order that writeToParcel writes them.
 */
package com.callatra.deazzleutility.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ChoiceOption : Parcelable {

    @SerializedName("ui_name")
    var uiName: String? = null
        private set

    @SerializedName("value")
    var value: String? = null
        private set

    var isSelected: Boolean = false

    companion object CREATOR : Parcelable.Creator<ChoiceOption> {
        override fun createFromParcel(parcel: Parcel): ChoiceOption {
            return ChoiceOption(parcel)
        }

        override fun newArray(size: Int): Array<ChoiceOption?> {
            return arrayOfNulls(size)
        }
    }

    constructor()

    constructor(parcel: Parcel) : this() {
        uiName = parcel.readString()
        value = parcel.readString()
        // The flag is stored as a byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as selected.
        isSelected = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uiName)
        parcel.writeString(value)
        parcel.writeByte(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

}
