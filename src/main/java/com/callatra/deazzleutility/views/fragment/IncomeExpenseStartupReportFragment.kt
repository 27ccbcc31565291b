/*
 * Shows a weekly income and expense report from the activity-scoped DashboardViewModel as a
 * grouped bar chart, a list of week rows and two data-bound totals. onCreateView inflates the
 * binding layout and gives it the view model and the current totals. onViewCreated configures the
 * chart once, asks the view model to load its data, then observes records and both totals. Each
 * non-empty records emission is read as two blocks of four weeks: entries 0 to 3 and entries 4 to
 * 7. Both populateChart and setupRecyclerView pair these blocks by position.
 */
package com.callatra.deazzleutility.views.fragment

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.callatra.deazzleutility.BR
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.adapter.WeeklyIncomeExpenseAdapter
import com.callatra.deazzleutility.binding.FragmentStartupReportIncomeExpenseBinding
import com.callatra.deazzleutility.data.WeekSummary
import com.callatra.deazzleutility.util.AppUtils
import com.callatra.deazzleutility.viewmodel.DashboardViewModel
import com.callatra.deazzleutility.views.activity.HomeActivity
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.google.gson.JsonObject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.text.DecimalFormat

class IncomeExpenseStartupReportFragment : Fragment() {

    /**
     * Assigned in onCreateView, so the observers in onViewCreated can use it. It is reassigned
     * each time the view is recreated.
     */
    private lateinit var binding: com.callatra.deazzleutility.binding.FragmentStartupReportIncomeExpenseBinding

    /**
     * Koin scopes this view model to the host activity, so its LiveData and totals outlive this
     * fragment's view.
     */
    private val viewModel by sharedViewModel<DashboardViewModel>()
    /**
     * Replaced by a new instance on every non-empty records emission, not updated in place.
     */
    private lateinit var adapter: WeeklyIncomeExpenseAdapter
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_startup_report_income_expense,
            container, false
        )

        // These starting values only cover the first draw. The total observers in onViewCreated
        // overwrite the same binding variables whenever the totals change.
        binding.setSummary(viewModel)
        binding.setDebitAmount(viewModel.creditTotal.value)
        binding.setCreditAmount(viewModel.debitTotal.value)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity!!.window.statusBarColor = resources.getColor(R.color.lightGray)
        }
        // The value 3 hides the dashboard button. The default of 0, and any other value, shows it.
        val whichToOpen = activity!!.intent.getIntExtra("whichToOpen", 0)
        AppUtils.logFirebaseEvent(Bundle(), "load_infopane_bank", context)
        if (whichToOpen==3){
            requireView().findViewById<AppCompatButton>(R.id.btnGoToDashboard_bank).visibility = View.GONE
        }
        else{
            requireView().findViewById<AppCompatButton>(R.id.btnGoToDashboard_bank).visibility = View.VISIBLE
        }
        requireView().findViewById<AppCompatButton>(R.id.btnGoToDashboard_bank).setOnClickListener {
            AppUtils.logFirebaseEvent(Bundle(), "select_home_infopane", context)
            val openHome = Intent(context, HomeActivity::class.java)
            startActivity(openHome)
            // Finishing the host activity after starting HomeActivity removes this report from the
            // back stack.
            activity!!.finish()
        }

        // The axes are styled before loadPortfolio is called, so the chart is configured before
        // any records can reach populateChart.
        setupChart()
        viewModel.loadPortfolio()
        viewModel.records.observe(viewLifecycleOwner, Observer {
            // An empty list only hides the chart. The list keeps whatever adapter it had before.
            if (!it.isEmpty()){
                requireView().findViewById<BarChart>(R.id.barchartBank).visibility = View.VISIBLE
                populateChart(it)
                setupRecyclerView(it)
            }
            else{
                requireView().findViewById<BarChart>(R.id.barchartBank).visibility = View.GONE
            }
        })

        viewModel.creditTotal.observe(viewLifecycleOwner, Observer {
            binding.setVariable(BR.debitAmount, it)
        })
        viewModel.debitTotal.observe(viewLifecycleOwner, Observer {
            binding.setVariable(BR.creditAmount, it)
        })

    }

    /**
     * Reads records at indices 0 through 7 and dereferences each sum and week with !!, so it
     * expects at least eight entries with non-null fields. The first four become the Expense set
     * and the next four the Income set. Both sets restart x at 0 so that matching weeks share a
     * group.
     */
    private fun populateChart(records: ArrayList<WeekSummary>) {
        var xAxis = 0f
        var income: MutableList<BarEntry> = ArrayList()
        var expense: MutableList<BarEntry> = ArrayList()
        for (i in 0..3) {
            val data = records[i]
            expense.add(BarEntry(xAxis, data.sum!!.toFloat()))
            xAxis += 1.0f
        }
        xAxis = 0.0f
        for (i in 4..7) {
            val data = records[i]
            income.add(BarEntry(xAxis, data.sum!!.toFloat()))
            xAxis += 1.0f
        }

        val set1 = BarDataSet(income, "Income")
        set1.setColor(ContextCompat.getColor(activity!!, R.color.green))
        val set2 = BarDataSet(expense, "Expense")
        set2.setColor(ContextCompat.getColor(activity!!, R.color.error_red))

        val data = BarData(set1, set2)

        // Labels come only from the first four weeks. Replacing each hyphen with a hyphen plus a
        // newline splits a range label onto two lines.
        requireView().findViewById<BarChart>(R.id.barchartBank).xAxis.valueFormatter =
            IndexAxisValueFormatter(records.take(4).map { it.week!!.replace("-", "-\n") })
        requireView().findViewById<BarChart>(R.id.barchartBank).data = data
        // Group width is 2 sets × (0.2 + 0.06) + 0.4 = 0.92. With four groups the x axis ends at
        // 3.68.
        val groupSpace = 0.4f
        val barSpace = 0.06f
        val barWidth = 0.2f
        data.barWidth = barWidth
        data.setValueFormatter(DecimalValueFormatter())

        requireView().findViewById<BarChart>(R.id.barchartBank).xAxis.axisMinimum = 0f
        requireView().findViewById<BarChart>(R.id.barchartBank).xAxis.axisMaximum =
            0 + requireView().findViewById<BarChart>(R.id.barchartBank).barData.getGroupWidth(
                groupSpace,
                barSpace
            ) * 4
        // groupBars repositions the bars that were placed at x 0 to 3 so that each group starts at
        // 0 and takes up 0.92 units. It must run after data and barWidth are set.
        requireView().findViewById<BarChart>(R.id.barchartBank).groupBars(0f, groupSpace, barSpace)
        requireView().findViewById<BarChart>(R.id.barchartBank).setFitBars(true)
        requireView().findViewById<BarChart>(R.id.barchartBank).invalidate()
        requireView().findViewById<BarChart>(R.id.barchartBank).refreshDrawableState()

    }

    /**
     * Builds one JSON row per week. Each row takes weekdate and debit_amount from records 0 to 3,
     * and credit_amount from the record four positions later.
     */
    private fun setupRecyclerView(records: ArrayList<WeekSummary>) {
        val layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvCreditDebitbank).layoutManager = layoutManager
        // Because this runs on every emission, the divider is added only when none is present, so
        // dividers do not stack up.
        if (requireView().findViewById<RecyclerView>(R.id.rvCreditDebitbank).itemDecorationCount == 0)
        requireView().findViewById<RecyclerView>(R.id.rvCreditDebitbank)
            .addItemDecoration(DividerItemDecoration(
                requireView().findViewById<RecyclerView>(R.id.rvCreditDebitbank).context,
                layoutManager.orientation
            ))
        var adapterData = ArrayList<JsonObject>()
        val concatData = ArrayList<JsonObject>()
