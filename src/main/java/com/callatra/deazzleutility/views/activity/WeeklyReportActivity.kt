/*
 * Shows a weekly comparison of two totals, a percent change and a grouped bar chart of last week
 * against this week by weekday, all from an injected SummaryViewModel. onCreate binds the current
 * totals, logs analytics events, starts loadSummary and registers LiveData observers. The item
 * observers only cache lists; the empty observer chooses between the no-data layout and
 * populateChart, which reads those cached lists. setupChart styles the axes once, while
 * populateChart rebuilds the chart data on each non-empty emission.
 */
package com.callatra.deazzleutility.views.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.binding.ActivityWeeklyReportBinding
import com.callatra.deazzleutility.data.WeekDateTotal
import com.callatra.deazzleutility.util.AppUtils.logFirebaseEvent
import com.callatra.deazzleutility.viewmodel.SummaryViewModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import org.koin.android.ext.android.inject
import java.text.DecimalFormat

class WeeklyReportActivity : BaseActivity(), View.OnClickListener {
    lateinit var databinding : ActivityWeeklyReportBinding
    private val viewModel: SummaryViewModel by inject()
    /**
     * Filled by the firstItems and secondItems observers and read only by populateChart.
     */
    private var thisWeekItems: ArrayList<WeekDateTotal>? = ArrayList()
    private var lastWeekItems: ArrayList<WeekDateTotal>? = ArrayList()

    private fun setupChart() {

        findViewById<BarChart>(R.id.barchart).description.isEnabled = false

        val xAxis = findViewById<BarChart>(R.id.barchart).xAxis
        val leftAxis = findViewById<BarChart>(R.id.barchart).axisLeft
        leftAxis.axisMinimum = 0f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.granularity = 1f
        xAxis.setCenterAxisLabels(true)
        xAxis.isGranularityEnabled = true
        xAxis.setDrawGridLines(false)
        // Seven labels, one per weekday group; with granularity 1 and centred labels, each label
        // sits under the middle of a group.
        xAxis.setLabelCount(7, false)

        val rightAxis = findViewById<BarChart>(R.id.barchart).axisRight
        rightAxis.setDrawGridLines(false)
        rightAxis.isEnabled = false
        findViewById<BarChart>(R.id.barchart).axisLeft.setDrawGridLines(false)
        findViewById<BarChart>(R.id.barchart).legend.isEnabled = false
    }

    /**
     * Builds one BarEntry per day per week at x = 0, 1, 2 and so on, and groupBars later shifts
     * them into side-by-side pairs. A null list or a null totalAmount throws through the !!
     * assertions.
     */
    private fun populateChart() {
        val barlists1 = ArrayList<BarEntry>()
        val barlists2 = ArrayList<BarEntry>()

        var xPosition = 0f
        lastWeekItems!!.forEach {
            barlists1.add(BarEntry(xPosition, it.totalAmount!!.toFloat()))
            xPosition++
        }
        xPosition = 0f
        thisWeekItems!!.forEach {
            barlists2.add(BarEntry(xPosition, it.totalAmount!!.toFloat()))
            xPosition++
        }


        val barDataSet1 = BarDataSet(barlists1, "Last Week")
        val barDataSet2 = BarDataSet(barlists2, "This Week")
        barDataSet1.color = ContextCompat.getColor(this,
            R.color.upiColor
        )
        barDataSet2.color = ContextCompat.getColor(this,
            R.color.walletColor
        )
        // Labels are taken from the days_of_week array by index, so its order must match the order
        // of the week lists.
        val days = resources.getStringArray(R.array.days_of_week)
        val data = BarData(barDataSet1, barDataSet2)
        findViewById<BarChart>(R.id.barchart).xAxis.valueFormatter =
            IndexAxisValueFormatter(days)
        findViewById<BarChart>(R.id.barchart).data = data
        // Bar width must be set before getGroupWidth below, because that result depends on it.
        data.barWidth = 0.4f
        data.setValueFormatter(ChartValueFormatter())


        findViewById<BarChart>(R.id.barchart).xAxis.axisMinimum = 0f
        // Group width = (barWidth + barSpace) × 2 data sets + groupSpace = (0.4 + 0.06) × 2 + 0.08
        // = 1.0, so the axis spans 0 to 7, one unit per day.
        findViewById<BarChart>(R.id.barchart).xAxis.axisMaximum =
            0 + findViewById<BarChart>(R.id.barchart).barData.getGroupWidth(0.08f, 0.06f) * 7
        findViewById<BarChart>(R.id.barchart).groupBars(0f, 0.08f, 0.06f)
        findViewById<BarChart>(R.id.barchart).setFitBars(true)
        findViewById<BarChart>(R.id.barchart).animateXY(1500, 1500)
        findViewById<BarChart>(R.id.barchart).invalidate()
        findViewById<BarChart>(R.id.barchart).refreshDrawableState()
    }



