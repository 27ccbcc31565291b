/*
 * Turns the outcome of a background report job into a pair of day lists for a ResultCallback, with
 * the current week first and the previous week second. The two Ref holders are only read here, so
 * their elements must be set before invoke runs.
 */
package com.oblalia.deazzlesdk.payment

import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.dao.ReportDetails
import com.oblalia.deazzlesdk.util.AppUtils
import java.util.Calendar
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

internal class CalendarReportCallback(
    private val callback: ResultCallback<Pair<List<JsonObject>, List<JsonObject>>, String>,
    private val first: Ref.ObjectRef<List<ReportDetails>?>,
    private val second: Ref.ObjectRef<List<ReportDetails>?>
) : Lambda<Unit>(1), (Throwable?) -> Unit {
    /**
     * A failed query ends in onFailure; otherwise both week lists are built, every day of each week
     * present (0.0 where nothing was paid).
     */
    override fun invoke(throwable: Throwable?) {
        if (throwable != null) {
            // An empty message is passed when the throwable has none.
            callback.onFailure(throwable.message ?: "")
            return
        }
        // One Calendar instance feeds both date helpers, so both weeks are measured from the same
        // moment.
        val calendarObject = Calendar.getInstance()
        val currentWeeks = PaymentReports.fillMissingWeeks(
            AppUtils.getWeekDateStringsFrom(2, calendarObject),
            first.element
        )
        val previousWeeks =
            PaymentReports.fillMissingWeeks(
                AppUtils.getPreviousWeekDateStrings(calendarObject),
                second.element
            )
        callback.onSuccess(Pair(currentWeeks, previousWeeks))
    }
}
