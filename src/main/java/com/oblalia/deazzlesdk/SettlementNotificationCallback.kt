/*
 * For each configured settlement, looks up the stored report row for that gateway and sums the
 * matching amounts from the day that lies timePeriod days before the row's payment date. It then
 * reports a JSON object with the settlement amount, that sum, the gateway name and the settlement
 * date, and deletes the row. All database work and every callback call run on an IO coroutine, so
 * the wrapped callback is called off the main thread, once for each matched settlement. Gateways
 * with no stored row are skipped without notice.
 */
package com.oblalia.deazzlesdk

import android.content.Context
import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.model.config.AppConfig
import com.oblalia.deazzlesdk.database.DbInstance
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Calendar

internal class SettlementNotificationCallback constructor(
    private val context: Context,
    private val callback: ResultCallback<Any?, String>
) : ResultCallback<AppConfig, String> {

    override fun onSuccess(response: AppConfig) {
        val settlements = response.settlements
        CoroutineScope(Dispatchers.IO).launch {

            if (!settlements.isEmpty()) {
                settlements.forEach {
                    val settlementGateway = DbInstance.getDbInstance(context)
                        .reportDao()
                        .getItemByName(it.gateway)
                    if (settlementGateway != null) {
                        val previousCalendar = Calendar.getInstance()
                        previousCalendar.timeInMillis = settlementGateway.paymentDate
                        // For example, a paymentDate on the 10th with timePeriod 3 moves to the
                        // 7th at the same time of day.
                        previousCalendar.add(Calendar.DAY_OF_MONTH, -it.timePeriod)
                        // Sum over the whole day that lies timePeriod days before the settlement
                        val totalSum = DbInstance.getDbInstance(context)
                            .reportDao()
                            .getAverageAmount(
                                it.gateway,
                                it.modes,
                                previousCalendar.apply {
                                    set(Calendar.HOUR_OF_DAY, 0)
                                    // Both bounds change the same Calendar in argument order. The
                                    // start is read as a Long before the end fields are set, so
                                    // the range is 00:00:00.000 to 23:59:59.999.
                                    clear(Calendar.MINUTE)
                                    clear(Calendar.SECOND)
                                    clear(Calendar.MILLISECOND)
                                }.timeInMillis,
                                previousCalendar.apply {
                                    set(Calendar.HOUR_OF_DAY, 23)
                                    set(Calendar.MINUTE, 59)
                                    set(Calendar.SECOND, 59)
                                    set(Calendar.MILLISECOND, 999)
                                }.timeInMillis
                            )
                        val settlement = JsonObject()
                        settlement.addProperty(
                            "settlement_amount",
                            settlementGateway.amount
                        )
                        settlement.addProperty("total_amount", totalSum)
                        settlement.addProperty("ui_gateway_name", settlementGateway.uiName)
                        settlement.addProperty(
                            "settlement_date",
                            settlementGateway.paymentDate
                        )
                        // The row is deleted before the callback runs, so it is gone even if the
                        // callback throws, and a later call will not report it unless it is stored
                        // again.
                        DbInstance.getDbInstance(context)
                            .reportDao()
                            .deleteOne(settlementGateway.transactionId)
                        this@SettlementNotificationCallback.callback.onSuccess(settlement)
                    }
                }
            }

        }
    }

    override fun onFailure(failure: String) {
        this.callback.onFailure(failure)
    }
}
