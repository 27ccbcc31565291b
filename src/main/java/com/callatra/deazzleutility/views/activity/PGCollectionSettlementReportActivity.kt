/*
 * Shows a bar chart of collected or settled payment-gateway amounts for a chosen date range.
 * Picking a spinner filter or flipping the settlement switch works out start and end millis,
 * updates the date text and asks TransactionHistoryViewModel to load transactions. The ViewModel's
 * LiveData then drives the screen: loading shows or hides a progress view, empty swaps the chart
 * for a no-data layout, and each new list is passed to drawChart. drawChart pads the list to seven
 * bars, gives each gateway a colour and legend entry, and installs a formatter and a label
 * renderer on the chart. setupBarChart must run before any data arrives, since drawChart only adds
 * data, colours and legend entries to that axis setup.
 */
package com.callatra.deazzleutility.views.activity

import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Switch
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.data.GatewayAmount
import com.callatra.deazzleutility.drawable.SplitTextDrawable
import com.callatra.deazzleutility.util.AppUtils
import com.callatra.deazzleutility.util.DateUtils
import com.callatra.deazzleutility.viewmodel.TransactionHistoryViewModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LegendEntry
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler
import kotlinx.android.synthetic.main.activity_payment_gateway_report.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Activity is also the toolbar navigation click listener, which is why it implements
 * View.OnClickListener.
 */
class PGCollectionSettlementReportActivity : BaseActivity(), View.OnClickListener {

    /**
     * Position of the active spinner filter (0 today, 1 week, 2 month, 3 quarter, 4 since July
     * 2020); it is written on each selection.
     */
    private var filterIndex: Int = 0
    /**
     * Start of the current range in epoch millis, set by each filter branch, by the switch handler
     * and by applyDefaultDateFilter.
     */
    private var startMillis: Long = 0
    private var endMillis: Long = 0
    /**
     * Mirrors the switch state and is passed as the third argument of every loadTransactions call,
     * so any later filter change keeps the chosen mode.
     */
    private var settlementMode: Boolean = false
    /**
     * Set in onCreate before setupFilterSpinner reads it, to choose the today filter over the
     * monthly default.
     */
    private var openedFromFilter: Boolean = false
    private val viewModel by viewModel<TransactionHistoryViewModel>()

    // Gateway keys
    private val mSwipeKey = "m_swipe"
    /**
     * These keys are compared exactly in translateGatewayName but ignoring case in drawChart.
     */
    private val bharatpeKey = "bharatpe"
    private val phonePeKey = "phonepe"
    private val paytmKey = "paytm"

