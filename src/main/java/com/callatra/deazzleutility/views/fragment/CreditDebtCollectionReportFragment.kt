/*
 * Shows a report of credit and debit amounts: a grouped bar chart comparing four weeks of expense
 * against four weeks of income, and a list of per-gateway amounts. The fragment reads everything
 * from a DashboardViewModel shared with its host activity. onViewCreated asks that model to load
 * transactions and the portfolio, then observes its LiveData. Week records feed drawBarChart, the
 * credit and debit totals feed binding variables, and the gateway history feeds the list adapter.
 * An empty history sends the user to HomeActivity and closes the current activity.
 */
package com.callatra.deazzleutility.views.fragment

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.callatra.deazzleutility.BR
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.adapter.ReportAdapter
import com.callatra.deazzleutility.binding.FragmentStartupReportCreditdebitCollectionBinding
import com.callatra.deazzleutility.data.GatewayAmount
import com.callatra.deazzleutility.data.WeekSummary
import com.callatra.deazzleutility.util.AppUtils
import com.callatra.deazzleutility.util.DateUtils
import com.callatra.deazzleutility.viewmodel.DashboardViewModel
import com.callatra.deazzleutility.views.activity.HomeActivity
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import kotlinx.android.synthetic.main.fragment_startup_report_creditdebit_collection.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.text.DecimalFormat
import java.util.Calendar

class CreditDebtCollectionReportFragment : Fragment() {

    /**
     * Scoped to the activity by Koin, so the loaded data is shared with other fragments on the
     * same activity.
     */
    private val viewModel by sharedViewModel<DashboardViewModel>()
    /**
     * Stays null until the first non-empty history arrives, so the safe call in the history
     * observer does nothing before then.
     */
    private var adapter: ReportAdapter? = null
    /**
     * Reset to zero and rebuilt from the item amounts on each non-empty history emission.
     */
    private var total: Double = 0.0
    private lateinit var binding: FragmentStartupReportCreditdebitCollectionBinding

    companion object {
        fun newInstance() = CreditDebtCollectionReportFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_startup_report_creditdebit_collection, container, false
        )

        // Seeds the layout with the current LiveData values; the observers in onViewCreated keep
        // them up to date afterwards.
        binding.setChartData(viewModel)
        binding.setEarnings(viewModel.creditTotal.value)
        binding.setReferralAmount(viewModel.debitTotal.value)

