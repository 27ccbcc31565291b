package com.oblalia.deazzlesdk.payment

import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.model.dao.ReportDetails
import com.oblalia.deazzlesdk.util.AppUtils
import java.util.Calendar
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

internal class CalendarReportCallback(
    private val callback: ResultCallback<Pair<List<ReportDetails>, List<ReportDetails>>, String>,
    private val first: Ref.ObjectRef<List<ReportDetails>?>,
    private val second: Ref.ObjectRef<List<ReportDetails>?>
) : Lambda<Unit>(1), (Throwable?) -> Unit {
    /**
     * The throwable is ignored, so both week lists are built whether or not the queries succeeded.
     */
    override fun invoke(throwable: Throwable?) {
        // One Calendar instance feeds both ranges so they share one reference moment.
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
        callback.onFailure(Pair(currentWeeks, previousWeeks))
    }
}
