/*
 * Hosts one of three report fragments under a toolbar titled for the last 30 days, chosen by the
 * integer "whichToOpen" intent extra. onCreate sets the layout first, so the toolbar and container
 * views exist, then sets up the toolbar, then places the chosen fragment in flContainerReports
 * through showFragment.
 */
package com.callatra.deazzleutility.views.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.views.fragment.CreditDebtCollectionReportFragment
import com.callatra.deazzleutility.views.fragment.IncomeExpenseStartupReportFragment
import com.callatra.deazzleutility.views.fragment.StartupReportFragment
import kotlinx.android.synthetic.main.activity_report_info_pen.*

class ReportInfoPenActivity : BaseActivity(), View.OnClickListener {

    private fun initUI() {
        toolbar_startupReport.apply {
            setSupportActionBar(this)
            title = getString(R.string.title_reports_last30_days)
            setNavigationIcon(R.drawable.backarrow_green)
            setNavigationOnClickListener(this@ReportInfoPenActivity)
        }

    }

    fun showFragment(fragment: Fragment) {
        // Replaces whatever fragment is in the container rather than adding on top of it.
        replaceFragment(fragment, flContainerReports.id)
    }


    override fun onClick(view: View?) {
        when (view?.id) {
            // The toolbar's navigation button has no id
            View.NO_ID -> {
                onBackPressed()
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report_info_pen)

        initUI()

        // A missing extra gives 0, which matches no branch, so the container stays empty. For
        // example, 2 opens StartupReportFragment.
        var whichToOpen = intent.getIntExtra("whichToOpen", 0)
        when (whichToOpen) {
            1 -> {
                showFragment(CreditDebtCollectionReportFragment.newInstance())
            }
            2 -> {
                showFragment(StartupReportFragment.newInstance())
            }

            3 -> {
                showFragment(IncomeExpenseStartupReportFragment.newInstance())
            }


        }

    }
}
