/*
 * Holds the order list screen's state, drawing on two sources: locally stored orders, which go
 * into `cachedOrders`, and server summary pages, which are appended to `orders`.
 * `fetchFilteredOrders` pages through a date range ten orders at a time, using the private `page`
 * counter. `clearOrders` and the `reload` flag reset that counter. `saveOrderAndRefresh` chains a
 * local save with a fresh fetch. Callbacks update state through `postValue`, while list resets
 * write `.value` directly, so those resets must run on the main thread.
 */
package com.callatra.deazzleutility.viewmodel

import androidx.lifecycle.MutableLiveData
import com.callatra.deazzleutility.data.DateRangeFilter
import com.callatra.deazzleutility.util.OrderMapper
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.dao.OrderInfo
import com.oblalia.deazzlesdk.order.Order
import com.oblalia.deazzlesdk.order.OrderItem

class OrderListViewModel() : ObservableViewModel() {
    
    /**
     * `withDefault` gives these LiveData objects a starting value, so `orders.value` is a non-null
     * list from the start.
     */
    val orders = withDefault(MutableLiveData(), ArrayList<Order>())
    
    val cachedOrders = withDefault(MutableLiveData(), ArrayList<Order>())
    
    val loading = withDefault(MutableLiveData(), false)
    
    val errorMessage = MutableLiveData<Boolean>()
    
    val noResults = MutableLiveData<Boolean>()
    
    /**
     * `page` is a zero-based page index, and each fetch turns it into a row offset of `page * 10`.
     */
    private var page = 0
    private var isHasMore = true
    var isEndReached = false
    
    fun isHasMore(): Boolean = isHasMore
    
    fun setHasMore(hasMore: Boolean) {
        isHasMore = hasMore
    }
    
    /**
     * Posts true when the record fetch returns at least one record, and false when it returns none
     * or fails.
     */
    fun checkHasOrders() {
        AppState.api.fetchAllRecords(object : ResultCallback<ArrayList<JsonObject>, String> {
            override fun onSuccess(response: ArrayList<JsonObject>) {
                if (response.isEmpty()) {
                    noResults.postValue(false)
                } else {
                    noResults.postValue(true)
                }
            }
            
            override fun onFailure(failure: String) {
                noResults.postValue(false)
            }
        })
    }
    
    /**
     * Empties the current list object in place instead of replacing it, so observers see no new
     * value until the next post.
     */
    fun clearOrders() {
        orders.value!!.clear()
        page = 0
    }
    
    fun loadOrders() {
        loading.postValue(true)
        AppState.api.loadLocalOrders(object : ResultCallback<List<OrderInfo>, String> {
            override fun onSuccess(orderInfos: List<OrderInfo>) {
                // When there are no local orders, `cachedOrders` keeps its previous contents.
                if (orderInfos.isNotEmpty()) {
                    val orders = OrderMapper.toOrders(orderInfos, Gson())
                    val iterator = orders.listIterator()
                    while (iterator.hasNext()) {
                        val order = iterator.next()
                        // Every order loaded from local storage is flagged as uploaded;
                        // `iterator.set` writes the same object back into the list.
                        order.isUploaded = 1
                        iterator.set(order)
                    }
                    cachedOrders.postValue(orders)
                }
                loading.postValue(false)
            }
            
            override fun onFailure(failure: String) {
                loading.postValue(false)
            }
        })
    }
    
    fun fetchFilteredOrders(filter: DateRangeFilter, reload: Boolean, fromSession: Boolean) {
        loading.postValue(true)
        // A reload swaps in a new empty list and restarts at page 0, so the fetch below asks for
        // offset 0.
        if (reload) {
            orders.value = ArrayList()
            page = 0
        }
        
        AppState.api.loadSummaryPage(
            filter.startTime,
            filter.endTime,
            10,
            page++ * 10,
            fromSession,
            object : ResultCallback<List<OrderInfo>, String> {
                override fun onSuccess(orderInfos: List<OrderInfo>) {
                    // Both outcomes clear `isHasMore`, so nothing here ever sets it back to true;
                    // only `setHasMore` does.
                    isHasMore = false
                    loading.postValue(false)
                    val orders = OrderMapper.toOrders(orderInfos, Gson())
                    
                    if (!orders.isEmpty()) {
                        isEndReached = false
                        // Here true means that the fetch returned orders.
                        errorMessage.postValue(true)
                        // A non-empty list is extended in place and posted again; an empty one is
                        // replaced by the newly mapped list.
                        var currentList = this@OrderListViewModel.orders.value as ArrayList<Order>
                        if (!currentList.isEmpty()) {
                            currentList.addAll(orders)
                        } else {
                            currentList = orders
                        }
                        this@OrderListViewModel.orders.postValue(currentList)
                    } else {
                        // An empty page marks the end of the data; `errorMessage` becomes false
                        // only when no orders were shown at all.
                        isEndReached = true
                        val currentOrders = this@OrderListViewModel.orders.value
                        if (currentOrders == null || currentOrders.isEmpty()) {
                            errorMessage.postValue(false)
                        }
                    }
                }
                
                override fun onFailure(failure: String) {
                    isHasMore = false
                    loading.postValue(false)
                }
            }
        )
    }
    
    fun saveOrderAndRefresh(
        order: Order,
        items: ArrayList<OrderItem>,
        filter: DateRangeFilter,
        reload: Boolean,
        fromSession: Boolean
    ) {
        loading.postValue(true)
        val orderInfo = OrderMapper.toOrderRecord(order, OrderMapper.toGsonMap(items))
        AppState.api.saveOrder(orderInfo, object : ResultCallback<Boolean, String> {
            override fun onSuccess(success: Boolean) {
                // Resets paging before fetching, so even with `reload` false the refresh starts
                // again from offset 0.
                clearOrders()
                fetchFilteredOrders(filter, reload, fromSession)
                loading.postValue(false)
            }
            
            override fun onFailure(failure: String) {
                loading.postValue(false)
            }
        })
    }
}
