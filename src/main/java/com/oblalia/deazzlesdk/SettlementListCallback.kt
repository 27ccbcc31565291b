/*
 * Turns the dashboard details into JSON objects holding gateway, ui_name and total_amount as
 * strings. Entries whose gateway is null or empty are skipped. The resulting list goes to the
 * wrapped callback on the main thread.
 */
package com.oblalia.deazzlesdk

import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.dao.DashboardDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SettlementListCallback constructor(private val callback: ResultCallback<Any?, String>) :
    ResultCallback<List<DashboardDetails>?, String> {

    override fun onSuccess(response: List<DashboardDetails>?) {
        val gatewayList = ArrayList<JsonObject>()
        // A null list throws here.
        for (gateway in response!!) {

            val jsonObject = JsonObject()
            if (gateway.gateway.isNullOrEmpty()) {
                continue
            }
            jsonObject.addProperty("gateway", gateway.gateway.toString())
            // On a nullable value, toString yields the text "null" rather than leaving the
            // property out.
            jsonObject.addProperty("ui_name", gateway.uiName.toString())
            jsonObject.addProperty("total_amount", gateway.totalAmount.toString())
            gatewayList.add(jsonObject)
        }

        // The list is finished before the launch, and an empty list is still delivered.
        CoroutineScope(Dispatchers.Main).launch {
            callback.onSuccess(gatewayList)
        }
    }

    override fun onFailure(failure: String) {
        this.callback.onFailure(failure)
    }
}
