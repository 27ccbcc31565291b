package com.oblalia.deazzlesdk.model.order

/**
 * The one Order class is com.oblalia.deazzlesdk.order.Order.
 */
typealias Order = com.oblalia.deazzlesdk.order.Order
