package com.oblalia.deazzlesdk.dao

/**
 * Every field is optional. equals treats a null week_date, total_amount or payment_type as
 * matching only another null.
 */
class ReportDetails(val week_date : String? = null,
                    val total_amount : Double? = null,
                    val payment_type : String? = null) {
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is ReportDetails)
            return false

        if (week_date == other.week_date && total_amount == other.total_amount && payment_type == other.payment_type)
            return true

        return false
    }

    /**
     * Hashes the three fields that equals compares, with null counted as 0.
     */
    override fun hashCode(): Int {
        var result = week_date?.hashCode() ?: 0
        result = 31 * result + (total_amount?.hashCode() ?: 0)
        result = 31 * result + (payment_type?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ReportDetails(week_date=$week_date, total_amount=$total_amount, payment_type=$payment_type)"
    }

}