        AppUtils.logFirebaseEvent(
            Bundle(),
            "load_infopane_bank_gateways",
            context
        )

        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requireActivity().window.statusBarColor = resources.getColor(R.color.lightGray)
        }

        // An extra of 1 on the launching intent hides the dashboard button; a missing extra
        // defaults to 0 and shows it.
        if (requireActivity().intent.getIntExtra("whichToOpen", 0) == 1){
            btnGoToDashboard_both.visibility = View.GONE
        }else{
            btnGoToDashboard_both.visibility = View.VISIBLE
        }

        btnGoToDashboard_both.setOnClickListener {
            AppUtils.logFirebaseEvent(
                Bundle(),
                "select_home_infopane",
                context
            )

            Intent(context, HomeActivity::class.java).also {
                startActivity(it)
                requireActivity().finish()
            }
        }

        // The start of the loaded range is the same day of the month, one month back, at 00:00:00.
        // For example, today 15 March gives 15 February at midnight.
        val firstDateOfCurrentMonth = Calendar.getInstance()
        firstDateOfCurrentMonth.add(Calendar.MONTH, -1)
        firstDateOfCurrentMonth.set(
            firstDateOfCurrentMonth.get(Calendar.YEAR),
            firstDateOfCurrentMonth.get(Calendar.MONTH),
            firstDateOfCurrentMonth.get(Calendar.DATE),
            0, 0, 0
        )

        // Calendar.set leaves milliseconds untouched, so dividing by 1000 and multiplying back
        // truncates them to a whole second.
        viewModel.loadTransactions(firstDateOfCurrentMonth.timeInMillis / 1000 * 1000, DateUtils.getTodayEndMillis())

        // The axes and legend are configured once here, before any records arrive to be drawn.
        setupBarChart()
        viewModel.loadPortfolio()

        viewModel.records.observe(viewLifecycleOwner, androidx.lifecycle.Observer<ArrayList<WeekSummary>> { records ->
            if (records.isNotEmpty()) {
                barchart_credit_debit.visibility = View.VISIBLE
                drawBarChart(records)
            } else {
                barchart_credit_debit.visibility = View.GONE
            }
        })


        // Binding variable ids are passed as raw values
        viewModel.creditTotal.observe(viewLifecycleOwner, androidx.lifecycle.Observer<Double> { earnings ->
            binding.setVariable(BR.debitAmount, earnings)
        })

        viewModel.debitTotal.observe(viewLifecycleOwner, androidx.lifecycle.Observer<Double> { referral ->
            binding.setVariable(BR.creditAmount, referral)
        })

        // An empty list shows the no-records text and then leaves for HomeActivity, so this screen
        // is only kept when at least one gateway amount exists.
        viewModel.history.observe(viewLifecycleOwner, androidx.lifecycle.Observer<ArrayList<GatewayAmount>> { items ->
            if (items.size == 0) {
                tv_no_records_credit_debit.visibility = View.VISIBLE

                Intent(context, HomeActivity::class.java).also {
                    startActivity(it)
                    requireActivity().finish()
                }

            } else {
                tv_no_records_credit_debit.visibility = View.GONE
                total = 0.0
                items.forEach { total += it.amount }
                setupRecyclerView()
            }

            // Runs in both branches. After setupRecyclerView it passes the same list the new
            // adapter was built with.
            adapter?.setReportList(items)
        })
    }

    private fun setupBarChart() {
        barchart_credit_debit.description.isEnabled = false

        val xAxis = barchart_credit_debit.xAxis
        val YAxis = barchart_credit_debit.axisLeft

        YAxis.axisMinimum = 0f

        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.granularity = 1f
        xAxis.setCenterAxisLabels(true)
        xAxis.isGranularityEnabled = true
        xAxis.setDrawGridLines(false)
        xAxis.setLabelCount(4, false)

        val rightAxis = barchart_credit_debit.axisRight
        rightAxis.setDrawGridLines(false)
        rightAxis.isEnabled = false

        barchart_credit_debit.axisLeft.setDrawGridLines(false)

        val legend = barchart_credit_debit.legend
        legend.isEnabled = false
    }

    private fun setupRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(context)

        rvCreditDebitDetails.layoutManager = linearLayoutManager

        // This runs on every non-empty history emission, so the guard keeps dividers from stacking
        // on the same RecyclerView.
        if (rvCreditDebitDetails.itemDecorationCount == 0) {
            rvCreditDebitDetails.addItemDecoration(
                DividerItemDecoration(
                    rvCreditDebitDetails.context,
                    linearLayoutManager.orientation
                )
            )
        }

        var maxTotal = 0
        viewModel.history.value!!.forEach {
            if (maxTotal < it.amount) {
                maxTotal = it.amount.toInt()
                val gateway = it.gateway!!
            }
        }

        // A new adapter is built and attached each time, using the current history value, which
        // the observer has just confirmed is non-empty.
        adapter = ReportAdapter(requireContext(), viewModel.history.value as ArrayList<GatewayAmount>)
        rvCreditDebitDetails.adapter = adapter

    }

    /**
     * Expects at least eight records with non-null sums. Indices 0 to 3 become the expense bars
     * and indices 4 to 7 the income bars. Fewer records throw an index error.
     */
    private fun drawBarChart(records: ArrayList<WeekSummary>) {
        val sumValues: ArrayList<BarEntry> = arrayListOf()
        val creditValues: ArrayList<BarEntry> = arrayListOf()
        for (i in 0..3) {
            creditValues.add(BarEntry(i.toFloat(), records[i].sum!!.toFloat()))
        }

        for (i in 4..7) {
            // Income entries are shifted down by 4 so that both datasets share x positions 0 to 3
            // and can be grouped together.
            sumValues.add(BarEntry(i.minus(4).toFloat(), records[i].sum!!.toFloat()))
        }


        val group2 = BarDataSet(sumValues, "Income")
        group2.color = ContextCompat.getColor(requireActivity(), R.color.green)

        val group1 = BarDataSet(creditValues, "Expense")
        group1.color = ContextCompat.getColor(requireActivity(), R.color.error_red)


        // Dataset order sets the order of bars inside each group, so income is drawn left of
        // expense.
        val barData = BarData(group2, group1)


        barchart_credit_debit.xAxis.valueFormatter =
            IndexAxisValueFormatter(records.takeLast(4).map { it.week!!.replace("-", "-\n") })

        barchart_credit_debit.data = barData

        barData.barWidth = 0.2f // x2 dataset

        barData.valueFormatter = ReportValueFormatter()
        val groupSpace = 0.4f
        val barSpace = 0.06f

        val groupCount = 4
        val startYear = 0

        barchart_credit_debit.xAxis.axisMinimum = startYear.toFloat()

        // Group width is (barWidth + barSpace) × datasets + groupSpace, here (0.2 + 0.06) × 2 +
        // 0.4 = 0.92. Four groups therefore end the axis at 3.68.
        val gw = barchart_credit_debit.barData.getGroupWidth(groupSpace, barSpace)
        val endYear = startYear + gw * groupCount
        barchart_credit_debit.xAxis.axisMaximum = endYear

        // Grouping must come after barWidth and the axis range are set, because it moves entries
        // to new x positions starting from 0.
        barchart_credit_debit.groupBars(0f, groupSpace, barSpace)

        barchart_credit_debit.fitBars = true
        barchart_credit_debit.invalidate()
        barchart_credit_debit.refreshDrawableState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    //A custom formatter is used to add a comma to the values on the chart
    inner class ReportValueFormatter() : ValueFormatter() {
        private val mFormat: DecimalFormat =
            DecimalFormat("###,###,###,##0.0")

        /**
         * Positive values get grouping commas and one decimal, so 1234567.8 becomes "1,234,567.8".
         * Zero or negative values return an empty label, leaving empty bars unlabelled.
         */
        override fun getFormattedValue(value: Float): String {
            return if (value > 0) {
                mFormat.format(value.toDouble())
            } else {
                ""
            }
        }
    }
}
