package com.callatra.deazzleutility.views.fragment

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.adapter.GatewayShareAdapter
import com.callatra.deazzleutility.data.GatewayAmount
import com.callatra.deazzleutility.util.AppUtils
import com.callatra.deazzleutility.util.DateUtils
import com.callatra.deazzleutility.viewmodel.DashboardViewModel
import com.callatra.deazzleutility.views.activity.HomeActivity
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.util.Calendar

/**
 * The startup report pane for a user whose SMS show income only: the collection of the last month
 * by payment gateway, with each gateway's share.
 */
class StartupReportFragment : Fragment() {

    private val viewModel by sharedViewModel<DashboardViewModel>()
    private var adapter: GatewayShareAdapter? = null

    companion object {
        fun newInstance() = StartupReportFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_startup_report, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requireActivity().window.statusBarColor = resources.getColor(R.color.lightGray)
        }
        AppUtils.logFirebaseEvent(Bundle(), "load_infopane_gateways", context)

        // Opened from the Reports tab (whichToOpen 2) the pane has no way on to the dashboard; the
        // onboarding route (no extra) shows it.
        val dashboardButton = view.findViewById<AppCompatButton>(R.id.btnGoToDashboard)
        if (requireActivity().intent.getIntExtra("whichToOpen", 0) == 2) {
            dashboardButton.visibility = View.GONE
        } else {
            dashboardButton.visibility = View.VISIBLE
        }
        dashboardButton.setOnClickListener {
            AppUtils.logFirebaseEvent(Bundle(), "select_home_infopane", context)
            startActivity(Intent(context, HomeActivity::class.java))
            requireActivity().finish()
        }

        val recyclerView = view.findViewById<RecyclerView>(R.id.rvStartupReportDetails)
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = GatewayShareAdapter(requireContext(), arrayListOf())
        recyclerView.adapter = adapter

        // The same window as the other panes: this day one month back at 00:00:00, to the end of
        // today.
        val start = Calendar.getInstance()
        start.add(Calendar.MONTH, -1)
        start.set(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DATE), 0, 0, 0)
        viewModel.loadTransactions(start.timeInMillis / 1000 * 1000, DateUtils.getTodayEndMillis())

        viewModel.history.observe(viewLifecycleOwner, Observer<ArrayList<GatewayAmount>> { items ->
            view.findViewById<TextView>(R.id.tv_no_records).visibility =
                if (items.isEmpty()) View.VISIBLE else View.GONE
            adapter?.updateReports(items)
        })
    }
}
