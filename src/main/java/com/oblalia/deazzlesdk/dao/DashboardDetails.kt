/*
 * Holds one dashboard entry, made up of a total amount, a gateway and a UI name, all optional
 * text. It is compared and hashed by value over those three fields.
 */
package com.oblalia.deazzlesdk.dao

class DashboardDetails(val totalAmount : String? = null,
                       val gateway : String? = null,
                       val uiName : String? = null) {
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is DashboardDetails)
            return false
        if (totalAmount == other.totalAmount && gateway == other.gateway && uiName == other.uiName)
            return true

        return false
    }

    override fun hashCode(): Int {
        // Each null field adds 0, so three nulls hash to 0. Only gateway and uiName are multiplied
        // in after totalAmount, so the order of the fields changes the result.
        var result = totalAmount?.hashCode() ?: 0
        result = 31 * result + (gateway?.hashCode() ?: 0)
        result = 31 * result + (uiName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DashboardDetails(totalAmount=$totalAmount, gateway=$gateway, uiName=$uiName)"
    }

}
