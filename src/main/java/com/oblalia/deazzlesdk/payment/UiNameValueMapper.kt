/*
 * Builds one two-field JsonObject for each dashboard detail, copying uiName into ui_name and
 * gateway into value, and delivers the list unless an error was passed in.
 */
package com.oblalia.deazzlesdk.payment

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.dao.DashboardDetails
import kotlin.jvm.internal.Ref

internal class UiNameValueMapper(
    private val details: Ref.ObjectRef<List<DashboardDetails>?>,
    private val callback: ResultCallback<List<JsonObject>, String>
) {

    fun convertAndDeliver(error: Throwable?) {
        val list: MutableList<JsonObject> = ArrayList()
        Gson()
        // A null details list gives onSuccess an empty list, and a null uiName or gateway is
        // stored as a JSON null.
        details.element?.forEach { detail ->
            val json = JsonObject()
            json.addProperty("ui_name", detail.uiName)
            json.addProperty("value", detail.gateway)
            list.add(json)
        }
        if (error == null) callback.onSuccess(list)
        else callback.onFailure(error.message ?: "")
    }
}