    private fun setupToolbar() {
        findViewById<Toolbar>(R.id.toolbar_report).title = this.getString(R.string.weekly_report_toolbar)
        findViewById<Toolbar>(R.id.toolbar_report).setTitleTextColor(ContextCompat.getColor(this,
            R.color.colorPrimary
        ))
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_report))
        findViewById<Toolbar>(R.id.toolbar_report).setNavigationIcon(R.drawable.backarrow_green)
        findViewById<Toolbar>(R.id.toolbar_report).setNavigationOnClickListener(this)
    }

    /**
     * Only a view whose id is View.NO_ID triggers back navigation; any other id is ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            // Respond to navigation bar back button click
            View.NO_ID -> {
                onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        databinding = DataBindingUtil.setContentView(this, R.layout.activity_weekly_report)
        // Seeds the binding with whatever the view model already holds, which may be null before
        // the first load; the observers below update it later.
        databinding.setAmountLast(viewModel.firstTotal.value)
        databinding.setAmountThis(viewModel.secondTotal.value)
        databinding.setTitle(viewModel.percentChange.value)


        logFirebaseEvent(
            Bundle(),
            "select_weekreport_notification",
            this)

        // A notification tap can name an extra analytics event, which is logged only when the
        // string is non-null.
        if (intent.hasExtra("notification_tap_event")) {
            val value = intent.getStringExtra("notification_tap_event")
            value?.let { logFirebaseEvent(Bundle(), it, this) }
        }

        viewModel.loadSummary()

        setupToolbar()

        setupChart()
        // A null loading value leaves visibility unchanged.
        viewModel.loading.observe(this, androidx.lifecycle.Observer {
            it?.let {
                databinding.setVisible(it)
            }
        })

        // These observers are registered before the empty observer, so on start the lists are
        // cached before populateChart reads them.
        viewModel.firstItems.observe(this, androidx.lifecycle.Observer {
            thisWeekItems = it
        })

        viewModel.secondItems.observe(this, androidx.lifecycle.Observer {
            lastWeekItems = it
        })

        // populateChart runs on every non-empty emission and rebuilds the chart data from scratch.
        viewModel.empty.observe(this, androidx.lifecycle.Observer {
            if (!it)    {
                findViewById<BarChart>(R.id.barchart).visibility = View.VISIBLE
                findViewById<View>(R.id.no_data_layout_weekly_report).visibility = View.GONE
                populateChart()
            } else {
                findViewById<View>(R.id.no_data_layout_weekly_report).visibility = View.VISIBLE
                findViewById<BarChart>(R.id.barchart).visibility = View.GONE
            }
        })

        viewModel.secondTotal.observe(this, androidx.lifecycle.Observer {
            databinding.setVariable(20, it)
        })
        viewModel.firstTotal.observe(this, androidx.lifecycle.Observer {
            databinding.setVariable(11, it)
        })

        viewModel.percentChange.observe(this, androidx.lifecycle.Observer {
            databinding.setVariable(13, it)
            // A change of exactly "0" hides the percentage row and its divider view; any other
            // value shows them.
            if (it.equals("0")) {
                findViewById<ConstraintLayout>(R.id.ll_percentage).visibility = View.GONE
                findViewById<View>(R.id.view_percentage).visibility = View.GONE
            } else {
                findViewById<ConstraintLayout>(R.id.ll_percentage).visibility = View.VISIBLE
                findViewById<View>(R.id.view_percentage).visibility = View.VISIBLE
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Reloads on each resume, so on first launch loadSummary runs from both onCreate and here.
        viewModel.loadSummary()
    }


    /**
     * Labels each bar with a grouped, one-decimal number, for example 1234.5 becomes "1,234.5".
     * Zero and negative values get an empty label. DecimalFormat follows the default locale that
     * BaseActivity sets.
     */
    inner class ChartValueFormatter() : ValueFormatter() {

        private var decimalFormat: DecimalFormat = DecimalFormat("###,###,###,##0.0")

        override fun getFormattedValue(value: Float): String {
            return if (value > 0)
                decimalFormat.format(value.toDouble()) else ""
        }
    }
}
