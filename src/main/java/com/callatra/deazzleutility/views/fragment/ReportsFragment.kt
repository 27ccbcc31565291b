/*
 * Shows four report summary cards in a two-column grid and opens the matching report screen when a
 * card is chosen. onCreateView inflates the data-bound layout. onViewCreated builds the four
 * ReportSummary objects, attaches LiveData observers that copy totals from the view models into
 * them and refresh the adapter, and starts the loads. Only after that does it create the adapter
 * over the card list. A total-counts observer picks which of three extra cards is visible and
 * stores a whichToOpen code that their click listeners pass to ReportInfoPenActivity. onResume
 * reloads the weekly summary and the gateway list, so the cards refresh each time the screen
 * returns.
 */
package com.callatra.deazzleutility.views.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.callatra.deazzleutility.BR
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.binding.FragmentReportsBinding
import com.callatra.deazzleutility.data.GatewayAmount
import com.callatra.deazzleutility.data.ReportSummary
import com.callatra.deazzleutility.listener.IntListener
import com.callatra.deazzleutility.adapter.ReportCardAdapter
import com.callatra.deazzleutility.util.AppUtils
import com.callatra.deazzleutility.util.DateUtils
import com.callatra.deazzleutility.viewmodel.DashboardViewModel
import com.callatra.deazzleutility.viewmodel.IncomeViewModel
import com.callatra.deazzleutility.viewmodel.SummaryViewModel
import com.callatra.deazzleutility.views.activity.CollectionReportsActivity
import com.callatra.deazzleutility.views.activity.PGCollectionSettlementReportActivity
import com.callatra.deazzleutility.views.activity.ReportInfoPenActivity
import com.callatra.deazzleutility.views.activity.TrendLineReportActivity
import com.callatra.deazzleutility.views.activity.WeeklyReportActivity
import com.oblalia.deazzlesdk.dao.TotalCounts
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.util.Calendar

/**
 * Also serves as the IntListener handed to the adapter, so card selections arrive in onSelected.
 */
