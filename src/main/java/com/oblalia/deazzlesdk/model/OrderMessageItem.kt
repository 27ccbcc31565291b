package com.oblalia.deazzlesdk.model

/**
 * An item parsed out of a message is the OrderItem that OrderMessage carries (same JSON keys as
 * com.oblalia.deazzlesdk.order.OrderItem).
 */
typealias OrderMessageItem = OrderItem
