/*
 * Loads the partner list from the server and keeps the set of active referral codes in
 * `SharedPreferences` under `allowed_partners`. `fetchPartners` adds a code to that set when the
 * partner's status is true and removes it when false, then publishes the parsed list.
 * `syncPartnerCodes` first sends the stored codes to the server, then calls `fetchPartners`
 * whether that call succeeds or fails. Every state change uses `postValue`, so callbacks may
 * arrive on any thread.
 */
package com.callatra.deazzleutility.viewmodel

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.callatra.deazzleutility.data.Partner
import com.callatra.deazzleutility.util.AppUtils
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.api.ResultCallback

class PartnerViewModel(val sharedPrefs: SharedPreferences) : ViewModel() {
    
    val message = MutableLiveData<String?>()
    
    val loading = MutableLiveData<Boolean>()
    
    val partners = MutableLiveData<ArrayList<Partner>>()
    
    val fetchFailed = MutableLiveData<Boolean?>()
    
    /**
     * Starts the flags at known values so observers get a value before the first fetch.
     */
    init {
        AppUtils.setDefaultValue(message, "")
        AppUtils.setDefaultValue(loading, false)
        AppUtils.setDefaultValue(fetchFailed, false)
    }
    
    fun setLoading(loading: Boolean) {
        this.loading.postValue(loading)
    }
    
    fun fetchPartners() {
        setLoading(true)
        AppState.api.fetchSummary(object : ResultCallback<JsonArray, String> {
            override fun onSuccess(response: JsonArray) {
                setLoading(false)
                fetchFailed.postValue(false)
                val partnerList = ArrayList<Partner>()
                val gson = Gson()
                // `SharedPreferences` returns a set that must not be modified, so the code edits a
                // copy and then writes the whole set back.
                val allowedPartners = HashSet<String>(sharedPrefs.getStringSet("allowed_partners", HashSet())!!)
                
                for (element in response) {
                    val partner = gson.fromJson(element, Partner::class.java)
                    partnerList.add(partner)
                    // Codes of partners that are missing from the response stay in the stored set
                    // unchanged.
                    if (partner.status) {
                        allowedPartners.add(partner.referralCode)
                    } else {
                        allowedPartners.remove(partner.referralCode)
                    }
                }
                sharedPrefs.edit().putStringSet("allowed_partners", allowedPartners).apply()
                partners.postValue(partnerList)
            }
            
            override fun onFailure(failure: String) {
                setLoading(false)
                fetchFailed.postValue(true)
                message.postValue("Could not fetch partners, please try again !")
            }
        })
    }
    
    fun syncPartnerCodes() {
        setLoading(true)
        val partnerCodes = sharedPrefs.getStringSet("allowed_partners", HashSet())
        val params = JsonObject()
        val codesArray = JsonArray()
        
        partnerCodes?.let { codes ->
            for (code in codes) {
                codesArray.add(code)
            }
        }
        // With no stored codes, an empty array is still sent under `partner_code`.
        params.add("partner_code", codesArray)
        
        AppState.api.fetchWithParams(params, object : ResultCallback<JsonObject, String> {
            override fun onSuccess(response: JsonObject) {
                // A refetch follows either outcome, so `loading` is cleared only by
                // `fetchPartners`' own callback.
                fetchPartners()
            }
            
            override fun onFailure(failure: String) {
                fetchPartners()
            }
        })
    }
}
