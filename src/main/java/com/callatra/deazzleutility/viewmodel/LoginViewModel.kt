/*
 * Runs a phone-number OTP login. requestOtp asks the API to send a code to mobileNumber, and
 * verifyOtp submits mobileNumber together with the entered otp. The view must set both properties
 * before calling, and each call toggles loading around the request. Results arrive through
 * LiveData: userId and otpVerified for the request, verified for the check, and errorMessage for
 * any failure.
 */
package com.callatra.deazzleutility.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.callatra.deazzleutility.data.TimerMessage
import com.callatra.deazzleutility.util.AppUtils
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.api.ResultCallback
import com.google.gson.Gson
import com.google.gson.JsonObject

class LoginViewModel : ViewModel() {
    val userId = MutableLiveData<Int>()
    var mobileNumber: String? = null
    var otp: String? = null
    val otpVerified = MutableLiveData<Boolean>()
    val errorMessage = MutableLiveData<String>()
    val loading = MutableLiveData<Boolean>().apply { AppUtils.setDefaultValue(this, false) }
    val verified = MutableLiveData<Boolean>().apply { AppUtils.setDefaultValue(this, false) }

    /**
     * Uses postValue, so it can be called from any thread.
     */
    fun setLoading(it: Boolean) {
        loading.postValue(it)
    }

    fun verifyOtp() {
        // The "(+91)" prefix is removed and the rest trimmed before conversion to Long. A null or
        // non-numeric mobileNumber or otp throws before loading is set.
        val la = JsonObject()
        la.addProperty(
            "mobile_number",
            (mobileNumber!!.replace("(+91)", "").trim().toLong())
        )
        la.addProperty(
            "otp",
            otp!!.toLong()
        )
        setLoading(true)
        AppState.api.submitSourceRequest(la, object : ResultCallback<String, String> {
            override fun onSuccess(entity: String) {
                setLoading(false)
                verified.postValue(true)
            }

            override fun onFailure(message: String) {
                setLoading(false)
                verified.postValue(false)
                errorMessage.postValue(message)
            }

        })
    }

    fun requestOtp(retry: Boolean) {
        setLoading(true)
        // The number is sent as a string with "(+91)" stripped and trimmed; retry is passed
        // straight through to fetchUserDetails.
        AppState.api.fetchUserDetails(mobileNumber?.replace("(+91)", "")?.trim()!!, object :
            ResultCallback<JsonObject, String> {
            override fun onSuccess(entity: JsonObject) {
                 setLoading(false)
                 val timer = Gson().fromJson<TimerMessage>(entity, TimerMessage::class.java)
                 // The timer value parsed from the reply is what gets posted into userId; a
                 // missing timer throws here after loading has been cleared.
                 userId.postValue(timer?.timer!!)
                 otpVerified.setValue(true)
            }
            override fun onFailure(message: String) {
                setLoading(false)
                errorMessage.postValue(message)
                otpVerified.setValue(false)
            }
        },
            retry
        )
    }

}
