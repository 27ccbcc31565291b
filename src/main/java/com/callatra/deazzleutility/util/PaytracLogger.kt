/*
 * Prints one dash-joined line of class, identifier and message to standard output.
 */
package com.callatra.deazzleutility.util

object PaytracLogger {
    fun log(className: String, identifier: String, msg: String) {
        println("PAYTRAC LOGGER - $className - $identifier - $msg")
    }
}