    /**
     * Order matters here: the chart is configured before any observer can draw, and the intent
     * extras are read before the spinner is set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_gateway_report)

        setupBarChart()
        setupToolbar()

        // Analytics: Notification tap handling
        if (intent.hasExtra("notification_tap_event")) {
            val eventName = intent.getStringExtra("notification_tap_event")
            eventName?.let { AppUtils.logFirebaseEvent(Bundle(), it, this) }
        }

        if (intent.hasExtra("filter")) {
            openedFromFilter = true
            AppUtils.logFirebaseEvent(
                Bundle(),
                "load_payment_gateway_report_notification",
                this
            )
        }

        // Must follow the filter-extra check, because setupFilterSpinner chooses the initial range
        // from openedFromFilter.
        setupFilterSpinner()

        val settlementSwitch = findViewById<Switch>(R.id.switch_settlement)
        // The switch track is a SplitTextDrawable built from the collection and settlement labels.
        settlementSwitch.setTrackDrawable(
            SplitTextDrawable(
                this,
                R.string.collection,
                R.string.settlement
            )
        )

        // The include view is shown while loading is true; a null value would throw at the !!
        // check.
        viewModel.loading.observe(this, { isLoading ->
            if (isLoading!!) {
                include!!.visibility = View.VISIBLE
            } else {
                include!!.visibility = View.GONE
            }
        })

        AppUtils.logFirebaseEvent(Bundle(), "load_payment_gateway_report", this)

        // Redraw the chart when new data arrives
        viewModel.transactions.observe(this, { list ->
            list?.let {
                drawChart(it)
                barchart_gateway.invalidate()
            }
        })

        // Each filter sets empty to false before loading, so the chart is visible until the
        // ViewModel reports that nothing was found.
        viewModel.empty.observe(this, { isEmpty ->
            if (!isEmpty) {
                barchart_gateway.visibility = View.VISIBLE
                no_data_layout_gateway.visibility = View.GONE
            } else {
                no_data_layout_gateway.visibility = View.VISIBLE
                barchart_gateway.visibility = View.GONE
            }
        })

        // Any toggle, on or off, resets the screen to the previous-month range and reloads in the
        // new mode; only turning settlement on logs an event.
        switch_settlement.setOnCheckedChangeListener { _, settlement ->
            settlementMode = settlement
            if (settlementMode) {
                AppUtils.logFirebaseEvent(
                    Bundle(),
                    "load_settlement_report",
                    this
                )
            }
            // Revert to default month filter on toggle
            filterIndex = 2
            // If the spinner was on another position, this selection can also fire the spinner
            // listener, whose month branch loads the same range again.
            spinner_filter_gateway.setSelection(filterIndex)
            startMillis = AppUtils.getPreviousMonthBounds()["start"]!!
            endMillis = AppUtils.getPreviousMonthBounds()["end"]!!
            text_selected_dates_gateway!!.text = DateUtils.formatDateMillis(endMillis) +
                    " - " + DateUtils.formatDateMillis(startMillis)
            viewModel.empty.value = false
            viewModel.loadTransactions(endMillis, startMillis, settlementMode)
        }
    }

    /**
     * Maps the four known keys to localized names and returns any other value unchanged. Matching
     * is case sensitive: "PAYTM" comes back as "PAYTM" here, although drawChart still gives it the
     * paytm colour.
     */
    private fun translateGatewayName(gateway: String): String {
        val r = this.resources
        return when (gateway) {
            mSwipeKey -> r.getString(R.string.mswipe)
            bharatpeKey -> r.getString(R.string.bharatpe)
            phonePeKey -> r.getString(R.string.phonepe)
            paytmKey -> r.getString(R.string.paytm)
            else -> gateway
        }
    }

