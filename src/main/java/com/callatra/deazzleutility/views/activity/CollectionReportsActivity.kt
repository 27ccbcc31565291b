/*
 * Shows a collection report for a chosen date range: a total amount, a transaction count, a pie
 * chart and a table split by payment mode. A four-entry spinner picks the range (today, last week,
 * last month or custom dates). Each range branch works out start and end millis and calls
 * viewModel.loadTransactions. The view model's loading and transactions LiveData then drive the
 * progress overlay and the report views through observers registered in onCreate. Intent extras
 * read in onCreate set flags that setupFilterSpinner, run on every resume, uses to choose the
 * starting range.
 */
package com.callatra.deazzleutility.views.activity

import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.adapter.ReportTableAdapter
import com.callatra.deazzleutility.data.PaymentModeAmount
import com.callatra.deazzleutility.util.DateUtils
import com.callatra.deazzleutility.util.DensityUtils
import com.callatra.deazzleutility.util.AppUtils.formatAmount
import com.callatra.deazzleutility.util.AppUtils.logFirebaseEvent
import com.callatra.deazzleutility.viewmodel.CollectionReportViewModel
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.google.android.material.textfield.TextInputEditText

import org.koin.androidx.viewmodel.ext.android.viewModel

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * Also acts as the click listener for the toolbar's navigation button, wired in setupToolbar and
 * handled in onClick.
 */
