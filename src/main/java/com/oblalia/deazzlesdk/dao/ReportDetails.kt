/*
 * Holds one report figure: a week date as text, a total amount as a Double, and a payment type. It
 * is hashed and printed from the same three fields that equality compares.
 */
package com.oblalia.deazzlesdk.dao

/**
 * Every field is optional. equals treats a null weekDate, totalAmount or paymentType as
 * matching only another null.
 */
class ReportDetails(val weekDate : String? = null,
                    val totalAmount : Double? = null,
                    val paymentType : String? = null) {
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is ReportDetails)
            return false

        if (weekDate == other.weekDate && totalAmount == other.totalAmount && paymentType == other.paymentType)
            return true

        return false
    }

    override fun hashCode(): Int {
        // Folds the three field hashes, each step being 31 times the previous result plus the next
        // hash, with null adding 0. A report with all fields null therefore hashes to 0.
        var result = weekDate?.hashCode() ?: 0
        result = 31 * result + (totalAmount?.hashCode() ?: 0)
        result = 31 * result + (paymentType?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ReportDetails(weekDate=$weekDate, totalAmount=$totalAmount, paymentType=$paymentType)"
    }

}
