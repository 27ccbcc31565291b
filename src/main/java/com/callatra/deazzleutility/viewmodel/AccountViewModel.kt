/*
 * Drives a screen's account flows: sign-up, OTP check, payment address linking, wallet opening,
 * and fetching points and the total amount. The screen first fills the plain fields mobileNumber,
 * vpa, name and otp, then calls an action. Each action builds a request from those fields, sends
 * it through AppState.api, and reports the outcome later by posting to a matching LiveData flag.
 * Some actions also post the failure text to error. Results arrive asynchronously through
 * postValue, so a flag read right after calling an action still holds its earlier value.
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
import com.oblalia.deazzlesdk.model.Referral

class AccountViewModel : ViewModel() {
    var loading: MutableLiveData<Boolean> = MutableLiveData()
    var pointsLoaded : MutableLiveData<Boolean> = MutableLiveData()
    var registered: MutableLiveData<Boolean> = MutableLiveData()
    var otpVerified: MutableLiveData<Boolean> = MutableLiveData()
    var vpaLinked: MutableLiveData<Boolean> = MutableLiveData()
    var walletOpened: MutableLiveData<Boolean> = MutableLiveData()
    var vpaUpdated: MutableLiveData<Boolean> = MutableLiveData()
    var totalAmount: MutableLiveData<String> = MutableLiveData()
    var points: MutableLiveData<Int> = MutableLiveData()
    var error: MutableLiveData<String> = MutableLiveData()

    var mobileNumber: String? = null
    var vpa: String? = null
    var name: String? = null
    private var refereeCode: String? = null
    var otp: String? = null

    fun reportError(e: String?) {}
    fun onUpdated(deviceId: String?) {}
    fun onSaved(deviceId: String?) {}

    /**
     * Seeds starting values so observers see false flags and a "0" total before any request
     * returns. pointsLoaded, vpaUpdated, points and error start with no value at all.
     */
    init {
        AppUtils.setDefaultValue(loading, false)
        AppUtils.setDefaultValue(registered, false)
        AppUtils.setDefaultValue(otpVerified, false)
        AppUtils.setDefaultValue(vpaLinked, false)
        AppUtils.setDefaultValue(walletOpened, false)
        AppUtils.setDefaultValue(totalAmount, "0")
    }

    /**
     * If the current user already has a vpa, that stored vpa and name are sent and the vpa and
     * name fields are ignored. Otherwise the vpa field must be non-null. Either way this throws
     * when AppState.api.currentUser is null.
     */
    fun updateVpa(){
        setLoading(true)
        val json = JsonObject()

        AppState.api.currentUser!!.let{
            if (it.vpa != null){
                // Trimming keeps leading and trailing spaces out of the sent address.
                json.addProperty("vpa", it.vpa!!.trim())
                json.addProperty("name", it.name)
            }else{
                json.addProperty("vpa", vpa!!.trim())
                json.addProperty("name", name)
            }
        }

        AppState.api.postPaymentRequest(json, object : ResultCallback<String, String> {
            override fun onSuccess(response: String) {
                setLoading(false)
                onSaved(AppState.api.currentUser!!.referralLink)
                vpaUpdated.postValue(true)
            }

            override fun onFailure(failure: String) {
                setLoading(false)
                error.postValue(failure)
                vpaUpdated.postValue(false)
                reportError(failure)
            }
        })
    }

    /**
     * Uses postValue so the network callbacks can call it from a background thread. Observers get
     * the value later, on the main thread.
     */
    fun setLoading(loading: Boolean) {
        this.loading.postValue(loading)
    }

    /**
     * Adds only the fields among mobileNumber, vpa, name and refereeCode that are non-null and
     * omits the rest. mobileNumber is sent as a number, so "12345" becomes 12345, and a non-digit
     * string makes toLong throw before any request is sent.
     */
    fun register() {
        setLoading(true)
        val json = JsonObject()

        if(mobileNumber != null){
            json.addProperty("mobile_number", mobileNumber!!.toLong())
        }
        if (vpa != null){
            json.addProperty("vpa", vpa)
        }
        if (name != null) {
            json.addProperty("name", name)
        }

        if (refereeCode != null) {
            json.addProperty("referee_code", refereeCode)
        }
        AppState.api.postJson(json, object : ResultCallback<JsonObject, String> {
            override fun onSuccess(response: JsonObject) {
                setLoading(false)
                registered.postValue(true)
            }

            override fun onFailure(failure: String) {
                setLoading(false)
                error.postValue(failure)
                registered.postValue(false)
            }
        })
    }

    /**
     * The sync flag is persisted before the access limit is checked. Only success or failure
     * reaches walletOpened: the Referral result and the failure text are not kept, and error is
     * not posted.
     */
    fun createWallet(){
        AppState.api.persistSyncFlag(true)
        setLoading(true)
        AppState.api.checkAccessLimit(object : ResultCallback<Referral, String> {
            override fun onSuccess(response: Referral) {
                setLoading(false)
                walletOpened.postValue(true)
            }

            override fun onFailure(failure: String) {
                setLoading(false)
                walletOpened.postValue(false)
            }
        })
    }

    /**
     * Builds the same optional payload as register but sends it through submitUserInfo. The
     * outcome goes only to vpaLinked, never to error.
     */
    fun linkVpa(){
        setLoading(true)
        val json = JsonObject()

        if(mobileNumber != null){
            json.addProperty("mobile_number", mobileNumber!!.toLong())
        }
        if (vpa != null){
            json.addProperty("vpa", vpa)
        }
        if (name != null) {
            json.addProperty("name", name)
        }

        if (refereeCode != null) {
            json.addProperty("referee_code", refereeCode)
        }


        AppState.api.submitUserInfo(json, object : ResultCallback<String, String> {
            override fun onSuccess(response: String) {
                setLoading(false)
                vpaLinked.postValue(true)
            }

            override fun onFailure(failure: String) {
                setLoading(false)
                vpaLinked.postValue(false)
            }
        })

    }

    /**
     * mobileNumber and otp must both be non-null digit strings, since both are sent as numbers
     * with source set to sign_up. Unlike the other actions, this one does not change loading.
     */
    fun verifyOtp() {
        val json = JsonObject()
        json.addProperty("mobile_number", mobileNumber!!.toLong())
        json.addProperty("otp", otp!!.toLong())
        json.addProperty("source","sign_up")

        AppState.api.submitSourceRequest(
            json,
            object : ResultCallback<String, String> {
            override fun onSuccess(response: String) {
                otpVerified.postValue(true)
            }

            override fun onFailure(failure: String) {
                otpVerified.postValue(false)
                error.postValue(failure)
            }
        })
    }

    /**
     * mobileNumber must be non-null. The reply is read as a TimerMessage, and its timer value is
     * used as the point count.
     */
    fun fetchPoints(){
        setLoading(true)
        AppState.api.fetchUserByMobile(mobileNumber!!, object : ResultCallback<JsonObject, String> {

            override fun onSuccess(response: JsonObject) {
                setLoading(false)
                val item = Gson().fromJson(response, TimerMessage::class.java)
                // Throws if the response has no timer. points is posted before pointsLoaded, so
                // points observers run first.
                points.postValue(item?.timer!!)
                pointsLoaded.postValue(true)
            }

            override fun onFailure(failure: String) {
                setLoading(false)
                error.postValue(failure)
                pointsLoaded.postValue(false)
            }
        })
    }

    fun fetchTotalAmount(){
        setLoading(true)
        AppState.api.fetchUserProfile(object : ResultCallback<JsonObject, String> {
            override fun onSuccess(response: JsonObject) {
                setLoading(false)
                // Posts the JSON text of total_amount, so a numeric 120.5 arrives as "120.5". On
                // failure the previous total stays.
                totalAmount.postValue(response.get("total_amount").toString())
            }

            override fun onFailure(failure: String) {
                setLoading(false)
            }
        })
    }
}
