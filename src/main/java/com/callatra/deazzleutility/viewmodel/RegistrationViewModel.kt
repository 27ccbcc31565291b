/*
 * Holds the merchant sign-up form state and drives the registration, user lookup and OTP calls
 * against AppState.api, reporting results through LiveData fields. submitRegistration builds a
 * JSON payload. RegistrationCallback and its inner BankDetailsCallback then add the encoded
 * gateway and bank summaries to that same payload before saveProfile posts or submits it.
 * fetchUserId and verifyOtp run independently and read mobileNumber and otp, so those must be set
 * before the calls. Every callback updates state with postValue, so it may run off the main
 * thread.
 */
package com.callatra.deazzleutility.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.callatra.deazzleutility.data.TimerMessage
import com.callatra.deazzleutility.util.AppUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.encoding.StringEncoder
import com.oblalia.deazzlesdk.model.MerchantProfile

class RegistrationViewModel : ViewModel() {
    fun setLoading(loading: Boolean) {
        this.loading.postValue(loading)
    }

    var mobileNumber: String? = null
    var vpa: String? = null
    var name: String? = null
    var businessName: String? = null
    var businessCategory: String? = null
    var businessLocation: String? = null
    var longitude: Double? = null
    var latitude: Double? = null
    var referralCode: String? = null
    var otp: String? = null
    val statusMessage = MutableLiveData<String>()
    /**
     * Read once at construction, so the view model can only be created while the API has a current
     * user, because !! throws otherwise. saveProfile later checks this snapshot's mobileNumber.
     */
    val session: MerchantProfile= AppState.api.getCurrentUser()!!
    val loading = MutableLiveData<Boolean>().apply { AppUtils.setDefaultValue(this, false) }
    val verified = MutableLiveData<Boolean>()
    val failureMessage = MutableLiveData<String>()
    val signUpSuccess = MutableLiveData<Boolean>().apply { AppUtils.setDefaultValue(this, false) }
    val processing = MutableLiveData<Boolean>().apply { AppUtils.setDefaultValue(this, false) }
    val userId = MutableLiveData<Int>()

    fun submitRegistration(hasAgreed: Boolean?) {
        setLoading(true)
        val payload = JsonObject()
        // toLong throws NumberFormatException if the stored number holds non-digits. A null number
        // is sent as JSON null, as are a null name or business name below.
        payload.addProperty("mobile_number", mobileNumber?.toLong())
        payload.addProperty("name", name)
        // Unlike name, a vpa that is null or empty is left out of the payload entirely.
        if (!vpa.isNullOrEmpty()) payload.addProperty("vpa", vpa)
        payload.addProperty("business_name", businessName)
        // The optional fields from here on are added only when set, so absent keys rather than
        // nulls reach the server.
        referralCode?.let { payload.addProperty("referee_code", it) }
        businessCategory?.let { payload.addProperty("business_category", it) }
        businessLocation?.let { payload.addProperty("business_location", it) }
        longitude?.let { payload.addProperty("longitude", it) }
        latitude?.let { payload.addProperty("latitude", it) }
        hasAgreed?.let { payload.addProperty("share_data", it) }
        val endpoint = AppState.api
        // The chain runs from the stored payments' gateway summary to RegistrationCallback, then
        // the bank credits summary to BankDetailsCallback, then saveProfile. Loading stays on until
        // that chain ends or one step fails.
        endpoint.summaryOfGateways(
            RegistrationCallback(payload)
        )
    }

    fun fetchUserId() {
        setLoading(true)
        AppState.api.fetchUserByMobile(
            mobileNumber!!,
            object : ResultCallback<JsonObject, String> {
                override fun onSuccess(response: JsonObject) {
                    setLoading(false)
                    // The timer field of the parsed response is taken as the user id. If it is
                    // missing, !! throws inside the callback.
                    val message = Gson().fromJson(response, TimerMessage::class.java)
                    userId.postValue(message?.timer!!)
                    // userId is posted before verified, so observers of
                    // verified can read it.
                    verified.postValue(true)
                }

                override fun onFailure(failure: String) {
                    setLoading(false)
                    failureMessage.postValue(failure)
                    verified.postValue(false)
                }
            }
        )
    }

    /**
     * Does not touch loading. Both mobileNumber and otp must be set and numeric, or !! and toLong
     * throw before any request is sent.
     */
    fun verifyOtp() {
        val json = JsonObject()
        json.addProperty("mobile_number", mobileNumber!!.toLong())
        json.addProperty("otp", otp!!.toLong())
        json.addProperty("source", "sign_up")
        AppState.api.submitSourceRequest(json, object : ResultCallback<String, String> {
            override fun onSuccess(response: String) {
                signUpSuccess.postValue(true)
            }

            override fun onFailure(failure: String) {
                signUpSuccess.postValue(false)
                failureMessage.postValue(failure)
            }
        })
    }

    // Posts a new profile when the session has no mobile number yet, otherwise updates the existing one
    private fun saveProfile(json: JsonObject) {
       // The earlier chain steps report errors on failureMessage. Both branches here instead
       // report failure text on statusMessage and use "success" to mark success.
       if(session.mobileNumber==null){
           AppState.api.postJson(json,object : ResultCallback<JsonObject, String>{
               override fun onSuccess(response: JsonObject) {
                   setLoading(false)
                   statusMessage.postValue("success")
               }

               override fun onFailure(failure: String) {
                   setLoading(false)
                   statusMessage.postValue(failure)
               }

           })
       }else{
           AppState.api.submitUserInfo(json, object : ResultCallback<String, String> {
               override fun onSuccess(response: String) {
                   statusMessage.postValue("success")
                   setLoading(false)
               }

               override fun onFailure(failure: String) {
                   setLoading(false)
                   statusMessage.postValue(failure)
               }
           })
       }
    }

    /**
     * Holds the payload built by submitRegistration and passes the gateway summary it receives,
     * unchanged, to BankDetailsCallback.
     */
    inner class RegistrationCallback(private val payload: JsonObject) :
        ResultCallback<JsonObject, String> {
        override fun onSuccess(response: JsonObject) {
            val gson = Gson()
            val encoder = StringEncoder()
            val endpoint = AppState.api
            endpoint.getPaymentSummary(
                null, null, null, null, listOf("bank_credit"),
                BankDetailsCallback(gson, response, encoder)
            )
        }

        /**
         * A failure here ends the chain before any bank summary is requested, and clearing loading
         * stops the waiting state.
         */
        override fun onFailure(failure: String) {
            setLoading(false)
            failureMessage.postValue(failure)
        }

        inner class BankDetailsCallback(
            private val gson: Gson,
            private val obj: JsonObject,
            private val encoder: StringEncoder
        ) :
            ResultCallback<JsonObject, String> {
            override fun onSuccess(response1: JsonObject) {
                val bankDetailsJson = gson.toJson(response1)
                val merchantJson = gson.toJson(obj)
                val bankDetail = encoder.encode(bankDetailsJson)
                val merchantDetail = encoder.encode(merchantJson)
                // Mutates the outer payload in place: the encoded gateway summary goes under
                // payment_detail and the encoded bank summary under bank_detail, then the whole
                // object is saved.
                payload.addProperty("payment_detail", merchantDetail)
                payload.addProperty("bank_detail", bankDetail)
                saveProfile(payload)
            }

            override fun onFailure(failure: String) {
                setLoading(false)
                failureMessage.postValue(failure)
            }

        }
    }

}