class CollectionReportsActivity : BaseActivity(), View.OnClickListener {
    private val viewModel: CollectionReportViewModel by viewModel()
    /**
     * Stays null until the first non-empty result reaches the transactions observer, which creates
     * it through setupRecyclerView.
     */
    private var adapter: ReportTableAdapter? = null
    /**
     * The from/to year, month and day fields hold the custom range shown in the date pickers.
     * Months are zero-based, as Calendar.MONTH and DatePickerDialog both use them.
     */
    private var fromYear = 0
    private var fromMonth = 0
    private var fromDay = 0
    private var toYear = 0
    private var toMonth = 0
    private var toDay = 0
    /**
     * Both start at 0, and the text watchers in setupDatePickers load nothing while either is
     * still 0. initDefaultDates sets them to the start and end of today.
     */
    private var fromMillis: Long = 0
    private var toMillis: Long = 0
    /**
     * Written by the transactions observer before drawPieChart runs, because each slice's
     * percentage divides by this total.
     */
    private var totalAmount = 0.0
    /**
     * Set from the isLastWeek extra; setupFilterSpinner opens on last week when it is true and
     * resets it after use.
     */
    private var isLastWeekRequested = false;
    /**
     * Set only when the intent has a filter extra; setupFilterSpinner then opens on today's range.
     */
    private var isFilterRequested = false;
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collection_report)
        logFirebaseEvent(Bundle(), getString(R.string.collection_load_report),this)
        // A notification tap can carry its own event name, which is logged as its own analytics
        // event next to the generic load event.
        if (intent.hasExtra("notification_tap_event")) {
            val event = intent.getStringExtra("notification_tap_event");
            event?.let {
                logFirebaseEvent(Bundle(), it,this);
            };
        }
        // Read once in onCreate. The first resume's setupFilterSpinner consumes it and clears it.
        if (intent.hasExtra("isLastWeek")) {
            isLastWeekRequested = intent.getBooleanExtra("isLastWeek", false)
        }
        // Only the presence of the extra is checked here; its value is never read.
        if (intent.hasExtra("filter")) {
            isFilterRequested = true;
            logFirebaseEvent(Bundle(), "load_collection_report_notification",this);
        };
        setupToolbar()
        // The five header columns take 10, 20, 25, 30 and 15 percent of the usable width. These
        // add up to 100, so together they fill the row.
        setViewWidthPercent(findViewById(R.id.frame_color), 10)
        setViewWidthPercent(findViewById(R.id.text_mode), 20)
        setViewWidthPercent(findViewById(R.id.text_collection), 25)
        setViewWidthPercent(findViewById(R.id.text_transactions), 30)
        setViewWidthPercent(findViewById(R.id.text_percent), 15)

        // Shows the full-screen progress overlay while the view model reports a load in progress,
        // and hides it otherwise.
        viewModel.loading.observe(this, Observer { loading ->
            if (loading) {
                findViewById<FrameLayout>(R.id.layout_progress).visibility = View.VISIBLE
            } else {
                findViewById<FrameLayout>(R.id.layout_progress).visibility = View.GONE
            }
        })

        // Runs for each new result list from the view model. It switches between the empty state
        // and the data layout, recomputes the totals and refreshes the chart and the table.
        viewModel.transactions.observe(this, Observer { reports ->
            if (reports.size == 0) {
                findViewById<FrameLayout>(R.id.no_data_layout).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.layout_data).visibility = View.GONE
                findViewById<TextView>(R.id.text_collection_amount).text =
                    "${resources.getString(R.string.rupee_sign)} 0"
                findViewById<TextView>(R.id.text_transactions_count).text = "0"
            } else {
                findViewById<LinearLayout>(R.id.layout_data).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.no_data_layout).visibility = View.GONE
                // The count and the amount are summed over every payment-mode row. For example,
                // rows of (3 transactions, 300) and (1 transaction, 100) show 4 transactions and a
                // total of 400.
                var totalCount = 0
                // Reset before summing so that a total from an earlier range does not carry over.
                totalAmount = 0.0
                for (report in reports) {
                    totalCount += report.transaction
                    totalAmount += report.amount
                }
                findViewById<TextView>(R.id.text_collection_amount).text =
                    "${resources.getString(R.string.rupee_sign)} ${formatAmount(totalAmount)}"
                findViewById<TextView>(R.id.text_transactions_count).text = totalCount.toString()
                // Must follow the totals loop, since drawPieChart reads totalAmount.
                drawPieChart(reports)
                // Builds a fresh adapter on each non-empty result, bound to the view model's
                // current list.
                setupRecyclerView()
            }
            // Also runs for an empty list, so an existing table is given the empty result rather
            // than keeping old rows.
            if (adapter != null) {
                adapter!!.setReports(reports)
            }
        })

        // Opens the new-transaction screen. The report reloads on return because onResume rebuilds
        // the filter spinner.
        findViewById<Button>(R.id.btn_add_transaction).setOnClickListener {
            logFirebaseEvent(Bundle(), getString(R.string.load_add_transaction), this)
            startActivity(Intent(this, NewTransactionTabsActivity::class.java))
        }

    }

    /**
     * setupFilterSpinner runs on every resume, not just the first, so the spinner's adapter and
     * starting selection are rebuilt each time the screen comes back.
     */
    override fun onResume() {
        super.onResume()
        setupFilterSpinner()
    }

    /**
     * Selects the Last Week entry and loads Monday 00:00:00 through Sunday 23:59:59 of the
     * previous Monday-based week. It does the same work as spinner branch 1 but logs no filter
     * event.
     */
    private fun selectLastWeek() {
        findViewById<AppCompatSpinner>(R.id.spinner_filter).setSelection(1)
        val calendar = Calendar.getInstance()

        // The Monday start of the week is needed so that the DAY_OF_WEEK settings below resolve
        // inside a Monday-to-Sunday week.
        calendar.firstDayOfWeek = Calendar.MONDAY
        calendar[Calendar.DAY_OF_WEEK] = calendar.firstDayOfWeek
        // Going back one day from this week's Monday lands on last week's Sunday. For example, on
        // Wednesday the 10th: Monday the 8th, then Sunday the 7th.
        calendar.add(
            Calendar.DAY_OF_WEEK, -1
        )
        // Truncates the time to midnight so that the range starts at the very beginning of the
        // day.
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar.clear(Calendar.MINUTE)
        calendar.clear(Calendar.SECOND)
        calendar.clear(Calendar.MILLISECOND)
        // Moves to the Monday of the week that holds that Sunday. In the example that is Monday
        // the 1st, one full week before this week's Monday.
        calendar[Calendar.DAY_OF_WEEK] = Calendar.MONDAY


        // The start is read before the calendar is moved on to the end of the range.
        val start: Long = calendar.timeInMillis
        val startTime: String =
            DateUtils.formatDate(
                calendar[Calendar.YEAR],
                calendar[Calendar.MONTH],
                calendar[Calendar.DAY_OF_MONTH]
            )
        // One week later minus one second is the last second of the Sunday. In the example that is
        // Sunday the 7th at 23:59:59.
        calendar.add(Calendar.WEEK_OF_YEAR, 1)
        calendar.add(Calendar.SECOND, -1)
        val end: Long = calendar.timeInMillis
        val endTime: String =
            DateUtils.formatDate(
                calendar[Calendar.YEAR],
                calendar[Calendar.MONTH],
                calendar[Calendar.DAY_OF_MONTH]
            )
        // The range label has no spaces around the dash, unlike the monthly and custom labels.
        findViewById<TextView>(R.id.text_selected_dates).text = "$startTime-$endTime"
        viewModel.loadTransactions(start, end)
    }

    /**
     * Selects the Today entry and loads today's range from DateUtils. It repeats spinner branch 0
     * and also hides the custom date fields.
     */
    private fun selectToday(){
        findViewById<AppCompatSpinner>(R.id.spinner_filter).setSelection(0)
        logFirebaseEvent(Bundle(), getString(R.string.load_todays_report), this)
        val calendar = Calendar.getInstance()
        findViewById<TextView>(R.id.text_selected_dates).text = DateUtils.formatDate(
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        )
        findViewById<LinearLayout>(R.id.layout_dates).visibility = View.GONE

        val startDate = DateUtils.getTodayStartMillis()
        val endDate = DateUtils.getTodayEndMillis()
        viewModel.loadTransactions(startDate, endDate)
    }

    /**
     * Rebuilds the spinner's adapter, applies the starting range and then installs the selection
     * listener. The listener's positions 0 to 3 match the order of the four strings in the array
     * below.
     */
    private fun setupFilterSpinner() {
        val adapter = ArrayAdapter(
            this, android.R.layout.simple_spinner_item, arrayOf(
                getString(R.string.today_filter_report),
                getString(R.string.last_week_filter),
                getString(R.string.monthly_filter_report),
                getString(R.string.custom_filter_report)
            )
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        findViewById<AppCompatSpinner>(R.id.spinner_filter).adapter = adapter

        // The last-week request wins over the filter request. It is consumed once, so a later
        // resume falls through to the other branches.
        if (isLastWeekRequested) {
            selectLastWeek();
            logFirebaseEvent(Bundle(),getString(R.string.load_report_notification),this);
            isLastWeekRequested = false;
        } else if (isFilterRequested) {
            selectToday();
        } else {
            // With no request, the spinner opens on the monthly entry at position 2.
            findViewById<AppCompatSpinner>(R.id.spinner_filter).setSelection(2)
            isFilterRequested = false;
        }

        // The listener is set after the starting selection above. Each branch logs its own event
        // and hides or shows the custom date fields before loading.
        findViewById<AppCompatSpinner>(R.id.spinner_filter).onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, id: Long) {
                when (position) {
                    // Today: the label shows only today's date, and the range comes from
                    // DateUtils' start and end of today.
                    0 -> {
                        logFirebaseEvent(
                            Bundle(),
                            getString(R.string.load_todays_report),
                            this@CollectionReportsActivity
                        )
                        val calendar = Calendar.getInstance()
                        findViewById<TextView>(R.id.text_selected_dates).text =
                            DateUtils.formatDate(
                                calendar[Calendar.YEAR],
                                calendar[Calendar.MONTH],
                                calendar[Calendar.DAY_OF_MONTH]
                            )
                        findViewById<LinearLayout>(R.id.layout_dates).visibility = View.GONE

                        val startDate = DateUtils.getTodayStartMillis()
                        val endDate = DateUtils.getTodayEndMillis()
                        viewModel.loadTransactions(startDate, endDate)
                    }

                    // Last week: the same Monday-to-Sunday calculation and label as
                    // selectLastWeek.
                    1 -> {
                        logFirebaseEvent(
                            Bundle(),
                            getString(R.string.load_lastweek_filter),
                            this@CollectionReportsActivity
                        )
                        findViewById<LinearLayout>(R.id.layout_dates).visibility = View.GONE
                        val calendar = Calendar.getInstance()

                        calendar.firstDayOfWeek = Calendar.MONDAY
                        calendar[Calendar.DAY_OF_WEEK] = calendar.firstDayOfWeek
                        calendar.add(
                            Calendar.DAY_OF_WEEK, -1
                        )
                        calendar[Calendar.HOUR_OF_DAY] = 0
                        calendar.clear(Calendar.MINUTE)
                        calendar.clear(Calendar.SECOND)
                        calendar.clear(Calendar.MILLISECOND)
                        calendar[Calendar.DAY_OF_WEEK] = Calendar.MONDAY


                        val start: Long = calendar.timeInMillis
                        val startTime: String =
                            DateUtils.formatDate(
                                calendar[Calendar.YEAR],
                                calendar[Calendar.MONTH],
                                calendar[Calendar.DAY_OF_MONTH]
                            )
                        calendar.add(Calendar.WEEK_OF_YEAR, 1)
                        calendar.add(Calendar.SECOND, -1)
                        val end: Long = calendar.timeInMillis
                        val endTime: String =
                            DateUtils.formatDate(
                                calendar[Calendar.YEAR],
                                calendar[Calendar.MONTH],
                                calendar[Calendar.DAY_OF_MONTH]
                            )
                        findViewById<TextView>(R.id.text_selected_dates).text = "$startTime-$endTime"
                        viewModel.loadTransactions(start, end)
                    }

                    // Last month: the range runs from the same day one month ago at 00:00:00 to
                    // the end of today. The start label is computed before the end label, but the
                    // label shows start then end.
                    2 -> {
                        logFirebaseEvent(
                            Bundle(),
                            getString(R.string.load_month_filter),
                            this@CollectionReportsActivity
                        )
                        findViewById<LinearLayout>(R.id.layout_dates).visibility = View.GONE
                        val calendar = Calendar.getInstance()

                        // Set end date as current date
                        val endTime: String = DateUtils.formatDate(
                            calendar[Calendar.YEAR],
                            calendar[Calendar.MONTH],
                            calendar[Calendar.DAY_OF_MONTH]
                        )

                        // Subtract one month for start date
                        calendar.add(Calendar.MONTH, -1)
                        // Calendar.add clamps the day when the earlier month is shorter. For
                        // example, 31 March becomes 28 or 29 February, and 15 May becomes 15
                        // April.
                        val startYear = calendar[Calendar.YEAR]
                        val startMonth = calendar[Calendar.MONTH]
                        val startDay = calendar[Calendar.DAY_OF_MONTH]

                        val startTime: String = DateUtils.formatDate(startYear, startMonth, startDay)

                        // Construct the final output
                        val finalTime = "$startTime - $endTime"
                        findViewById<TextView>(R.id.text_selected_dates).text = finalTime
                        // Resets the time of the start date to midnight. Without this, the start
                        // would keep the current hour and minute.
                        calendar.set(startYear, startMonth, startDay, 0, 0, 0)
                        calendar.set(Calendar.MILLISECOND, 0)
                        val start = calendar.timeInMillis
                        viewModel.loadTransactions(start, DateUtils.getTodayEndMillis())
                    }

                    // Custom: shows the date fields. setupDatePickers then defaults both dates to
                    // today and loads that single day.
                    3 -> {
                        logFirebaseEvent(
                            Bundle(),
                            getString(R.string.load_custom_filter),
                            this@CollectionReportsActivity
                        )
                        findViewById<LinearLayout>(R.id.layout_dates).visibility = View.VISIBLE
                        setupDatePickers()
                    }
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {}
        }
    }

    /**
     * The toolbar becomes the support action bar. Its navigation click goes to this activity's
     * onClick.
     */
    private fun setupToolbar() {
        (findViewById<Toolbar>(R.id.toolbar_report)).title = getString(R.string.collection_report)
        findViewById<Toolbar>(R.id.toolbar_report).setTitleTextColor(
            ContextCompat.getColor(
                this, R.color.colorPrimary
            )
        )
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_report))
        findViewById<Toolbar>(R.id.toolbar_report).setNavigationIcon(R.drawable.backarrow_green)
        findViewById<Toolbar>(R.id.toolbar_report).setNavigationOnClickListener(this)
    }

    /**
     * Only the toolbar navigation click is registered with this listener. The when goes back when
     * the clicked view's id is View.NO_ID, and any other id does nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            View.NO_ID -> onBackPressed()
        }
    }

    /**
     * Creates a new layout manager and adapter each time it is called, bound to the list the view
     * model holds at that moment.
     */
    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
        adapter = ReportTableAdapter(this, viewModel.transactions.value)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
    }

    /**
     * Resets the custom range to today. It fills both date fields and the range label, then loads
     * that day immediately.
     */
    private fun initDefaultDates() {
        val calendar = Calendar.getInstance()
        fromYear = calendar[Calendar.YEAR]
        fromMonth = calendar[Calendar.MONTH]
        fromDay = calendar[Calendar.DAY_OF_MONTH]
        toYear = fromYear
        toMonth = fromMonth
        toDay = fromDay

        // The from value is the start of its day and the to value is the end of its day, so a
        // single chosen date covers the whole day.
        fromMillis = DateUtils.getStartOfDayMillis(fromYear, fromMonth, fromDay)
        toMillis = DateUtils.getEndOfDayMillis(toYear, toMonth, toDay)

        findViewById<TextInputEditText>(R.id.edit_from_date)
            .setText(DateUtils.formatDate(fromYear, fromMonth, fromDay))
        findViewById<TextInputEditText>(R.id.edit_to_date)
            .setText(DateUtils.formatDate(toYear, toMonth, toDay))
        findViewById<TextView>(R.id.text_selected_dates).text =
            findViewById<TextInputEditText>(R.id.edit_from_date).text.toString() + " - " + findViewById<TextInputEditText>(
                R.id.edit_to_date
            ).text
        viewModel.loadTransactions(fromMillis, toMillis)
    }

    /**
     * Each picker callback only updates its millis field and its text field. The text watchers
     * added below notice the text change and reload with the current fromMillis and toMillis.
     */
    private fun setupDatePickers() {
        // "From Date" Picker
        initDefaultDates()

        // The from picker opens on the current from date and cannot go past the present moment.
        findViewById<TextInputEditText>(R.id.edit_from_date).setOnClickListener {
            val datePicker = DatePickerDialog(this, { _, year, month, day ->
                fromYear = year
                fromMonth = month
                fromDay = day
                fromMillis = DateUtils.getStartOfDayMillis(fromYear, fromMonth, fromDay)
                findViewById<TextInputEditText>(R.id.edit_from_date)
                    .setText(DateUtils.formatDate(year, month, day))
            }, fromYear, fromMonth, fromDay)
            datePicker.datePicker.maxDate = Date().time
            datePicker.show()
        }

        // "To Date" Picker
        findViewById<TextInputEditText>(R.id.edit_to_date).setOnClickListener {
            // The to picker is also capped at now. Its minDate is fromMillis, so the to date
            // cannot be set before the current from date.
            val datePicker =
                DatePickerDialog(this, { _, year, month, day ->
                    toYear = year
                    toMonth = month
                    toDay = day
                    toMillis = DateUtils.getEndOfDayMillis(toYear, toMonth, toDay)
                    findViewById<TextInputEditText>(R.id.edit_to_date)
                        .setText(DateUtils.formatDate(year, month, day))
                }, toYear, toMonth, toDay)
            datePicker.datePicker.maxDate = Date().time
            datePicker.datePicker.minDate = fromMillis
            datePicker.show()
        }
        // Reloads whenever the from text changes, once both millis fields are non-zero. It also
        // rewrites the range label as "from - to".
        findViewById<TextInputEditText>(R.id.edit_from_date).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable) {
                if (fromMillis != 0L && toMillis != 0L) {
                    viewModel.loadTransactions(fromMillis, toMillis)
                    findViewById<TextView>(R.id.text_selected_dates).text =
                        findViewById<TextInputEditText>(R.id.edit_from_date).text.toString() + " - " + findViewById<TextInputEditText>(
                            R.id.edit_to_date
                        ).text
                }
            }
        })

        // Mirrors the from watcher, so a change to either date reloads the same pair of millis.
        findViewById<TextInputEditText>(R.id.edit_to_date).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable) {
                if (fromMillis != 0L && toMillis != 0L) {
                    viewModel.loadTransactions(fromMillis, toMillis)
                    findViewById<TextView>(R.id.text_selected_dates).text =
                        findViewById<TextInputEditText>(R.id.edit_from_date).text.toString() + " - " + findViewById<TextInputEditText>(
                            R.id.edit_to_date
                        ).text
                }
            }
        })

    }

    /**
     * Sets a view's width to a percentage of the screen width minus DensityUtils.dpToPx(32, this).
     * Integer division drops fractions. For example, if that value is 96 on a 1080-pixel screen,
     * 25 percent gives (1080 - 96) * 25 / 100 = 246.
     */
    private fun setViewWidthPercent(view: View, percent: Int) {
        val displayMetrics = resources.displayMetrics
        val width = (displayMetrics.widthPixels - DensityUtils.dpToPx(32, this)) * percent / 100
        val params = view.layoutParams
        params.width = width
        view.layoutParams = params
    }

    /**
     * Builds one slice per payment-mode row, sized by its share of totalAmount. The colors list is
     * filled in step with the entries, so each slice takes the color added on the same pass.
     */
    private fun drawPieChart(reports: ArrayList<PaymentModeAmount>) {
        val entries = ArrayList<PieEntry>()
        val colors = ArrayList<Int>()
        for (report in reports) {
            // Each share is a percentage. For example, amounts of 300 and 100 against a total of
            // 400 give slices of 75 and 25.
            val percent = (report.amount.toFloat()) / (totalAmount.toFloat()) * 100
            entries.add(PieEntry(percent))
            val mode = report.paymentMode
            // The mode name is matched without regard to case against Cash, UPI, Wallet and PoS.
            // Any other mode gets the neutral color.
            if (mode.equals("Cash", ignoreCase = true))
                colors.add(resources.getColor(R.color.cashColor))
            else if (mode.equals("UPI", ignoreCase = true))
                colors.add(resources.getColor(R.color.upiColor))
            else if (mode.equals("Wallet", ignoreCase = true))
                colors.add(resources.getColor(R.color.walletColor))
            else if (mode.equals("PoS", ignoreCase = true))
                colors.add(resources.getColor(R.color.posColor))
            else
                colors.add(resources.getColor(R.color.neutralColor))
        }

        // Given an empty label; the legend is also switched off further down.
        val set = PieDataSet(entries, "")
        set.colors = colors
        // A value text size of zero hides the percentage numbers on the slices.
        set.valueTextSize = 0f
        set.sliceSpace = 5f

        val data = PieData(set)

        val chart = findViewById<PieChart>(R.id.chart)
        chart.isRotationEnabled = false
        val description = Description()
        description.text = ""
        chart.description = description
        // The hole and the transparent circle both use a radius of 60, leaving a ring with a large
        // rupee sign in the middle.
        chart.transparentCircleRadius = 60f
        chart.centerText = "\u20b9"
        chart.setCenterTextColor(resources.getColor(R.color.light_gray))
        chart.setCenterTextSize(64f)
        chart.holeRadius = 60f
        chart.data = data
        chart.setHoleColor(Color.TRANSPARENT)
        val legend = chart.legend
        legend.isEnabled = false
        // Adds a shadow to the paint the chart's renderer uses to draw the slices.
        chart.renderer.paintRender.setShadowLayer(
            2f, 0f, 12f, ContextCompat.getColor(
                this, R.color.blackShadow
            )
        )
        // Animates both axes over 1500 ms each time a new result is drawn; invalidate then
        // requests a redraw.
        chart.animateXY(1500, 1500)
        chart.invalidate()
    }

}
