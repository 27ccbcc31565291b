/*
 * Records a manual cash payment as income or an expense and sends it through the shared
 * `AppState.api`. `startPayment` stamps the payment time and asks for a payment count, which it
 * stores in `page`. `submitPayment` then builds the JSON request from the form's LiveData fields
 * and reports the server's reply through `loading` and `statusMessage`. All LiveData writes use
 * `.value`, so these methods and the callbacks are expected to run on the main thread.
 */
package com.callatra.deazzleutility.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.api.ResultCallback
import java.util.Date

/**
 * Form fields are nullable LiveData with no defaults, so each one is null until the UI writes to
 * it.
 */
class CashEntryViewModel() : ViewModel() {
    var page: Int = 0
    val description = MutableLiveData<String?>()
    val amount = MutableLiveData<String?>()
    val phoneNumber = MutableLiveData<String?>()
    val paymentDate = MutableLiveData<Long?>()
    val loading = MutableLiveData<Boolean?>()
    val statusMessage = MutableLiveData<String?>()
    
    fun startPayment() {
        // Stores the time as epoch milliseconds, and `submitPayment` later sends it as
        // `payment_date`.
        paymentDate.value = Date().time
        loading.value = false
        loadPageCount()
    }
    
    /**
     * Requests a payment list with every filter null and both paging numbers 0, then keeps only
     * the size of the reply; a failure leaves `page` unchanged.
     */
    fun loadPageCount() {
        AppState.api.fetchPagedPayments(
            null, 
            null, 
            null, 
            null, 
            0, 
            0, 
            null, 
            object : ResultCallback<ArrayList<JsonObject>, String> {
                override fun onSuccess(response: ArrayList<JsonObject>) {
                    page = response.size
                }
                
                override fun onFailure(failure: String) {
                }
            }
        )
    }
    
    /**
     * The request is sent only when both a current user and an amount are present; otherwise
     * nothing is sent.
     */
    fun submitPayment(isExpense: Boolean) {
        val userId = AppState.api.currentUser
        val paymentDate = this.paymentDate.value
        loading.value = true
        // An empty or null phone gives null; any other text must parse as a Long, or `toLong`
        // throws `NumberFormatException`.
        val phone = if (!phoneNumber.value.isNullOrEmpty()) phoneNumber.value!!.toLong() else null
        
        if (userId != null && amount.value != null) {
            val request = JsonObject()
            request.addProperty("amount_paid", amount.value!!.toDouble())
            request.addProperty("payment_mode", "cash")
            request.addProperty("payment_status", "Success")
            request.addProperty("gateway", "")
            
            if (isExpense) {
                request.addProperty("payment_type", "expense")
            } else {
                request.addProperty("payment_type", "income")
            }
            // If `startPayment` was never called, this date is null and Gson stores it as JSON
            // null.
            request.addProperty("payment_date", paymentDate)
            
            AppState.api.addPayment(
                phone, 
                description.value, 
                description.value, 
                request, 
                null, 
                object : ResultCallback<String, String> {
                    override fun onSuccess(response: String) {
                        loading.value = false
                        statusMessage.value = "Success"
                    }
                    
                    override fun onFailure(failure: String) {
                        loading.value = false
                        statusMessage.value = failure
                    }
                }
            )
        }
    }
}
