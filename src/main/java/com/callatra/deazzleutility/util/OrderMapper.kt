/*
 * Converts between the SDK's Order and OrderItem objects and OrderInfo records, storing the items
 * as a JsonObject keyed by list index. To build a record, call toGsonMap and pass its result to
 * toOrderRecord. toOrders goes the other way: it rebuilds each Order and decodes every stored item
 * back into an OrderItem with the Gson it is given. Phone numbers are stored as text and turned
 * back into Long by parsePhoneNumber.
 */
package com.callatra.deazzleutility.util

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.dao.OrderInfo
import com.oblalia.deazzlesdk.order.Order
import com.oblalia.deazzlesdk.order.OrderItem

object OrderMapper {
    /**
     * Keys are "0", "1", and so on in list order; an empty list gives an empty object.
     */
    fun toGsonMap(orderItems: ArrayList<OrderItem>): JsonObject {
        val map = JsonObject()
        for ((index, item) in orderItems.withIndex()) {
            val json = Gson().toJsonTree(item)
            map.add("" + index, json)
        }
        return map
    }

    /**
     * Each force-unwrapped field throws NullPointerException if null; a pending order has no receipt URL
     * yet and gets "". If contactNumber is null, it
     * becomes the text "null".
     */
    fun toOrderRecord(order: Order, orderItems: JsonObject): OrderInfo {
        return OrderInfo(
            order.orderId!!, order.serverId!!, orderItems, order.customerName!!,
            order.contactNumber.toString(), order.orderDate!!, order.createdDate!!,
            order.imageUrl!!, order.status!!, order.totalAmount!!,
            order.isUploaded!!, order.exclude!!, order.receiptUrl ?: "",
            order.orderNumber!!, order.completedTime!!
        )
    }

    fun toOrders(response: List<OrderInfo>, gson: Gson): ArrayList<Order> {
        val orders = ArrayList<Order>()
        for (item in response) {
            val rawProduct = Order()
            rawProduct.orderId = item.id
            rawProduct.serverId = item.serverId
            rawProduct.orderDate = item.createdAt
            rawProduct.imageUrl = item.imageUrl
            rawProduct.status = item.orderStatus
            rawProduct.isUploaded = item.totalItems
            rawProduct.customerName = item.name
            // The "null" check undoes toOrderRecord, where a null contactNumber was stored as that
            // text.
            rawProduct.contactNumber = if (item.number == "null") null else parsePhoneNumber(item.number)
            rawProduct.totalAmount = item.quantity
            rawProduct.createdDate = item.updatedAt
            rawProduct.receiptUrl = item.receiptUrl
            rawProduct.orderNumber = item.count
            rawProduct.completedTime = item.deliveredAt
            rawProduct.exclude = item.itemType

            val products = ArrayList<OrderItem>()
            // A Gson JsonObject keeps insertion order, so items come back in the order toGsonMap
            // wrote them; asJsonObject throws if an entry is not a JSON object.
            for ((_, value) in item.orders.entrySet()) {
                val orderItem = gson.fromJson(value.asJsonObject, OrderItem::class.java)
                products.add(orderItem)
            }
            rawProduct.orders = products
            orders.add(rawProduct)
        }
        return orders
    }

    /**
     * Removes all whitespace and every "+91", then parses the rest; for example, "+91 12345 67890"
     * gives 1234567890. Any other non-digit, or an empty result, makes toLong throw
     * NumberFormatException.
     */
    fun parsePhoneNumber(number: String): Long {
        var phone = number.replace("\\s+".toRegex(), "")
        phone = if (phone.contains("+91")) {
            phone.replace("+91", "")
        } else {
            phone
        }
        return phone.toLong()
    }
}