// concat data on index base
        records.take(4).forEach {
            val data = JsonObject()
            data.addProperty("weekdate", it.week)
            data.addProperty("debit_amount", it.sum)
            concatData.add(data)
        }

        // credit amounts follow the four debit entries
        var i = 0
        // The counter i walks 0 to 3 alongside concatData. For example, row 1 receives the sum
        // from records[5].
        concatData.forEach {
            it.addProperty("credit_amount", records[i++ + 4].sum)
        }
        adapterData.addAll(concatData)
        adapter = WeeklyIncomeExpenseAdapter(context!!, adapterData)
        requireView().findViewById<RecyclerView>(R.id.rvCreditDebitbank).adapter = adapter
    }

    /**
     * Only styles the chart. Label count 4 with centered labels matches the four week groups that
     * populateChart draws.
     */
    private fun setupChart() {
        requireView().findViewById<BarChart>(R.id.barchartBank).description.isEnabled = false
        val chart = requireView().findViewById<BarChart>(R.id.barchartBank).xAxis
        val axisLeft = requireView().findViewById<BarChart>(R.id.barchartBank).axisLeft
        axisLeft.axisMinimum = 0f
        chart.position = XAxis.XAxisPosition.BOTTOM
        chart.granularity = 1f
        chart.isCenterAxisLabels = true
        chart.isGranularityEnabled = true
        chart.setDrawGridLines(false)
        chart.setLabelCount(4, false)
        val rightAxis: YAxis = requireView().findViewById<BarChart>(R.id.barchartBank).axisRight
        rightAxis.setDrawGridLines(false)
        rightAxis.setEnabled(false)
        requireView().findViewById<BarChart>(R.id.barchartBank).getAxisLeft().setDrawGridLines(false)
        requireView().findViewById<BarChart>(R.id.barchartBank).legend.isEnabled = false
    }

    /**
     * Hides labels on zero or negative bars. A value of 1234.5 is shown as 1,234.5 with one
     * decimal place, and the grouping separator follows the default locale.
     */
    inner class DecimalValueFormatter : ValueFormatter() {
        private val formatter = DecimalFormat("###,###,###,##0.0")
        override fun getFormattedValue(value: Float): String {
            return if (value > 0) formatter.format(value.toDouble()) else ""
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    companion object {

        /**
         * Takes no arguments. The fragment reads whichToOpen from the host activity's intent
         * instead.
         */
        fun newInstance() = IncomeExpenseStartupReportFragment()
    }
}
