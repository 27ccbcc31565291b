/*
 * Draws a line chart that compares two series of amounts, one built from entries whose paymentType
 * contains "bank_credit" and one from entries containing "bank_debit", over a period picked from a
 * four-item spinner. Picking an item works out a start and end in milliseconds, stores the item
 * index in filterType, shows the range as text and calls ReportViewModel.loadReport. The view
 * model's LiveData then drives the screen: entries feeds submitChartData, loadingState switches
 * between the chart and a no-data layout, and the two totals go to data-binding variables.
 * submitChartData reads filterType to pick the label count and the axis labels, so the spinner
 * must set it before entries arrive.
 */
package com.callatra.deazzleutility.views.activity

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.callatra.deazzleutility.BR
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.binding.ActivityTrendLineReportBinding
import com.callatra.deazzleutility.data.WeekSummary
import com.callatra.deazzleutility.util.AppUtils
import com.callatra.deazzleutility.util.DateUtils
import com.callatra.deazzleutility.viewmodel.ReportViewModel
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class TrendLineReportActivity : BaseActivity(), View.OnClickListener {
    /**
     * Assigned in onCreate by DataBindingUtil.setContentView; being lateinit, any use before that
     * throws.
     */
    lateinit var databinding: ActivityTrendLineReportBinding

    private val viewModel: ReportViewModel by viewModel()

    /**
     * The range chosen by the last spinner selection; both stay 0 until the first selection and
     * are overwritten on every one after it.
     */
    private var startMillis: Long = 0L
    private var endMillis: Long = 0L
    /**
     * Spinner position of the current filter (0 to 3). It stays null until the first selection,
     * and while it is null submitChartData matches no branch, so the chart gets two empty data
     * sets and no label formatter.
     */
    private var filterType: Int? = null
    /**
     * Registered as the toolbar navigation listener in setupToolbar. Only a clicked view whose id
     * is View.NO_ID leads to onBackPressed; a view with any other id, or a null view, does
     * nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            View.NO_ID -> {
                onBackPressed()
            }
        }
    }

    /**
     * Sets the chart's look once, when the activity is created. submitChartData later replaces the
     * data, label count and label formatter but leaves these settings unchanged.
     */
    private fun configureChart() {
        val chart: LineChart = findViewById<LineChart>(R.id.trendline)
        val description: Description = chart.description
        description.isEnabled = false


        // Every findViewById call with R.id.trendline returns the same LineChart as chart above.
        val xAxis = findViewById<LineChart>(R.id.trendline).xAxis
        // The left axis starts at zero, so each sum is plotted upward from a zero baseline.
        findViewById<LineChart>(R.id.trendline).axisLeft.axisMinimum = 0f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.mLabelWidth = 1
        xAxis.textSize = 9f
        xAxis.spaceMin = 1f
        // With granularity on, labels are kept at least one x unit apart, which fits the
        // whole-number indexes that submitChartData assigns to entries.
        xAxis.isGranularityEnabled = true
        xAxis.setDrawGridLines(false)
        val yAxisRight: YAxis = findViewById<LineChart>(R.id.trendline).axisRight
        yAxisRight.setDrawGridLines(false)
        yAxisRight.isEnabled = false
        findViewById<LineChart>(R.id.trendline).axisLeft.setDrawGridLines(false)
        // Leaves room under the x axis for labels; the monthly labels include a newline, so they
        // take two text lines.
        findViewById<LineChart>(R.id.trendline).extraBottomOffset = 18f

        val legend: Legend = findViewById<LineChart>(R.id.trendline).legend
        legend.isEnabled = false

    }


    /**
     * Returns "start" and "end" for the Monday-to-Sunday week before the current one, in the
     * device's default time zone. Trace: on a Wednesday whose Monday is the 13th, the first set
     * lands on Monday 13, the step back reaches Sunday 12, midnight is applied, and the second set
     * gives Monday 6 at 00:00. Adding a week and removing a second then gives Sunday 12 at
     * 23:59:59.
     */
    private fun buildWeeklyDateRange(): Map<String, Long> {
        val resultDates = HashMap<String, Long>()
        val calendar = Calendar.getInstance()

        // Set first day of week to Monday
        calendar.firstDayOfWeek = Calendar.MONDAY

        // Get start of last week
        calendar.set(Calendar.DAY_OF_WEEK, calendar.firstDayOfWeek)
        calendar.add(Calendar.DAY_OF_WEEK, -1) // Step back one day into the previous week
        // Zeroes the time of day so that start falls exactly at the beginning of the Monday.
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.clear(Calendar.MINUTE)
        calendar.clear(Calendar.SECOND)
        calendar.clear(Calendar.MILLISECOND)
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY) // last Monday
        resultDates["start"] = calendar.getTimeInMillis()

        // Get end of last week
        calendar.add(Calendar.WEEK_OF_YEAR, 1)
        // One second before the next Monday's midnight, so end lands on the last whole second of
        // Sunday with its millisecond field at zero.
        calendar.add(Calendar.SECOND, -1)
        resultDates["end"] = calendar.getTimeInMillis()

        return resultDates
    }

    /**
     * Returns a "start" parsed from a fixed dd/MM/yyyy string and an "end" at 23:59:59 today. Both
     * are computed in the device's default time zone.
     */
    private fun buildFixedDateRange(): Map<String, Long> {
        val resultDates = HashMap<String, Long>()

        val sdf = SimpleDateFormat("dd/MM/yyyy")
        val startDate: Date = sdf.parse("1/07/2020")
        resultDates["start"] = startDate.time

        val date2 = Calendar.getInstance()
        // The six-argument set changes neither MILLISECOND nor the time zone, so end keeps the
        // current time's milliseconds after 23:59:59.
        date2.set(
            date2.get(Calendar.YEAR),
            (date2.get(Calendar.MONTH) + 0),
            date2.get(Calendar.DATE),
            23,
            59,
            59
        )
        resultDates["end"] = date2.timeInMillis

        return resultDates
    }

    /**
     * Applies the title and its colour, installs the toolbar as the support action bar, and then
     * sets the navigation icon and sends navigation clicks to onClick.
     */
    private fun setupToolbar() {
        findViewById<Toolbar>(R.id.toolbar_trending_report).setTitle(getString(R.string.trendline_report_toolbar))
        findViewById<Toolbar>(R.id.toolbar_trending_report).setTitleTextColor(
            ContextCompat.getColor(this, R.color.colorPrimary)
        )
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_trending_report))
        findViewById<Toolbar>(R.id.toolbar_trending_report).setNavigationIcon(R.drawable.backarrow_green)
        findViewById<Toolbar>(R.id.toolbar_trending_report).setNavigationOnClickListener(this)

    }

    /**
     * The order of filterArray fixes which when branch and filterType value each position selects:
     * 0 last week, 1 monthly, 2 quarterly, 3 yearly.
     */
    private fun setupFilterSpinner() {
        val filterArray = arrayOf(
            getString(R.string.last_week_filter),
            getString(R.string.monthly_filter_report),
            getString(R.string.quarter_filter_report),
            getString(R.string.yearly_filter_report)
        )

        val spinAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, filterArray)
        spinAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        findViewById<AppCompatSpinner>(R.id.spinner_filter_trend).adapter = spinAdapter
        // The spinner reports its initial selection only after layout, so the listener attached
        // below still receives position 1, and the monthly report loads when the screen opens.
        findViewById<AppCompatSpinner>(R.id.spinner_filter_trend).setSelection(1)
        findViewById<AppCompatSpinner>(R.id.spinner_filter_trend).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, id: Long) {
                    when (position) {
                        // buildWeeklyDateRange runs twice and recomputes from the current time on
                        // each call. Its map always contains both keys, so the !! calls pass.
                        0 -> {//  view weekly report
                            filterType = 0
                            startMillis = buildWeeklyDateRange()["start"]!!
                            endMillis = buildWeeklyDateRange()["end"]!!

                            findViewById<TextView>(R.id.text_selected_dates_trend).text =
                                DateUtils.formatDateMillis(startMillis) + " - " + DateUtils.formatDateMillis(endMillis)
                            // The third argument passes the filter index on to the view model
                            // together with the range.
                            viewModel.loadReport(startMillis, endMillis, 0)

                        }
                        1 -> {// view monthly report
                            filterType = 1
                            // Both "start" and "end" must be present in the map returned by
                            // AppUtils.getPreviousMonthBounds, otherwise !! throws.
                            startMillis = AppUtils.getPreviousMonthBounds()["start"]!!
                            endMillis = AppUtils.getPreviousMonthBounds()["end"]!!
                            findViewById<TextView>(R.id.text_selected_dates_trend).text =
                                DateUtils.formatDateMillis(endMillis) + " - " + DateUtils.formatDateMillis(startMillis)
                            viewModel.loadReport(endMillis, startMillis, 1)
                        }
                        2 -> {//view quarterly report
                            filterType = 2
                            // getPreviousQuarterRange supplies a pair; first becomes the start and
                            // second the end, each converted with toLong.
                            startMillis = (AppUtils.getPreviousQuarterRange().first).toLong()
                            endMillis = (AppUtils.getPreviousQuarterRange().second).toLong()
                            findViewById<TextView>(R.id.text_selected_dates_trend).text =
                                DateUtils.formatDateMillis(startMillis) + " - " + DateUtils.formatDateMillis(endMillis)
                            viewModel.loadReport(startMillis, endMillis, 2)
                        }
                        3 -> { // view yearly report
                            filterType = 3
                            // The range runs from the fixed start date in buildFixedDateRange to
                            // the last second of today.
                            startMillis = buildFixedDateRange()["start"] ?: 1593541800000
                            endMillis = buildFixedDateRange()["end"] ?: System.currentTimeMillis()
                            findViewById<TextView>(R.id.text_selected_dates_trend).text =
                                DateUtils.formatDateMillis(startMillis) + " - " + DateUtils.formatDateMillis(endMillis)
                            viewModel.loadReport(startMillis, endMillis, 3)
                        }
                    }
                }

                // Nothing happens here, so the last range, filterType and chart stay as they were.
                override fun onNothingSelected(adapterView: AdapterView<*>) {
                }

            }


    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout has to be bound before the three setup calls below, because each of them
        // looks up views by id.
        databinding = DataBindingUtil.setContentView(this, R.layout.activity_trend_line_report)
        // These read each LiveData's value once, when the activity is created, and the value can
        // be null if nothing has been posted yet. Later changes arrive through the observers set
        // further down.
        databinding.setAmountThis(viewModel.firstTotal.value)
        databinding.setAmountLast(viewModel.secondTotal.value)
        databinding.setModel(viewModel)
        setupToolbar()
        configureChart()
        setupFilterSpinner(  )
        // Logs an analytics event with an empty Bundle every time the activity is created.
        AppUtils.logFirebaseEvent(Bundle(), "load_trendline_report", this)
       // true shows the no-data layout and hides the chart; false does the reverse. The !! throws
       // if null is posted.
       viewModel.loadingState.observe(this, object : androidx.lifecycle.Observer<Boolean> {
            override fun onChanged(value: Boolean?) {
                if (!value!!) {
                    findViewById<LineChart>(R.id.trendline).visibility = View.VISIBLE
                    findViewById<View>(R.id.no_data_layout_weekly_report).visibility = View.GONE
                } else {
                    findViewById<View>(R.id.no_data_layout_weekly_report).visibility = View.VISIBLE
                    findViewById<LineChart>(R.id.trendline).visibility = View.GONE
                }
            }
        })
        // Each emission redraws the whole chart. The filterType it reads was set by the spinner
        // before loadReport was called.
        viewModel.entries.observe(this, object : androidx.lifecycle.Observer<ArrayList<WeekSummary>> {
            override fun onChanged(value: ArrayList<WeekSummary>?) {
                submitChartData(value!!)
            }
        })
        // firstTotal is written to the debitAmount binding variable and secondTotal to
        // creditAmount.
        viewModel.firstTotal.observe(this, object : androidx.lifecycle.Observer<Double> {
            override fun onChanged(value: Double?) {
                databinding.setVariable(BR.debitAmount, value)
            }
        })
        viewModel.secondTotal.observe(this, object : androidx.lifecycle.Observer<Double> {
            override fun onChanged(value: Double?) {
                databinding.setVariable(BR.creditAmount, value)
            }
        })
    }

    /**
     * Builds two series from filter: valsComp10 holds debit items and becomes "Expense", and
     * valsComp1 holds credit items and becomes "Income". Each series counts its own x index, so
     * the nth debit and the nth credit share x = n-1 wherever they sit in the list. Example:
     * [debit 10, credit 5, debit 7] gives Expense (0,10),(1,7) and Income (0,5). An item whose
     * paymentType contains both strings goes into both series, and one that contains neither is
     * plotted in neither. A null sum throws at !!.
     */
    private fun submitChartData(filter: ArrayList<WeekSummary>) {
        findViewById<LineChart>(R.id.trendline).clear()
        val valsComp1: MutableList<Entry> = ArrayList()
        val valsComp10: MutableList<Entry> = ArrayList()
        val xVals: MutableList<String> = ArrayList()
        val xAxis = findViewById<LineChart>(R.id.trendline).xAxis
        // Writes the list size to standard output.
        println("testing" + filter.size)
        when (filterType) {
            0 -> {

                // The second argument forces exactly as many evenly spaced labels as the longer
                // line has points.
                xAxis.setLabelCount(maxOf(filter.count { it.paymentType.contains("bank_debit") }, filter.count { it.paymentType.contains("bank_credit") }), true)
                // The weekly labels come from the days_of_week string array, and the label shown
                // at x = i is that array's element at index i.
                var index = 0f
                for (weeklyGraphSummary: WeekSummary in filter) {
                    if (weeklyGraphSummary.paymentType.contains("bank_debit")) {

                        val entry1 = Entry(index, weeklyGraphSummary.sum!!.toFloat())
                        valsComp10.add(entry1)
                        index++
                    }
                }
                index = 0f
                for (weeklyGraphSummary: WeekSummary in filter) {
                    if (weeklyGraphSummary.paymentType.contains("bank_credit")) {
                        val entry1 = Entry(index, weeklyGraphSummary.sum!!.toFloat())
                        valsComp1.add(entry1)
                        index++
                    }
                }


                xAxis.valueFormatter = IndexAxisValueFormatter(resources.getStringArray(R.array.days_of_week))
            }
            1 -> {


                // The monthly view forces exactly four evenly spaced labels.
                xAxis.setLabelCount(4, true)
                var index = 0f
                for (weeklyGraphSummary: WeekSummary in filter) {
                    if (weeklyGraphSummary.paymentType.contains("bank_debit")) {
                        val entry1 = Entry(index, weeklyGraphSummary.sum!!.toFloat())
                        valsComp10.add(entry1)
                        index++

                    }
                }
                index = 0f
                for (weeklyGraphSummary: WeekSummary in filter) {
                    if (weeklyGraphSummary.paymentType.contains("bank_credit")) {
                        val entry1 = Entry(index, weeklyGraphSummary.sum!!.toFloat())
                        valsComp1.add(entry1)
                        index++
                    }
                }


                // Labels are taken from the week strings of the last four items in filter, with a
                // newline added after every hyphen so each label wraps; "01-07" becomes "01-\n07".
                // A null week throws at !!.
                val monthArray = filter.takeLast(4).map { weekSummary ->
                    weekSummary.week!!.replace("-", "-\n")
                }

                xAxis.valueFormatter = IndexAxisValueFormatter(monthArray)
            }
            2 -> {
                // The quarterly view forces exactly three evenly spaced labels.
                xAxis.setLabelCount(3, true)
                var index = 0f
                for (weeklyGraphSummary: WeekSummary in filter) {
                    if (weeklyGraphSummary.paymentType.contains("bank_debit")) {
                        val entry1 = Entry(index, weeklyGraphSummary.sum!!.toFloat())
                        valsComp10.add(entry1)
                        index++
                    }
                }
                index = 0f
                for (weeklyGraphSummary: WeekSummary in filter) {
                    if (weeklyGraphSummary.paymentType.contains("bank_credit")) {
                        val entry1 = Entry(index, weeklyGraphSummary.sum!!.toFloat())
                        valsComp1.add(entry1)
                        index++
                    }
                }



                // Adds one label for each item in filter, whether debit or credit. The substrings
                // "01" to "12" are tested in that order and the first one found picks the label.
                // An item that matches none adds no label, which moves every later label one index
                // to the left.
                for (weeklyGraphSummary: WeekSummary in filter) {
                    when {
                        weeklyGraphSummary.week.contains("01") -> {
                            xVals.add("Jan")
                        }
                        weeklyGraphSummary.week.contains("02") -> {
                            xVals.add("Feb")
                        }
                        weeklyGraphSummary.week.contains("03") -> {
                            xVals.add("Mar")
                        }
                        weeklyGraphSummary.week.contains("04") -> {
                            xVals.add("Apr")
                        }
                        weeklyGraphSummary.week.contains("05") -> {
                            xVals.add("May")
                        }
                        weeklyGraphSummary.week.contains("06") -> {
                            xVals.add("Jun")
                        }
                        weeklyGraphSummary.week.contains("07") -> {
                            xVals.add("Jul")
                        }
                        weeklyGraphSummary.week.contains("08") -> {
                            xVals.add("Aug")
                        }
                        weeklyGraphSummary.week.contains("09") -> {
                            xVals.add("Sep")
                        }
                        weeklyGraphSummary.week.contains("10") -> {
                            xVals.add("Oct")
                        }
                        weeklyGraphSummary.week.contains("11") -> {
                            xVals.add("Nov")
                        }
                        weeklyGraphSummary.week.contains("12") -> {
                            xVals.add("Dec")
                        }
                    }


                }

                xAxis.valueFormatter = IndexAxisValueFormatter(xVals)
            }
            3 -> {

                // The yearly view forces as many labels as filter has items, counting both payment
                // types.
                xAxis.setLabelCount(filter.size, true)
                var index = 0f
                for (weeklyGraphSummary: WeekSummary in filter) {
                    if (weeklyGraphSummary.paymentType.contains("bank_debit")) {
                        val entry1 = Entry(index, weeklyGraphSummary.sum!!.toFloat())
                        valsComp10.add(entry1)
                        index++
                    }
                }
                index = 0f
                for (weeklyGraphSummary: WeekSummary in filter) {
                    if (weeklyGraphSummary.paymentType.contains("bank_credit")) {
                        val entry1 = Entry(index, weeklyGraphSummary.sum!!.toFloat())
                        valsComp1.add(entry1)
                        index++
                    }
                }

                // Builds the labels the same way as the quarterly branch: one per item in filter,
                // with the first matching substring from "01" to "12" choosing the month.
                for (weeklyGraphSummary: WeekSummary in filter) {
                    when {
                        weeklyGraphSummary.week.contains("01") -> {
                            xVals.add("Jan")
                        }
                        weeklyGraphSummary.week.contains("02") -> {
                            xVals.add("Feb")
                        }
                        weeklyGraphSummary.week.contains("03") -> {
                            xVals.add("Mar")
                        }
                        weeklyGraphSummary.week.contains("04") -> {
                            xVals.add("Apr")
                        }
                        weeklyGraphSummary.week.contains("05") -> {
                            xVals.add("May")
                        }
                        weeklyGraphSummary.week.contains("06") -> {
                            xVals.add("Jun")
                        }
                        weeklyGraphSummary.week.contains("07") -> {
                            xVals.add("Jul")
                        }
                        weeklyGraphSummary.week.contains("08") -> {
                            xVals.add("Aug")
                        }
                        weeklyGraphSummary.week.contains("09") -> {
                            xVals.add("Sep")
                        }
                        weeklyGraphSummary.week.contains("10") -> {
                            xVals.add("Oct")
                        }
                        weeklyGraphSummary.week.contains("11") -> {
                            xVals.add("Nov")
                        }
                        weeklyGraphSummary.week.contains("12") -> {
                            xVals.add("Dec")
                        }
                    }

                }

                xAxis.valueFormatter = IndexAxisValueFormatter(xVals)
            }
        }

        // Income is drawn from the credit entries in green and Expense from the debit entries in
        // red. Income is added to dataSets first.
        val lineDataSet1: LineDataSet
        val lineDataSet2: LineDataSet
        lineDataSet1 = LineDataSet(valsComp1, "Income")
        lineDataSet1.color = ContextCompat.getColor(this, R.color.green)
        lineDataSet2 = LineDataSet(valsComp10, "Expense")
        lineDataSet2.color = ContextCompat.getColor(this, R.color.error_red)
        val dataSets: MutableList<ILineDataSet> = ArrayList()
        dataSets.add(lineDataSet1)
        dataSets.add(lineDataSet2)

        // The spread operator passes the list to LineData's vararg constructor.
        val data = LineData(*dataSets.toTypedArray())

        // Setting the style after LineData is created still takes effect, because LineData holds
        // these same data set objects.
        lineDataSet1.lineWidth = 4f
        lineDataSet1.circleRadius = 3f

        lineDataSet2.lineWidth = 4f
        lineDataSet2.circleRadius = 3f

        findViewById<LineChart>(R.id.trendline).data = data
        // Starts the x axis at 0, the first index either series uses.
        findViewById<LineChart>(R.id.trendline).xAxis.axisMinimum = 0f
        // Animates both axes over 1500 ms each whenever new data is set.
        findViewById<LineChart>(R.id.trendline).animateXY(1500, 1500)




        // Redraws the chart and then recalculates it from the newly set data.
        findViewById<LineChart>(R.id.trendline).invalidate()
        findViewById<LineChart>(R.id.trendline).notifyDataSetChanged()

        findViewById<LineChart>(R.id.trendline).refreshDrawableState()
    }
}
