/*
 * Observes an AmountTransaction and writes its amount, formatted by AppUtils after a rupee sign,
 * into the first amount slot of the ReportSummary it was built with.
 */
package com.callatra.deazzleutility.views.fragment

import androidx.lifecycle.Observer
import com.callatra.deazzleutility.data.AmountTransaction
import com.callatra.deazzleutility.data.ReportSummary
import com.callatra.deazzleutility.util.AppUtils

class ItemTitleObserver(private val reportSummary: ReportSummary) : Observer<AmountTransaction> {
        override fun onChanged(t: AmountTransaction) {
            reportSummary.setReportTitleOneAmount("₹ " + AppUtils.formatAmount(t.amount))

        }

}
