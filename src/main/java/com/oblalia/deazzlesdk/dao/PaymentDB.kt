/*
 * Stores one payment as a Room row and as the shape Gson reads and writes, since each property
 * carries both a column name and a serialized name. Because of @get:JvmName, the JVM getters for
 * isSettlementShown and isAnnounced are named getIsSettlementShown and getIsAnnounced rather than
 * the default is-prefixed names. The class compares payments by id alone but hashes every field.
 * toPaymentItem turns a row into the PaymentDetails model that the rest of the SDK passes around.
 */
package com.oblalia.deazzlesdk.dao

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.model.PaymentDetails

/**
 * One stored payment, the row of table PaymentDB. The columns follow the table that the migrations
 * in DatabaseManager build: non-null properties are NOT NULL columns, and is_settlement_shown and
 * is_announced carry the same defaults as there.
 */
@Entity(tableName = "PaymentDB", primaryKeys = ["transaction_id"], indices = [Index(value = ["id"], name = "index_PaymentDB_id", unique = true)])
class PaymentDb(
    @field:NonNull @field:ColumnInfo(name = "transaction_id") @SerializedName("transaction_id") val transactionId: String,
    @field:ColumnInfo(name = "object_id") @SerializedName("object_id") val objectId: String? = null,
    @field:ColumnInfo(name = "amount") @SerializedName("amount") val amount: Double,
    @field:ColumnInfo(name = "gateway") @SerializedName("gateway") val gateway: String? = null,
    @field:ColumnInfo(name = "uniqe_identifier") @SerializedName("uniqe_identifier") val uniqeIdentifier: String? = null,
    @field:ColumnInfo(name = "upi") @SerializedName("upi") val upi: String? = null,
    @field:NonNull @field:ColumnInfo(name = "payment_mode") @SerializedName("payment_mode") val paymentMode: String,
    @field:NonNull @field:ColumnInfo(name = "payment_type") @SerializedName("payment_type") var paymentType: String,
    @field:ColumnInfo(name = "person_phone_number") @SerializedName("person_phone_number") val personPhoneNumber: String? = null,
    @field:ColumnInfo(name = "name") @SerializedName("name") val name: String? = null,
    @field:ColumnInfo(name = "tag") @SerializedName("tag") val tag: ArrayList<String>? = null,
    @field:ColumnInfo(name = "payment_date") @SerializedName("payment_date") val paymentDate: Long,
    @field:ColumnInfo(name = "msg") @SerializedName("msg") val msg: String? = null,
    @field:ColumnInfo(name = "extra") @SerializedName("extra") val extra: JsonObject? = null,
    @field:ColumnInfo(name = "time") @SerializedName("time") val time: Long? = null,
    @field:ColumnInfo(name = "id") @SerializedName("id") var id: Int? = null,
    @field:ColumnInfo(name = "address") @SerializedName("address") val address: String? = null,
    @field:ColumnInfo(name = "uploaded") @SerializedName("uploaded") var uploaded: Boolean,
    @field:ColumnInfo(name = "exclude") @SerializedName("exclude") val exclude: Boolean,
    @field:ColumnInfo(name = "ui_name") @SerializedName("ui_name") var uiName: String?,
    @field:ColumnInfo(name = "is_settlement_shown", defaultValue = "0") @SerializedName("is_settlement_shown") @get:JvmName("getIsSettlementShown") val isSettlementShown: Int,
    @field:ColumnInfo(name = "destination") @SerializedName("destination") val destination: String?,
    @field:ColumnInfo(name = "source") @SerializedName("source") val source: String?,
    @field:ColumnInfo(name = "is_announced", defaultValue = "1") @SerializedName("is_announced") @get:JvmName("getIsAnnounced") @set:JvmName("setIsAnnounced") var isAnnounced: Int
) {

    // The argument is cast to PaymentDb before any check, and then only the id values are
    // compared. Two payments therefore count as equal when both ids match, including when both are
    // null, even if every other field differs.
    override fun equals(other: Any?): Boolean {
        if (this.id == (other as PaymentDb).id) return true
        return false
    }

    // Folds all 24 properties in declaration order, each step being 31 times the previous result
    // plus the next hash. A null optional field contributes 0, so changing any single field, not
    // only id, changes the result.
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
        result = 31 * result + (tag?.hashCode() ?: 0)
        result = 31 * result + paymentDate.hashCode()
        result = 31 * result + (msg?.hashCode() ?: 0)
        result = 31 * result + (extra?.hashCode() ?: 0)
        result = 31 * result + (time?.hashCode() ?: 0)
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (address?.hashCode() ?: 0)
        // Booleans add 1 for true and 0 for false. Because of this, flipping exclude alone moves
        // the result by 31 to the power of the five fields that follow it.
        result = 31 * result + (if (uploaded) 1 else 0)
        result = 31 * result + (if (exclude) 1 else 0)
        result = 31 * result + (uiName?.hashCode() ?: 0)
        result = 31 * result + isSettlementShown.hashCode()
        result = 31 * result + (destination?.hashCode() ?: 0)
        result = 31 * result + (source?.hashCode() ?: 0)
        // Int hashCode is the value itself, so the last field adds exactly isAnnounced, for
        // example 1 under the column default.
        result = 31 * result + isAnnounced.hashCode()
        return result
    }

    // Lists every property in declaration order, with nulls printed as null.
    override fun toString(): String {
        return "PaymentDb(transactionId=$transactionId, objectId=$objectId, amount=$amount, gateway=$gateway, uniqeIdentifier=$uniqeIdentifier, upi=$upi, paymentMode=$paymentMode, paymentType=$paymentType, personPhoneNumber=$personPhoneNumber, name=$name, tag=$tag, paymentDate=$paymentDate, msg=$msg, extra=$extra, time=$time, id=$id, address=$address, uploaded=$uploaded, exclude=$exclude, uiName=$uiName, isSettlementShown=$isSettlementShown, destination=$destination, source=$source, isAnnounced=$isAnnounced)"
    }

    // Copies a subset of fields into PaymentDetails, renaming personPhoneNumber to phoneNumber and
    // name to customerName. upi, uniqeIdentifier, tag, extra, time, id, address, uploaded,
    // isSettlementShown and isAnnounced are not carried over. The date and amount become text
    // through toString. For example, paymentDate 42 gives "42", amount 250.0 gives "250.0", and
    // amount 10000000.0 gives "1.0E7".
    fun toPaymentItem(): PaymentDetails {
        return PaymentDetails(
            phoneNumber = personPhoneNumber,
            transactionDate = paymentDate.toString(),
            paymentMode = paymentMode,
            transactionId = transactionId,
            objectId = objectId,
            exclude = exclude,
            gateway = gateway,
            uiName = uiName,
            paymentType = paymentType,
            destination = destination,
            customerName = name,
            amount = amount.toString(),
            source = source,
            msg = msg
        )
    }

}
