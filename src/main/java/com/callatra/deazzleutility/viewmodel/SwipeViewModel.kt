/*
 * Drives the m_swipe gateway setup: it checks whether the gateway is configured, lists selectable
 * gateways, and requests, resends and verifies an OTP for a mobile number. The screen first stores
 * the number and OTP through the setters and then calls the request methods, which read those
 * private fields when they build their JSON bodies. Every request names the gateway as "m_swipe"
 * and reports back only through posted LiveData. Loading or submitting is raised before each call
 * and lowered in both callbacks.
 */
package com.callatra.deazzleutility.viewmodel

import androidx.lifecycle.MutableLiveData
import com.callatra.deazzleutility.data.ChoiceOption
import com.callatra.deazzleutility.data.GatewayStatus
import com.callatra.deazzleutility.data.TimerMessage
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.api.ResultCallback

class SwipeViewModel : ObservableViewModel() {
    val gateways = withDefault(MutableLiveData<ArrayList<ChoiceOption>>(), arrayListOf())
    val loading = withDefault(MutableLiveData<Boolean>(), false)
    val otpResent = withDefault(MutableLiveData<Boolean>(), false)
    val error = MutableLiveData<String>()
    val submitting = withDefault(MutableLiveData<Boolean>(), false)
    val otpRequested = MutableLiveData<Boolean>()
    val otpVerified = withDefault(MutableLiveData<Boolean>(), false)
    val message = withDefault(MutableLiveData<String>(), "")
    val gatewayNames = MutableLiveData<ArrayList<String>>()
    val timeout = MutableLiveData<Int>()

    /**
     * Filled by the setters and read when each request body is built; null simply leaves the field
     * out of the JSON.
     */
    private var mobileNumber: String? = null
    private var otp: String? = null
    private var gatewayEnabled: Boolean? = null

    fun setMobileNumber(mobileNumber: String?) {
        this.mobileNumber = mobileNumber
    }

    fun setOtp(otp: String?) {
        this.otp = otp
    }

    fun getGatewayEnabled(): Boolean? {
        return gatewayEnabled
    }

    fun setGatewayEnabled(gatewayEnabled: Boolean?) {
        this.gatewayEnabled = gatewayEnabled
    }

    fun setLoading(value:Boolean){
        loading.postValue(value)
    }

    fun setSubmitting(value:Boolean){
        submitting.postValue(value)
    }

    /**
     * When isBackPress is true the OTP is left out, so only the number and gateway are sent.
     */
    fun verifyOtp(isBackPress: Boolean) {
        setLoading(true)
        val statusJsonObj = JsonObject()
        if (mobileNumber != null) {
            // The number must be all digits within Long range; otherwise toLong throws before any
            // request is made.
            statusJsonObj.addProperty("m_swipe_mobile_number", mobileNumber!!.toLong())
        }
        if (!isBackPress) {
            if (otp != null) {
                // Same rule for the OTP with Int range, so a code above 2147483647 throws here.
                statusJsonObj.addProperty("otp", otp!!.toInt())
            }
        }
        statusJsonObj.addProperty("gateway", "m_swipe")

        AppState.postUpdate(statusJsonObj, object : ResultCallback<String, String> {
            override fun onSuccess(response: String) {
                setLoading(false)
                otpVerified.postValue(true)
            }

            override fun onFailure(failure: String) {
                setLoading(false)
                error.postValue(failure)
                otpVerified.postValue(false)
            }

        })
    }

    /**
     * Uses submitting rather than loading, so observers can tell the initial request apart from a
     * resend or verify.
     */
    fun requestOtp() {
        setSubmitting(true)
        val statusJsonObj = JsonObject()
        if (mobileNumber != null) {
            statusJsonObj.addProperty("m_swipe_mobile_number", mobileNumber!!.toLong())
        }
        statusJsonObj.addProperty("gateway", "m_swipe")

        AppState.updateUserInfo(
            statusJsonObj,
            object : ResultCallback<JsonObject, JsonObject> {
                override fun onSuccess(response: JsonObject) {
                    setSubmitting(false)
                    val data = Gson().fromJson(response, TimerMessage::class.java)
                    // The response must contain a timer; a missing one throws on the !! here.
                    timeout.postValue(data?.timer!!)
                    otpRequested.postValue(true)
                }

                override fun onFailure(failure: JsonObject) {
                    setSubmitting(false)
                    // Failures arrive as JSON too and are parsed into the same TimerMessage shape,
                    // so the countdown and its message can both be shown.
                    val data = Gson().fromJson(failure, TimerMessage::class.java)
                    timeout.postValue(data?.timer!!)
                    otpRequested.postValue(false)
                    error.postValue(data.message)
                }

            })
    }

    fun loadGateways() {
        AppState.fetchRecordsWithFlag(object :
            ResultCallback<ArrayList<JsonObject>, String> {
            override fun onSuccess(response: ArrayList<JsonObject>) {
                val list = arrayListOf<ChoiceOption>()
                response.forEach {
                    val option = Gson().fromJson(it, ChoiceOption::class.java)
                    list.add(option)
                }
                // An empty result posts nothing and leaves the previous list, initially empty, in
                // place; failures are ignored entirely.
                if (list.isNotEmpty()) gateways.postValue(list)
            }

            override fun onFailure(failure: String) {
            }
        }, false)
    }

    fun loadGatewayStatus() {
        setLoading(true)
        AppState.fetchConfig(object : ResultCallback<JsonObject, String> {
            override fun onSuccess(response: JsonObject) {
                setLoading(false)
                // Presence of the key alone decides enabled; an m_swipe key whose value is not an
                // array makes the next call throw.
                setGatewayEnabled(response.has("m_swipe"))

                if (gatewayEnabled == true) {
                    val array = response.getAsJsonArray("m_swipe")

                    if (array.size() > 0) {
                        // Only the first entry is read, and the status text, merchant ids and
                        // saved permission all come from it. An empty array changes none of them.
                        val data = Gson().fromJson(array.get(0), GatewayStatus::class.java)
                        message.postValue(data.swipeStatus)
                        gatewayNames.postValue(data.gatewayMerchantIds)
                        AppState.savePermissions(arrayOf("m_swipe"))
                    }
                }
            }

            override fun onFailure(failure: String) {
                setLoading(false)
            }
        })
    }

    /**
     * Resend sends the same body as requestOtp but through postUserSettings, and it reports the
     * outcome through otpResent.
     */
    fun resendOtp() {
        setLoading(true)
        val statusJsonObj = JsonObject()
        if (mobileNumber != null) {
            statusJsonObj.addProperty("m_swipe_mobile_number", mobileNumber!!.toLong())
        }
        statusJsonObj.addProperty("gateway", "m_swipe")

        AppState.postUserSettings(statusJsonObj, object : ResultCallback<String, String> {
            override fun onSuccess(response: String) {
                setLoading(false)
                otpResent.postValue(true)
            }

            override fun onFailure(failure: String) {
                setLoading(false)
                error.postValue(failure)
                otpResent.postValue(false)
            }

        })
    }
}
