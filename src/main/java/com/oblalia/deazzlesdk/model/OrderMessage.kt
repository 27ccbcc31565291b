/*
 * An order message's text with its items, a time label and a mutable visibility flag.
 */
package com.oblalia.deazzlesdk.model

class OrderMessage(
    val messageText : String,
    val orderItems : ArrayList<OrderItem>,
    val time : String = "",
    var isVisible : Boolean = true
)
