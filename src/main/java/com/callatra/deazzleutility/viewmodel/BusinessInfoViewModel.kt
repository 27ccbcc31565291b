/*
 * Collects business registration fields, sends them to AppState.api.registerBusiness, and exposes
 * the outcome through LiveData. The UI fills the public fields and then calls registerBusiness.
 * loading turns on for the request and off in either callback. On failure, the error text goes
 * into message and a failed ApiResponse into result. On success, the JsonObject response goes into
 * result.
 */
package com.callatra.deazzleutility.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.callatra.deazzleutility.data.ApiResponse
import com.callatra.deazzleutility.util.AppUtils
import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.api.ResultCallback

class BusinessInfoViewModel : ViewModel() {

    var phoneNumber: String? = null
    var businessName: String? = null
    var businessCategory: String? = null
    private var businessLocation: String? = null
    private var latitude: Double? = null
    private var longitude: Double? = null


    val loading = AppUtils.setDefaultValue(MutableLiveData<Boolean>(), false)
    val message = AppUtils.setDefaultValue(MutableLiveData<String>(), "")
    /**
     * result starts with a null response and null success. This differs from both outcomes, so
     * observers can tell that no request has finished yet.
     */
    val result = AppUtils.setDefaultValue(MutableLiveData<ApiResponse>(), ApiResponse().apply {
        response = null
        setSuccess(null)
    })

    fun setLoading(value: Boolean) {
        loading.value = value
    }

    fun registerBusiness() {
        setLoading(true)
        // Only non-null fields become JSON properties, so absent values are left out rather than
        // sent as null.
        JsonObject().also {
            // The "(+91)" text is removed and the rest is trimmed before toLong. For example,
            // "(+91) 9876543210" becomes 9876543210. Any other non-digit text, such as inner
            // spaces or dashes, makes toLong throw NumberFormatException before the request is
            // sent.
            phoneNumber?.let { phone  ->
                it.addProperty("mobile_number", phone.replace("(+91)", "").trim().toLong())
            }
            businessName?.let { name ->
                it.addProperty("business_name", name)
            }
            businessCategory?.let { category  ->
                it.addProperty("business_category", category)
            }
            businessLocation?.let { location ->
                it.addProperty("business_location", location)
            }

            longitude?.let { it1 -> it.addProperty("longitude", it1) }
            latitude?.let { it1 -> it.addProperty("latitude", it1) }
        }.let { data ->
            AppState.api.registerBusiness(data, object : ResultCallback<JsonObject, String> {
                // These callbacks use value rather than postValue, so they must run on the main
                // thread.
                override fun onFailure(error: String) {
                    setLoading(false)
                    message.value = error
                    result.value = ApiResponse().apply {
                        response = error
                        setSuccess(false)
                    }
                }

                override fun onSuccess(response: JsonObject) {
                    setLoading(false)
                    result.value = ApiResponse().apply {
                        this.response = response
                        this.setSuccess(true)
                    }
                }
            })
        }

    }
}
