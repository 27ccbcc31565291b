/*
 * Observes an AmountTransaction and writes its amount, formatted by AppUtils after a rupee sign,
 * into the second amount slot of a ReportSummary.
 */
package com.callatra.deazzleutility.views.fragment

import androidx.lifecycle.Observer
import com.callatra.deazzleutility.data.AmountTransaction
import com.callatra.deazzleutility.data.ReportSummary
import com.callatra.deazzleutility.util.AppUtils

class ItemSubtitleObserver(private val reportSummary: ReportSummary) : Observer<AmountTransaction>{
    override fun onChanged(t: AmountTransaction) {
        reportSummary.setReportTitleSecondAmount("₹ " + AppUtils.formatAmount(t.amount))
    }

}
