/*
 * Exposes two lists of ChoiceOption, referrals and history, each seeded with an empty list and
 * refilled from SDK callbacks. Both load methods parse every JSON object with Gson and post the
 * result only when it is non-empty. An empty response or a failure therefore leaves the previous
 * list showing.
 */
package com.callatra.deazzleutility.viewmodel

import androidx.lifecycle.MutableLiveData
import com.callatra.deazzleutility.data.ChoiceOption
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.AppContextHolder
import com.oblalia.deazzlesdk.api.ResultCallback

class ReferralViewModel : ObservableViewModel() {

    private val referralsLiveData = withDefault(MutableLiveData<ArrayList<ChoiceOption>>(), arrayListOf())
    private val historyLiveData = withDefault(MutableLiveData<ArrayList<ChoiceOption>>(), arrayListOf())

    fun getReferrals(): MutableLiveData<ArrayList<ChoiceOption>> {
        return referralsLiveData
    }

    fun getHistory(): MutableLiveData<ArrayList<ChoiceOption>> {
        return historyLiveData
    }

    fun loadHistory() {
        // The second argument to fetchHistory is passed as false.
        AppContextHolder.fetchHistory(object : ResultCallback<ArrayList<JsonObject>, String> {
            override fun onSuccess(result: ArrayList<JsonObject>) {
                val data = arrayListOf<ChoiceOption>()
                result.forEach {
                    val gson = Gson()
                    val sub: ChoiceOption =
                        gson.fromJson(it, ChoiceOption::class.java)
                    data.add(sub)
                }
                // postValue is used because it works from any thread, and the value reaches
                // observers on the main thread.
                if (data.isNotEmpty()) getHistory().postValue(data)
            }

            override fun onFailure(message: String) {
            }

        }, false)

    }

    /**
     * Works the same way as loadHistory but fills referralsLiveData from fetchReferrals.
     */
    fun loadReferrals() {
        AppContextHolder.fetchReferrals(object : ResultCallback<ArrayList<JsonObject>, String> {
            override fun onSuccess(result: ArrayList<JsonObject>) {
                val data = arrayListOf<ChoiceOption>()
                result.forEach {
                    val gson = Gson()
                    val sub: ChoiceOption =
                        gson.fromJson(it, ChoiceOption::class.java)
                    data.add(sub)
                }
                // An empty result is dropped, so observers keep the earlier list, which starts as
                // the empty default.
                if (data.isNotEmpty()) getReferrals().postValue(data)
            }

            override fun onFailure(message: String) {
            }

        })
    }
}