    /**
     * Builds one bar per list item in list order and rebuilds colours, legend and renderer on
     * every call. Padding is added to the list passed in, so the caller's list grows to seven
     * items and a second call with the same list adds none.
     */
    private fun drawChart(collectionGatewayData: ArrayList<GatewayAmount>) {
        val entries = ArrayList<BarEntry>()
        val colors = ArrayList<Int>()
        val legendEntries = ArrayList<LegendEntry>()
        val xAxis: AxisBase = barchart_gateway.xAxis

        // Pad the data with blank entries up to 7 bars
        if (collectionGatewayData.size < 7) {
            for (i in collectionGatewayData.size until 7) {
                val paddingAmount = GatewayAmount()
                paddingAmount.gateway = "          "
                collectionGatewayData.add(paddingAmount)
            }
        }

        // Bars sit at 0.7, 1.7, 2.7 and so on, one unit apart; seven bars end at 6.7. Padding
        // items use GatewayAmount's default amount.
        var xValue = 0.7f
        for (item in collectionGatewayData) {
            entries.add(BarEntry(xValue, item.amount.toFloat()))
            xValue += 1f
        }

        // The data set label is only spaces, and the legend below is replaced by custom entries,
        // so it never names the set.
        val label = "       "
        val set = BarDataSet(entries, label)
        val gatewayNames =
            ArrayList<String>(collectionGatewayData.size)
        for (item in collectionGatewayData) {
            // gateway must be non-null for every item here, including padding, or the !! throws.
            gatewayNames.add(translateGatewayName(item.gateway!!))
        }

        // Labels are taken by index from gatewayNames, which is in the same order as the entries.
        xAxis.valueFormatter = IndexAxisValueFormatter(gatewayNames)
        xAxis.mAxisMaximum = 1f

        // Adds exactly one colour per item, in entry order, so bar i is drawn with colors[i]. A
        // legend entry is added for each matched gateway, so a gateway that appears twice is
        // listed twice.
        for (item in collectionGatewayData) {
            val targetGateway = item.gateway
            when {
                targetGateway.equals(mSwipeKey, ignoreCase = true) -> {
                    colors.add(resources.getColor(R.color.cashColor))
                    val legendEntry = LegendEntry()
                    legendEntry.formColor = resources.getColor(R.color.cashColor)
                    legendEntry.label = translateGatewayName(mSwipeKey)
                    legendEntries.add(legendEntry)
                }
                targetGateway.equals(paytmKey, ignoreCase = true) -> {
                    colors.add(resources.getColor(R.color.upiColor))
                    val legendEntry = LegendEntry()
                    legendEntry.formColor = resources.getColor(R.color.upiColor)
                    legendEntry.label = translateGatewayName(paytmKey)
                    legendEntries.add(legendEntry)
                }
                targetGateway.equals(bharatpeKey, ignoreCase = true) -> {
                    colors.add(resources.getColor(R.color.walletColor))
                    val legendEntry = LegendEntry()
                    legendEntry.formColor = resources.getColor(R.color.walletColor)
                    legendEntry.label = translateGatewayName(bharatpeKey)
                    legendEntries.add(legendEntry)
                }
                targetGateway.equals(phonePeKey, ignoreCase = true) -> {
                    colors.add(resources.getColor(R.color.posColor))
                    val legendEntry = LegendEntry()
                    legendEntry.formColor = resources.getColor(R.color.posColor)
                    legendEntry.label = translateGatewayName(phonePeKey)
                    legendEntries.add(legendEntry)
                }
                targetGateway.equals("instamojo", ignoreCase = true) -> {
                    colors.add(resources.getColor(R.color.hotpink))
                    val legendEntry = LegendEntry()
                    legendEntry.formColor = resources.getColor(R.color.hotpink)
                    legendEntry.label = "Instamojo"
                    legendEntries.add(legendEntry)
                }
                targetGateway.equals("googlepay", ignoreCase = true) -> {
                    colors.add(resources.getColor(R.color.colorPrimary))
                    val legendEntry = LegendEntry()
                    legendEntry.formColor = resources.getColor(R.color.colorPrimary)
                    legendEntry.label = "GooglePay"
                    legendEntries.add(legendEntry)
                }
                targetGateway.equals("freecharge", ignoreCase = true) -> {
                    colors.add(resources.getColor(R.color.pure_yellow))
                    val legendEntry = LegendEntry()
                    legendEntry.formColor = resources.getColor(R.color.pure_yellow)
                    legendEntry.label = "Freecharge"
                    legendEntries.add(legendEntry)
                }
                targetGateway.equals("amazon", ignoreCase = true) -> {
                    colors.add(resources.getColor(R.color.cyan))
                    val legendEntry = LegendEntry()
                    legendEntry.formColor = resources.getColor(R.color.cyan)
                    legendEntry.label = "Amazon"
                    legendEntries.add(legendEntry)
                }
                else -> {
                    colors.add(resources.getColor(R.color.neutralColor))
                    val legendEntry = LegendEntry()
                    legendEntry.formColor = resources.getColor(R.color.neutralColor)
                    // Unknown gateways still get the neutral colour, but only non-blank names get
                    // a legend entry, so padding bars and null gateways stay out of the legend.
                    val isEmptyBlank = targetGateway?.isBlank() ?: true
                    if (!isEmptyBlank) {
                        legendEntry.label = targetGateway
                        legendEntries.add(legendEntry)
                    }
                }
            }
        }

        // The chart holds a single data set; data is set and then notified before colours, bar
        // width and formatter are applied to the same objects.
        val dataSetArray: Array<IBarDataSet> = arrayOf(set)
        val data = BarData(*dataSetArray)
        barchart_gateway.data = data
        (barchart_gateway.data as BarData).notifyDataChanged()
        barchart_gateway.notifyDataSetChanged()

        // Colours are applied after the data is attached but before the chart redraws, since the
        // observer calls invalidate after drawChart returns.
        set.setColors(colors)
        // With bars one unit apart, a width of 0.4 leaves a 0.6 gap between neighbours.
        data.barWidth = 0.4f
        data.setValueFormatter(AmountFormatter())

        // A new renderer is built on each draw from the chart's current view port, x axis and
        // left-axis transformer.
        val chartRenderer = LabelXAxisRenderer(
            barchart_gateway.viewPortHandler,
            barchart_gateway.xAxis,
            barchart_gateway.getTransformer(YAxis.AxisDependency.LEFT)
        )
        barchart_gateway.setXAxisRenderer(chartRenderer)

        val legend: Legend = barchart_gateway.legend
        legend.entries
        legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        legend.orientation = Legend.LegendOrientation.VERTICAL
        legend.direction = Legend.LegendDirection.LEFT_TO_RIGHT
        // The legend is drawn inside the chart at the top right, offset by 45 and 65 and stacked
        // vertically; setCustom replaces the automatic entries with the list built above.
        legend.setDrawInside(true)
        legend.yOffset = 65f
        legend.xOffset = 45f
        legend.yEntrySpace = 0f
        legend.textSize = 12f
        legend.xEntrySpace = 4f
        legend.setCustom(legendEntries)

        val xAxisInstance: XAxis = barchart_gateway.xAxis
        // Fixes the x axis start at 0 so the first bar, at 0.7, is not pushed against the left
        // edge.
        xAxisInstance.axisMinimum = 0f

        val targetLegend = barchart_gateway.legend
        targetLegend.setWordWrapEnabled(true)

        // Both axes animate for 1500 ms. setFitBars makes the x range include the full width of
        // the outer bars.
        barchart_gateway.animateXY(1500, 1500)
        barchart_gateway.setFitBars(true)
        barchart_gateway.refreshDrawableState()
    }

