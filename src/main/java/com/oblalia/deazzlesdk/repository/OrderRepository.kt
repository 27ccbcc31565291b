package com.oblalia.deazzlesdk.repository

import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.dao.OrderInfo
import com.oblalia.deazzlesdk.order.Order

/**
 * The order calls the upload and download services make; each is AppState's member that does the
 * work.
 */
object OrderRepository {

    /** Uploads the orders; the server answers one {_id, order_number, id} per order. */
    fun uploadOrders(orders: List<Order>, callback: ResultCallback<ArrayList<JsonObject>, String>) {
        AppState.bulkUploadOrder(orders, callback)
    }

    /** Updates the stored orders. */
    fun updateOrders(orders: ArrayList<OrderInfo>, callback: ResultCallback<Boolean, String>) {
        AppState.bulkUpdateOrders(orders, callback)
    }

    /** The user's orders kept on the server. */
    fun fetchOrders(callback: ResultCallback<ArrayList<JsonObject>, String>) {
        AppState.fetchAllRecords(callback)
    }

    /** Stores the orders; an order already stored is replaced. */
    fun persistOrders(orders: ArrayList<OrderInfo>, callback: ResultCallback<Boolean, String>) {
        AppState.saveOrders(orders, callback)
    }
}
