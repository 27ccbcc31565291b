/*
 * Carries a payment total as Gson reads it, with transaction, amount, gateway and payment mode all
 * kept as optional text under the same JSON keys. Two responses are equal only when all four
 * fields match, with null matching only null, and the hash is built from the same four fields.
 */
package com.oblalia.deazzlesdk.dao

import com.google.gson.annotations.SerializedName

class PaymentTotalResponse(
    @SerializedName("transaction")
    val transaction : String? = null,
    @SerializedName("amount")
    val amount : String? = null,
    @SerializedName("gateway")
    val gateway : String? = null,
    @SerializedName("payment_mode")
    val payment_mode : String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentTotalResponse) return false

        if (transaction != other.transaction) return false
        if (amount != other.amount) return false
        if (gateway != other.gateway) return false
        if (payment_mode != other.payment_mode) return false

        return true
    }

    override fun hashCode(): Int {
        // With all four fields null the hash is 0. With only payment_mode set, the hash is exactly
        // that string's own hash, because every earlier term is 0.
        var result = transaction?.hashCode() ?: 0
        result = 31 * result + (amount?.hashCode() ?: 0)
        result = 31 * result + (gateway?.hashCode() ?: 0)
        result = 31 * result + (payment_mode?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PaymentTotalResponse(transaction=$transaction, amount=$amount, gateway=$gateway, payment_mode=$payment_mode)"
    }
}
