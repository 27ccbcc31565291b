/*
 * Saves, uploads and syncs a single order through `AppState.api`, and reports progress through
 * LiveData flags. `syncOrder` is the usual entry point: it sends the order, stores the returned
 * server id and saves the order locally. For an order whose status is "completed", it then calls
 * `submitOrder`, which posts the full order, reads back the server's copy, marks it uploaded,
 * saves it again and publishes it in `order`. `uploadOrderImage` needs the server id that
 * `syncOrder` sets, so it has to run after a sync.
 */
package com.callatra.deazzleutility.viewmodel

import androidx.lifecycle.MutableLiveData
import com.callatra.deazzleutility.data.OrderSyncResponse
import com.callatra.deazzleutility.util.OrderMapper
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.dao.OrderInfo
import com.oblalia.deazzlesdk.order.Order
import com.oblalia.deazzlesdk.order.OrderItem

class OrderViewModel() : ObservableViewModel() {
    val loading = MutableLiveData<Boolean>()
    
    /**
     * `updated` becomes true after a successful sync and false after a failed one.
     */
    val updated = withDefault(MutableLiveData(), false)
    
    val submitting = withDefault(MutableLiveData(), false)
    
    val errorMessage = MutableLiveData<String>()
    
    val imageUploaded = withDefault(MutableLiveData(), false)
    
    val order = MutableLiveData<Order>()
    
    /**
     * The save result goes to a callback that ignores it, so a failure here is not reported
     * anywhere.
     */
    fun saveOrderLocally(order: Order, orderItems: ArrayList<OrderItem>) {
        val dbOrder = OrderMapper.toOrderRecord(order, OrderMapper.toGsonMap(orderItems))
        AppState.api.saveOrder(dbOrder, OrderSuccessCallback())
    }
    
    fun submitOrder(order: Order) {
        submitting.postValue(true)
        AppState.api.postOrder(order, object : ResultCallback<JsonObject, String> {
            override fun onSuccess(response: JsonObject) {
                val gson = Gson()
                // The server's reply replaces the caller's order, so only fields present in the
                // response survive.
                var order = gson.fromJson(response, Order::class.java)
                // Remove quotes from receipt URL if present
                val receiptUrl = order.receiptUrl
                if (receiptUrl != null) {
                    // The pattern strips one leading and one trailing double quote; for example,
                    // `"abc"` with quotes becomes `abc`, and text without quotes stays the same.
                    order.receiptUrl = receiptUrl.replace("^\"|\"$".toRegex(), "")
                }
                order.isUploaded = 1
                // Assumes the server response includes the item list; if it is null, `!!` throws.
                val dbOrder = OrderMapper.toOrderRecord(order, OrderMapper.toGsonMap(order.orders!!))
                saveOrderRecord(dbOrder)
                this@OrderViewModel.order.postValue(order)
                // Success posts `loading` as true, while failure posts it as false.
                loading.postValue(true)
                submitting.postValue(false)
            }
            
            override fun onFailure(failure: String) {
                loading.postValue(false)
                errorMessage.postValue(failure)
                submitting.postValue(false)
            }
        })
    }
    
    fun saveOrderRecord(dbOrder: OrderInfo) {
        AppState.api.saveOrder(dbOrder, OrderDbCallback())
    }
    
    fun syncOrder(order: Order) {
        submitting.postValue(true)
        AppState.api.postOrderItem(order, object : ResultCallback<JsonObject, String> {
            override fun onSuccess(response: JsonObject) {
                val gson = Gson()
                val orderResponse = gson.fromJson(response, OrderSyncResponse::class.java)
                // Mutates the caller's order directly, so the object passed in now carries the
                // server id.
                order.serverId = orderResponse.serverId
                saveOrderLocally(order, order.orders!!)
                
                // For completed orders, `submitting` stays true because `submitOrder` clears it
                // when it finishes.
                if (order.status.equals("completed")) {
                    submitOrder(order)
                } else {
                    submitting.postValue(false)
                }
                updated.postValue(true)
            }
            
            override fun onFailure(failure: String) {
                updated.postValue(false)
                submitting.postValue(false)
                errorMessage.postValue(failure)
            }
        })
    }
    
    fun uploadOrderImage(order: Order, filePath: String) {
        submitting.postValue(true)
        AppState.api.uploadImage(
            order.serverId!!, 
            filePath, 
            object : ResultCallback<JsonObject, String> {
                override fun onSuccess(response: JsonObject) {
                    // Remove quotes from image URL if present
                    order.imageUrl =
                        response.get("image_url").toString().replace("^\"|\"$".toRegex(), "")
                    submitting.postValue(false)
                    imageUploaded.postValue(true)
                }
                
                override fun onFailure(failure: String) {
                    submitting.postValue(false)
                    imageUploaded.postValue(false)
                }
            }
        )
    }
    
    /**
     * Both nested callbacks discard the result of a local save.
     */
    private class OrderSuccessCallback : ResultCallback<Boolean, String> {
        override fun onSuccess(success: Boolean) {
        }
        
        override fun onFailure(failure: String) {
        }
    }
    
    private class OrderDbCallback : ResultCallback<Boolean, String> {
        override fun onSuccess(success: Boolean) {
        }
        
        override fun onFailure(failure: String) {
        }
    }
}
