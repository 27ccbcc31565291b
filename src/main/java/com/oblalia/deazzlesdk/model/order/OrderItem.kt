package com.oblalia.deazzlesdk.model.order

/**
 * The one order item class is com.oblalia.deazzlesdk.order.OrderItem.
 */
typealias OrderItem = com.oblalia.deazzlesdk.order.OrderItem
