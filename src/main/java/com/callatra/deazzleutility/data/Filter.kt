/*
 * Carries an optional time range and an optional list of payment sources, all mutable.
 */
package com.callatra.deazzleutility.data

class Filter(
    var startTime: Long?,
    var endTime: Long?,
    var selectedPaymentSources: List<String>?
) {

    override fun toString(): String {
        return "Filter(startTime=$startTime, endTime=$endTime, selectedPaymentSources=$selectedPaymentSources)"
    }
}