    override fun onClick(view: View?) {
        // Only a view whose id is View.NO_ID triggers back; setupToolbar registers this activity
        // as the navigation click listener.
        when (view?.id) {
            View.NO_ID -> onBackPressed()
        }
    }

    private fun setupFilterSpinner() {
        // Item order must match the branches in onItemSelected: today, week, month, quarter, year.
        val spinnerArray = arrayOf(
            getString(R.string.today_filter_report),
            getString(R.string.last_week_filter),
            getString(R.string.monthly_filter_report),
            getString(R.string.quarter_filter_report),
            getString(R.string.yearly_filter_report)
        )
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, spinnerArray)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        val sItems = spinner_filter_gateway
        sItems.adapter = adapter

        // A launch with the filter extra starts on today's range and loads at once; otherwise the
        // spinner starts on the monthly item.
        if (openedFromFilter) {
            applyDefaultDateFilter()
        } else {
            spinner_filter_gateway.setSelection(2)
            openedFromFilter = false
        }

        // The listener is set after the first selection, and each branch updates the range fields,
        // the date text and the empty flag, then loads with the current settlementMode.
        spinner_filter_gateway.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    adapterView: AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    when (position) {
                        0 -> {
                            filterIndex = 0
                            // The today bounds are read again for the load call, so the loaded
                            // range can differ from the stored one only if the day changes between
                            // calls.
                            startMillis = DateUtils.getTodayStartMillis()
                            endMillis = DateUtils.getTodayEndMillis()
                            text_selected_dates_gateway!!.text = DateUtils.formatDateMillis(startMillis) +
                                    " - " + DateUtils.formatDateMillis(endMillis)
                            viewModel.empty.value = false
                            viewModel.loadTransactions(
                                DateUtils.getTodayStartMillis(),
                                DateUtils.getTodayEndMillis(),
                                settlementMode
                            )
                        }
                        1 -> {
                            filterIndex = 1
                            // buildWeekRange is called twice and each call builds a new map from
                            // the current time.
                            startMillis = buildWeekRange()["start"]!!
                            endMillis = buildWeekRange()["end"]!!
                            text_selected_dates_gateway!!.text = DateUtils.formatDateMillis(startMillis) +
                                    " - " + DateUtils.formatDateMillis(endMillis)
                            viewModel.empty.value = false
                            viewModel.loadTransactions(startMillis, endMillis, settlementMode)
                        }
                        2 -> {
                            filterIndex = 2
                            startMillis = AppUtils.getPreviousMonthBounds()["start"]!!
                            endMillis = AppUtils.getPreviousMonthBounds()["end"]!!
                            text_selected_dates_gateway!!.text = DateUtils.formatDateMillis(endMillis) +
                                    " - " + DateUtils.formatDateMillis(startMillis)
                            viewModel.empty.value = false
                            viewModel.loadTransactions(endMillis, startMillis, settlementMode)
                        }
                        3 -> {
                            filterIndex = 3
                            // The quarter range comes back as a pair whose values are converted to
                            // Long for the millis fields.
                            startMillis = AppUtils.getPreviousQuarterRange().first.toLong()
                            endMillis = AppUtils.getPreviousQuarterRange().second.toLong()
                            text_selected_dates_gateway!!.text = DateUtils.formatDateMillis(startMillis) +
                                    " - " + DateUtils.formatDateMillis(endMillis)
                            viewModel.empty.value = false
                            viewModel.loadTransactions(startMillis, endMillis, settlementMode)
                        }
                        4 -> {
                            filterIndex = 4
                            startMillis = buildSinceJulyRange()["start"] ?: 1593541800000L
                            endMillis = buildSinceJulyRange()["end"] ?: System.currentTimeMillis()
                            text_selected_dates_gateway!!.text = DateUtils.formatDateMillis(startMillis) +
                                    " - " + DateUtils.formatDateMillis(endMillis)
                            viewModel.empty.value = false
                            viewModel.loadTransactions(startMillis, endMillis, settlementMode)
                        }
                    }
                }

                override fun onNothingSelected(adapterView: AdapterView<*>) {}
            }
    }

    /**
     * Same range and load as spinner position 0, used when the screen is opened from the filter
     * extra.
     */
    private fun applyDefaultDateFilter() {
        spinner_filter_gateway.setSelection(0)
        startMillis = DateUtils.getTodayStartMillis()
        endMillis = DateUtils.getTodayEndMillis()
        text_selected_dates_gateway!!.text = DateUtils.formatDateMillis(startMillis) +
                " - " + DateUtils.formatDateMillis(endMillis)
        viewModel.empty.value = false
        viewModel.loadTransactions(
            DateUtils.getTodayStartMillis(),
            DateUtils.getTodayEndMillis(),
            settlementMode
        )
    }

    /**
     * One-time axis setup that later drawChart calls rely on: x labels at the bottom with
     * granularity 1 and up to seven labels to match the seven bars.
     */
    private fun setupBarChart() {
        val barChart: BarChart = barchart_gateway
        barChart.description.isEnabled = false
        // Adds room under the chart for the rotated x labels.
        barChart.setExtraBottomOffset(20f)
        val xAxis: XAxis = barChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setLabelCount(7, false)
        xAxis.granularity = 1f
        xAxis.setCenterAxisLabels(true)
        xAxis.isGranularityEnabled = true
        xAxis.setDrawGridLines(false)

        // The right axis is turned off and the left axis starts at 0, so bar heights are measured
        // from zero.
        val yAxis: YAxis = barChart.axisRight
        yAxis.setDrawGridLines(false)
        yAxis.isEnabled = false

        barChart.axisLeft.setDrawGridLines(false)
        val leftAxis: YAxis = barChart.axisLeft
        leftAxis.axisMinimum = 0f

        val legend: Legend = barChart.legend
        legend.isEnabled = true
    }

    /**
     * With Monday as first day of week, the calendar moves to this week's Monday, steps back a day
     * to Sunday, then sets Monday within that earlier week. Example: on Wednesday the 10th, start
     * is Monday the 1st at 00:00 and end is Sunday the 7th at 23:59:59.
     */
    private fun buildWeekRange(): MutableMap<String, Long> {
        val weekRange: MutableMap<String, Long> = HashMap()
        val calendar: Calendar = Calendar.getInstance()
        calendar.firstDayOfWeek = Calendar.MONDAY
        calendar.set(Calendar.DAY_OF_WEEK, calendar.firstDayOfWeek)
        calendar.add(Calendar.DAY_OF_WEEK, -1)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.clear(Calendar.MINUTE)
        calendar.clear(Calendar.SECOND)
        calendar.clear(Calendar.MILLISECOND)
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        weekRange["start"] = calendar.timeInMillis
        // One week after the start minus one second gives the last second of that Sunday.
        calendar.add(Calendar.WEEK_OF_YEAR, 1)
        calendar.add(Calendar.SECOND, -1)
        weekRange["end"] = calendar.timeInMillis
        return weekRange
    }

    // Range from 1 July 2020 up to now
    private fun buildSinceJulyRange(): MutableMap<String, Long> {
        val dateRange: MutableMap<String, Long> = HashMap()
        // Parsing uses the default time zone and locale, so the start is local midnight of that
        // day; the end is the current time.
        val dateFormat = SimpleDateFormat("dd/MM/yyyy")
        val startDate = dateFormat.parse("1/07/2020")
        dateRange["start"] = startDate.time
        val calendar = Calendar.getInstance()
        dateRange["end"] = calendar.timeInMillis
        return dateRange
    }

    // Formats positive bar values, leaves the others blank
    inner class AmountFormatter : ValueFormatter() {
        /**
         * Groups thousands and keeps one decimal: 1234567 becomes "1,234,567.0", while 0 and
         * negative values show no label.
         */
        private val mFormat: DecimalFormat = DecimalFormat("###,###,###,##0.0")
        override fun getFormattedValue(value: Float): String =
            if (value > 0) mFormat.format(value.toDouble()) else ""
    }

    // Custom renderer drawing the x axis labels at -20 degrees
    class LabelXAxisRenderer(
        viewPortHandler: ViewPortHandler?,
        xAxis: XAxis?,
        trans: Transformer?
    ) : XAxisRenderer(viewPortHandler, xAxis, trans) {
        /**
         * The angleDegrees argument is ignored and -20 is always used, so setting a label rotation
         * on the x axis has no effect while this renderer is installed.
         */
        override fun drawLabel(
            c: Canvas?,
            formattedLabel: String,
            x: Float,
            y: Float,
            anchor: MPPointF?,
            angleDegrees: Float
        ) {
            Utils.drawXAxisValue(
                c,
                formattedLabel,
                x,
                y,
                mAxisLabelPaint,
                anchor,
                -20f
            )
        }
    }

    /**
     * The activity is the navigation click listener, so tapping the back arrow reaches onClick.
     */
    private fun setupToolbar() {
        // Initialize the Toolbar
        setSupportActionBar(toolbar_gateway_report)
        toolbar_gateway_report?.title = getString(R.string.gateway_report_title)
        toolbar_gateway_report.setNavigationIcon(R.drawable.backarrow_green)
        toolbar_gateway_report.setNavigationOnClickListener(this)
    }
}