class ReportsFragment : Fragment(), IntListener {
    private lateinit var binding: FragmentReportsBinding
    /**
     * Created only at the end of onViewCreated. The observers call adapter?., so a callback before
     * then updates only its ReportSummary and skips the refresh.
     */
    var adapter: ReportCardAdapter? = null
        private set
    /**
     * sharedViewModel scopes these two to the host activity, so other fragments of that activity
     * that ask the same way get the same instances.
     */
    private val reportcardsviewmodel by sharedViewModel<IncomeViewModel>()
    private val viewModel by sharedViewModel<DashboardViewModel>()
    private val weeklyReportModel by inject<SummaryViewModel>()
    /**
     * The cards in display order; their positions 0 to 3 are the indexes openReport switches on.
     */
    private val items: ArrayList<ReportSummary> = arrayListOf()
    /**
     * Stays 0 until a totalCount update sets 1, 2 or 3; all three extra card listeners read it at
     * click time.
     */
    private var whichToOpen=0
    /**
     * Sum of gateway amounts from the latest non-empty items update.
     */
    private var totalAmount=0.0
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val firebasebundle = Bundle()
        // Logs the load_report_list event with an empty bundle each time the view is created.
        AppUtils.logFirebaseEvent(firebasebundle, "load_report_list", context)
        val root: FragmentReportsBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_reports, container, false)
        // Kept in the lateinit field because the debit and credit observers in onViewCreated write
        // binding variables later; onViewCreated runs after this, so the field is set by then.
        binding = root
        root.setSummary(viewModel)
        // These pass the totals as the LiveData holds them at this moment. Later changes reach the
        // binding only through the debitTotal and creditTotal observers, which set the debitAmount
        // and creditAmount variables.
        root.setBalanceAmount(viewModel.creditTotal.value)
        root.setLimitAmount(viewModel.debitTotal.value)
        return root.root
    }

    override fun onResume() {
        super.onResume()
        // Repeats the summary and gateway loads on every resume, so the first resume after
        // onViewCreated loads both a second time.
        weeklyReportModel.loadSummary()
        val calendar = Calendar.getInstance()
        // Steps back one month, then zeroes hour, minute and second while keeping year, month and
        // day, which gives local midnight of the same day last month. On the 31st, Calendar clamps
        // the day to the previous month's last day. The six-field set leaves MILLISECOND as it is,
        // so this start keeps the current millisecond, unlike the copy in onViewCreated.
        calendar.add(Calendar.MONTH, -1)
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(
            Calendar.MONTH), calendar.get(
            Calendar.DAY_OF_MONTH), 0, 0, 0)
        val start = calendar.timeInMillis

        // The range runs from that start to the end of today as DateUtils reports it; results
        // arrive through the items observer registered in onViewCreated.
        reportcardsviewmodel.loadItems(start, DateUtils.getTodayEndMillis())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.rvItems)
        val collectionReport = ReportSummary()
        collectionReport.setReportTitle(R.string.collection_report)


        // Collection card: previous-month QR income fills the first slot and POS income fills the
        // second. Each load starts right after its observer is attached.
        reportcardsviewmodel.qrIncome.observe(this, ItemTitleObserver(collectionReport))

        reportcardsviewmodel.loadQrIncome(
            AppUtils.getPreviousMonthBounds()["end"],
            AppUtils.getPreviousMonthBounds()["start"], null)
        reportcardsviewmodel.posIncome.observe(this, ItemSubtitleObserver(collectionReport))
        reportcardsviewmodel.loadPosIncome(
            AppUtils.getPreviousMonthBounds()["end"],
            AppUtils.getPreviousMonthBounds()["start"], null)

        val weeklyReport = ReportSummary()
        weeklyReport.setReportTitle(R.string.weekly_report_toolbar)
        // Weekly card: firstTotal fills the first slot and secondTotal the second. Each update
        // rewrites one slot of the shared card object and then refreshes the whole adapter.
        weeklyReportModel.firstTotal.observe(this, object : Observer<Double> {
            override fun onChanged(t: Double){
                val rupeeSymbol = getString(R.string.rupee_sign)
                weeklyReport.setReportTitleOneAmount(rupeeSymbol + " " + AppUtils.formatAmount(t));
                adapter?.notifyDataSetChanged()

            }
        })
        weeklyReportModel.secondTotal.observe(this, object : Observer<Double> {
            override fun onChanged(t: Double) {
                val rupeeSymbol = getString(R.string.rupee_sign)
                weeklyReport.setReportTitleSecondAmount(rupeeSymbol + " " + AppUtils.formatAmount(t));
                adapter?.notifyDataSetChanged()
            }
        })
        weeklyReportModel.loadSummary()
        val gatewayReport = ReportSummary()
        gatewayReport.setReportTitle(R.string.gateway_report_title)
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.MONTH, -1)
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(
            Calendar.MONTH), calendar.get(
            Calendar.DAY_OF_MONTH), 0, 0, 0)
        // Dividing by 1000 and multiplying back drops the milliseconds, e.g. 123456789 becomes
        // 123456000.
        var start = calendar.timeInMillis/1000*1000
        // The gateway card shows gateway names, not amounts. The first two list entries go into
        // its two slots and into the tvtop views, with "-" for a slot that has no entry. A list of
        // three or more only recomputes totalAmount and leaves the texts as they were.
        reportcardsviewmodel.items.observe(this, object : Observer<ArrayList<GatewayAmount>>{
            override fun onChanged(t: ArrayList<GatewayAmount>) {
                // With an empty result, both card slots and all four value views show "-", while
                // the label views get the top1/top2 strings.
                if(t.size==0){
                    gatewayReport.setReportTitleOneAmount("-")
                    gatewayReport.setReportTitleSecondAmount("-")
                    // Each lookup uses an R.id id with !!, so a layout without that view
                    // throws here.
                    requireView().findViewById<TextView>(R.id.tvtop1)!!.text=getString(R.string.top1_gateway)
                    requireView().findViewById<TextView>(R.id.tvtop2)!!.text=getString(R.string.top2_gateway)
                    requireView().findViewById<TextView>(R.id.tvtop1Amount)!!.text="-"
                    requireView().findViewById<TextView>(R.id.tvtop2Amount)!!.text="-"
                    requireView().findViewById<TextView>(R.id.tvtop1Title)!!.text=getString(R.string.top1_gateway)
                    requireView().findViewById<TextView>(R.id.tvtop1AmountReport)!!.text="-"
                    requireView().findViewById<TextView>(R.id.tvtop2Title)!!.text=getString(R.string.top2_gateway)
                    requireView().findViewById<TextView>(R.id.tvtop2AmountReport)!!.text="-"

                }else {
                    // Reset before summing so a repeated update does not add onto the previous
                    // total; e.g. amounts 100.0 and 250.5 give 350.5.
                    totalAmount = 0.0
                    for (gatewayItem in t) {
                        var gatewayamount = gatewayItem.amount
                        totalAmount = totalAmount + gatewayamount
                    }
                    // With one entry, its gateway fills the first slot in the card and the views,
                    // and the second slot is "-".
                    if (t.size == 1) {
                        gatewayReport.setReportTitleOneAmount(t.get(0).gateway.toString() + "")
                        gatewayReport.setReportTitleSecondAmount("-")
                        requireView().findViewById<TextView>(R.id.tvtop1)!!.text=getString(R.string.top1_gateway)
                        requireView().findViewById<TextView>(R.id.tvtop2)!!.text=getString(R.string.top2_gateway)
                        requireView().findViewById<TextView>(R.id.tvtop1Amount)!!.text=t.get(0).gateway.toString()
                        requireView().findViewById<TextView>(R.id.tvtop2Amount)!!.text="-"
                        requireView().findViewById<TextView>(R.id.tvtop1Title)!!.text=getString(R.string.top1_gateway)
                        requireView().findViewById<TextView>(R.id.tvtop1AmountReport)!!.text=t.get(0).gateway.toString()
                        requireView().findViewById<TextView>(R.id.tvtop2Title)!!.text=getString(R.string.top2_gateway)
                        requireView().findViewById<TextView>(R.id.tvtop2AmountReport)!!.text="-"

                    } else if (t.size == 2) {
                        // With two entries, list order decides which gateway counts as top 1,
                        // since nothing here sorts them.
                        gatewayReport.setReportTitleOneAmount(t.get(0).gateway.toString())
                        gatewayReport.setReportTitleSecondAmount(t.get(1).gateway.toString())
                        requireView().findViewById<TextView>(R.id.tvtop1)!!.text=getString(R.string.top1_gateway)
                        requireView().findViewById<TextView>(R.id.tvtop2)!!.text=getString(R.string.top2_gateway)
                        requireView().findViewById<TextView>(R.id.tvtop1Amount)!!.text=t.get(0).gateway.toString()
                        requireView().findViewById<TextView>(R.id.tvtop2Amount)!!.text=t.get(1).gateway.toString()
                        requireView().findViewById<TextView>(R.id.tvtop1Title)!!.text=getString(R.string.top1_gateway)
                        requireView().findViewById<TextView>(R.id.tvtop1AmountReport)!!.text=t.get(0).gateway.toString()
                        requireView().findViewById<TextView>(R.id.tvtop2Title)!!.text=getString(R.string.top2_gateway)
                        requireView().findViewById<TextView>(R.id.tvtop2AmountReport)!!.text=t.get(1).gateway.toString()

                    }
                }
                // Runs for every list size, including lists of three or more that change no text.
                adapter?.notifyDataSetChanged()
            }
        })
        // Uses the whole-second start; onResume issues the same query with its own start.
        reportcardsviewmodel.loadItems(start,DateUtils.getTodayEndMillis())

        val trendlineReport = ReportSummary()
        trendlineReport.setReportTitle(R.string.trendline_report_toolbar)
        // Trendline card: debitTotal feeds the first slot and the debitAmount binding variable,
        // and creditTotal feeds the second slot and creditAmount. This keeps the card and the
        // layout bound in onCreateView in step.
        viewModel.debitTotal.observe(this, object : Observer<Double>{
            override fun onChanged(t: Double) {
                binding.setVariable(BR.debitAmount, t)
                val rupeeSymbol = getString(R.string.rupee_sign)
                trendlineReport.setReportTitleOneAmount(rupeeSymbol + " " + AppUtils.formatAmount(t));
                adapter?.notifyDataSetChanged()
            }
        })
        viewModel.creditTotal.observe(this, object : Observer<Double> {
            override fun onChanged(t: Double){
                binding.setVariable(BR.creditAmount, t)
                val rupeeSymbol = getString(R.string.rupee_sign)
                trendlineReport.setReportTitleSecondAmount(rupeeSymbol + " " + AppUtils.formatAmount(t));
                adapter?.notifyDataSetChanged()
            }
        })
        // Started after both observers are attached, so the totals it posts reach the trendline
        // card and the binding.
        viewModel.loadPortfolio()
        // Cleared first because the fragment instance can create its view again while keeping this
        // field; without the clear, the list would gain a second set of cards.
        items.clear()
        items.add(collectionReport)
        items.add(weeklyReport)
        items.add(gatewayReport)
        items.add(trendlineReport)

        // All three cards open the same activity with the same extra. They differ only in which
        // one the count observer makes visible, and whichToOpen is read when the click happens, so
        // it carries the code from the latest count update.
        requireView().findViewById<CardView>(R.id.cvStartupReportsboth)!!.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val streamIntent = Intent(activity, ReportInfoPenActivity::class.java)
                streamIntent.putExtra("whichToOpen",whichToOpen)
                this@ReportsFragment.startActivity(streamIntent)
            }

        })
        requireView().findViewById<CardView>(R.id.cvReportBank)!!.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val streamIntent = Intent(activity, ReportInfoPenActivity::class.java)
                streamIntent.putExtra("whichToOpen",whichToOpen)
                this@ReportsFragment.startActivity(streamIntent)
            }

        })
       requireView().findViewById<CardView>(R.id.cvReportGateway)!!.setOnClickListener(object :View.OnClickListener{
           override fun onClick(v: View?) {
               val streamIntent = Intent(activity, ReportInfoPenActivity::class.java)
               streamIntent.putExtra("whichToOpen",whichToOpen)
               this@ReportsFragment.startActivity(streamIntent)
           }

       })
        // The load starts before the observer is attached; LiveData still delivers its latest
        // value once the observer becomes active.
        viewModel.loadTotalCount()
        viewModel.totalCount.observe(this, object : Observer<TotalCounts>{
            override fun onChanged(t: TotalCounts?) {
                if(t!=null) {
                    // A zero total hides all three cards and leaves whichToOpen unchanged.
                    // Example: bankCredit 0, bankDebit 5 and income 0 fail the first two tests and
                    // reach the third, which shows cvReportBank with whichToOpen 3. A non-zero
                    // total with all three counts at 0 matches no branch, so visibility and
                    // whichToOpen stay as they were.
                    if(t.total!! == 0){
                        requireView().findViewById<CardView>(R.id.cvStartupReportsboth)!!.setVisibility(View.GONE)
                        requireView().findViewById<CardView>(R.id.cvReportBank)!!.setVisibility(View.GONE)
                        requireView().findViewById<CardView>(R.id.cvReportGateway)!!.setVisibility(View.GONE)
                    }else {
                        // bank data and income together, income only, or bank data only
                        if ((t.bankCredit!! > 0 || t.bankDebit!! > 0) && t.income!! > 0) {
                            requireView().findViewById<CardView>(R.id.cvStartupReportsboth)!!
                                .setVisibility(View.VISIBLE)
                            requireView().findViewById<CardView>(R.id.cvReportBank)!!.setVisibility(
                                View.GONE)
                            requireView().findViewById<CardView>(R.id.cvReportGateway)!!
                                .setVisibility(View.GONE)
                            whichToOpen=1

                        }else if(t.income!! > 0){
                            requireView().findViewById<CardView>(R.id.cvStartupReportsboth)!!.setVisibility(
                                View.GONE)
                            requireView().findViewById<CardView>(R.id.cvReportBank)!!.setVisibility(View.GONE)
                            requireView().findViewById<CardView>(R.id.cvReportGateway)!!.setVisibility(
                                View.VISIBLE)
                            whichToOpen=2

                        }else if(t.bankCredit!!>0 || t.bankDebit!!>0){
                            requireView().findViewById<CardView>(R.id.cvStartupReportsboth)!!.setVisibility(
                                View.GONE)
                            requireView().findViewById<CardView>(R.id.cvReportBank)!!.setVisibility(
                                View.VISIBLE)
                            requireView().findViewById<CardView>(R.id.cvReportGateway)!!.setVisibility(
                                View.GONE)
                            whichToOpen=3

                        }
                    }
                }
            }

        })

        // context!! needs the fragment to be attached, which holds during onViewCreated. The
        // two-column grid lays the four cards out as two rows of two.
        adapter = ReportCardAdapter(context!!, items, this)
        recyclerView.layoutManager = GridLayoutManager(context, 2)
        recyclerView.setAdapter(adapter)
        adapter?.notifyDataSetChanged()
    }

    override fun onSelected(index :Int) {
        openReport(index)
    }

    /**
     * Indexes match the order in which items is filled in onViewCreated: 0 collection, 1 weekly, 2
     * gateway, 3 trendline. Any other value starts nothing.
     */
    private fun openReport(index :Int) {
        when(index){
            0 ->{
                val openCollectionIntent = Intent(activity, CollectionReportsActivity::class.java)
                this@ReportsFragment.startActivity(openCollectionIntent)
            }
            1 ->{
                val openCollectionIntent = Intent(activity, WeeklyReportActivity::class.java)
                this@ReportsFragment.startActivity(openCollectionIntent)
            }
            2 ->{
                this.startActivity(Intent(activity, PGCollectionSettlementReportActivity::class.java))
            }
            3 ->{
                this.startActivity(Intent(activity, TrendLineReportActivity::class.java))
            }

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
