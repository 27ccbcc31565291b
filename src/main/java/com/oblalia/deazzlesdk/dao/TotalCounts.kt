/*
 * Holds four optional counts: total, income, bank credit and bank debit. It compares them field by
 * field, and also hashes and prints them from those same fields.
 */
package com.oblalia.deazzlesdk.dao

class TotalCounts(
    val total: Int? = null,
    val income: Int? = null,
    val bankCredit: Int? = null,
    val bankDebit: Int? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TotalCounts) return false

        if (total != other.total) return false
        if (income != other.income) return false
        if (bankCredit != other.bankCredit) return false
        if (bankDebit != other.bankDebit) return false

        return true
    }

    override fun hashCode(): Int {
        // Null counts add 0, so all-null gives 0. With only total set to 1, the hash is
        // ((1·31)·31)·31 = 29791.
        var result = total?.hashCode() ?: 0
        result = 31 * result + (income?.hashCode() ?: 0)
        result = 31 * result + (bankCredit?.hashCode() ?: 0)
        result = 31 * result + (bankDebit?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TotalCounts(total=$total, income=$income, bankCredit=$bankCredit, bankDebit=$bankDebit)"
    }

}
