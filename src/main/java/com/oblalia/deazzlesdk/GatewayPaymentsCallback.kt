/*
 * Marks each fetched PaymentDb as an uploaded, announced income record, gives it a descending id
 * from a counter kept in shared preferences, and saves it through PaymentReports. The counter then
 * advances, and the wrapped callback gets a fixed success message on the main thread after half a
 * second. Failures are forwarded unchanged.
 */
package com.oblalia.deazzlesdk

import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.dao.PaymentDb
import com.oblalia.deazzlesdk.payment.PaymentReports
import com.oblalia.deazzlesdk.util.UserPrefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class GatewayPaymentsCallback constructor(private val callback: ResultCallback<Any?, String>) :
    ResultCallback<ArrayList<PaymentDb>, String> {

    override fun onSuccess(response: ArrayList<PaymentDb>) {
        val pref = UserPrefs.getPreferences(CallatraApp.context.get()!!)
        var mSwipeKey = pref.getInt(ErrorMessages.getPreferenceKey(), 0)
        response.forEachIndexed { index: Int, paymentDb: PaymentDb ->
            paymentDb.uploaded = true
            paymentDb.isAnnounced = 1
            paymentDb.paymentType = "income"
            paymentDb.uiName = "mSwipe"
            // Ids count down from 47483647, shifted by the stored counter
            val id = 47483647 - mSwipeKey - index
            paymentDb.id = id
            PaymentReports.savePayment(paymentDb)
        }
        // The counter moves by size plus 2. With counter 0 and 3 payments, the ids are 47483647,
        // 47483646 and 47483645, the counter becomes 5, and the next batch starts at 47483642.
        mSwipeKey += response.size + 2
        UserPrefs.getPreferences(CallatraApp.context.get()!!)
            .edit()
            .putInt(ErrorMessages.getPreferenceKey(), mSwipeKey)
            .apply()
        CoroutineScope(Dispatchers.Main).launch {
            delay(500)
            this@GatewayPaymentsCallback.callback.onSuccess("Payments fetched Successfully!")
        }

    }

    override fun onFailure(failure: String) {
        this.callback.onFailure(failure)
    }
}
