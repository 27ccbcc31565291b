package com.oblalia.deazzlesdk.dao

import com.google.gson.annotations.SerializedName
import com.google.gson.l_2
import com.oblalia.deazzlesdk.model.PaymentDetails

class PaymentDB(
    @SerializedName("transaction_id") val transactionId: String,
    @SerializedName("object_id") val objectId: String? = null,
    @SerializedName("amount") val amount: Double,
    @SerializedName("gateway") val gateway: String? = null,
    @SerializedName("uniqe_identifier") val uniqeIdentifier: String? = null,
    @SerializedName("upi") val upi: String? = null,
    @SerializedName("payment_mode") val paymentMode: String,
    @SerializedName("payment_type") var paymentType: String,
    @SerializedName("person_phone_number") val personPhoneNumber: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("tag") val tags: ArrayList<String>? = null,
    @SerializedName("payment_date") val paymentDate: Long,
    @SerializedName("msg") val msg: String? = null,
    @SerializedName("extra") val extra: l_2? = null,
    @SerializedName("time") val time: Long? = null,
    @SerializedName("id") var id: Int? = null,
    @SerializedName("address") val address: String? = null,
    @SerializedName("uploaded") var uploaded: Boolean,
    @SerializedName("exclude") val exclude: Boolean,
    @SerializedName("ui_name") var ui_name: String?,
    @SerializedName("is_settlement_shown") val isSettlementShown: Int,
    @SerializedName("destination") val destination: String?,
    @SerializedName("source") val source: String?,
    @SerializedName("is_announced") var isAnnounced: Int
) {

    override fun equals(other: Any?): Boolean {
        if (this.id == (other as PaymentDB).id) return true
        return false
    }

    /**
     * Folds every field into the hash in declaration order with multiplier 31. A null field counts
     * as 0, and uploaded and exclude count as 1 or 0.
     */
    override fun hashCode(): Int {
        var result = transactionId.hashCode()
        result = 31 * result + (objectId?.hashCode() ?: 0)
        result = 31 * result + amount.hashCode()
        result = 31 * result + (gateway?.hashCode() ?: 0)
        result = 31 * result + (uniqeIdentifier?.hashCode() ?: 0)
        result = 31 * result + (upi?.hashCode() ?: 0)
        result = 31 * result + paymentMode.hashCode()
        result = 31 * result + paymentType.hashCode()
        result = 31 * result + (personPhoneNumber?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (tags?.hashCode() ?: 0)
        result = 31 * result + paymentDate.hashCode()
        result = 31 * result + (msg?.hashCode() ?: 0)
        result = 31 * result + (extra?.hashCode() ?: 0)
        result = 31 * result + (time?.hashCode() ?: 0)
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + (if (uploaded) 1 else 0)
        result = 31 * result + (if (exclude) 1 else 0)
        result = 31 * result + (ui_name?.hashCode() ?: 0)
        result = 31 * result + isSettlementShown.hashCode()
        result = 31 * result + (destination?.hashCode() ?: 0)
        result = 31 * result + (source?.hashCode() ?: 0)
        result = 31 * result + isAnnounced.hashCode()
        return result
    }

    override fun toString(): String {
        return "PaymentDB(transactionId=$transactionId, objectId=$objectId, amount=$amount, gateway=$gateway, uniqeIdentifier=$uniqeIdentifier, upi=$upi, paymentMode=$paymentMode, paymentType=$paymentType, personPhoneNumber=$personPhoneNumber, name=$name, tags=$tags, paymentDate=$paymentDate, msg=$msg, extra=$extra, time=$time, id=$id, address=$address, uploaded=$uploaded, exclude=$exclude, ui_name=$ui_name, isSettlementShown=$isSettlementShown, destination=$destination, source=$source, isAnnounced=$isAnnounced)"
    }

    /**
     * Builds a PaymentDetails from this record. paymentDate and amount are turned into text, so an
     * amount of 250.0 becomes "250.0" and a date of 42 becomes "42". id, uploaded, tags, extra,
     * time, address, isSettlementShown and isAnnounced are not passed on.
     */
    fun toPaymentItem(): PaymentDetails {
        return PaymentDetails(
            paymentAccount = personPhoneNumber,
            paymentDate = paymentDate.toString(),
            paymentMode = paymentMode,
            transactionId = transactionId,
            objectId = objectId,
            exclude = exclude,
            gateway = gateway,
            uiName = ui_name,
            paymentType = paymentType,
            destination = destination,
            paymentName = name,
            paymentAmount = amount.toString(),
            source = source,
            msg = msg
        )
    }

}
