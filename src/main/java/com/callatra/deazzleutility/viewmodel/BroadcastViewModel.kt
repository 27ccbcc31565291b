/*
 * Loads message templates from the API and sends either a free-text template message or a saved
 * broadcast by id, publishing progress and outcomes as LiveData. Each public call sets loading
 * true with setValue, so it must be called on the main thread. Its callback then posts loading
 * false on both success and failure. Template loading splits the response into generic templates
 * and the user's own templates, and personalises the first generic one with the profile's business
 * category.
 */
package com.callatra.deazzleutility.viewmodel

import androidx.lifecycle.MutableLiveData
import com.callatra.deazzleutility.data.Template
import com.callatra.deazzleutility.data.TemplateLists
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.api.ResultCallback

class BroadcastViewModel : ObservableViewModel() {

    /**
     * Posted true after sendTemplateMessage succeeds and false after it fails, so observers can
     * tell the two outcomes apart.
     */
    val sentState: MutableLiveData<Boolean> = withDefault(MutableLiveData(), false)
    val templates: MutableLiveData<ArrayList<Template>> = withDefault(MutableLiveData(), arrayListOf())
    val broadcasts: MutableLiveData<ArrayList<Template>> = withDefault(MutableLiveData(), arrayListOf())
    /**
     * Posted true only after a broadcast is sent successfully; nothing in this class sets it back
     * to false.
     */
    val fetching = withDefault(MutableLiveData<Boolean>(), false)
    val loading: MutableLiveData<Boolean> = withDefault(MutableLiveData<Boolean>(), false)

    fun loadBusinessCategories() {
        loading.setValue(true)
        AppState.api.getTemplates(object : ResultCallback<JsonObject, String> {
            override fun onSuccess(response: JsonObject) {
                loading.postValue(false)
                val data = Gson().fromJson(response, TemplateLists::class.java)
                val list = data.genericTemplates
                // Only the first generic template is checked, and the phrase is matched ignoring
                // case. For example, with profile category "Grocery", "Deals in our Business
                // Category" becomes "Deals in our Grocery".
                if (!list.isNullOrEmpty()) {
                    val t = list[0].template!!
                    if (t.contains("business category", true)) {
                        println("Broadcast: business category ${AppState.api.getProfile()?.businessCategory}")
                        // With no profile, or a null or empty category, the phrase is left in the
                        // text as written.
                        if (!AppState.api.getProfile()?.businessCategory.isNullOrEmpty()) {
                            list[0].template =
                                t.replace("", "").replace("business category", AppState.api.getProfile()?.businessCategory!!, true)
                        }
                    }
                }
                // The generic list is posted even when null or empty, and myTemplates go to
                // broadcasts unchanged.
                templates.postValue(list)
                broadcasts.postValue(data.myTemplates)
            }

            override fun onFailure(failure: String) {
                loading.postValue(false)
            }
        })
    }

    fun sendTemplateMessage(message: String) {
        loading.setValue(true)
        val payload = JsonObject()
        // The title is always sent empty; only the template text comes from the caller.
        payload.addProperty("template", message)
        payload.addProperty("title", "")
        AppState.api.sendTemplate(payload, object : ResultCallback<String, String> {
            override fun onSuccess(response: String) {
                loading.postValue(false)
                sentState.postValue(true)
            }

            override fun onFailure(failure: String) {
                loading.postValue(false)
                sentState.postValue(false)
            }
        })
    }

    fun sendBroadcast(id: Int) {
        loading.setValue(true)
        AppState.api.sendBroadcast(id, object : ResultCallback<String, String> {
            override fun onSuccess(response: String) {
                loading.postValue(false)
                fetching.postValue(true)
            }

            override fun onFailure(failure: String) {
                loading.postValue(false)
            }
        })
    }
}
