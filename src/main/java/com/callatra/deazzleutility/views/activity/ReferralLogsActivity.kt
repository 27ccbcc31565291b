/*
 * Shows a paged list of referral logs, lets the user filter it through a bottom sheet, and opens a
 * detail dialog for a tapped entry. onCreate binds the view model, sets up the toolbar and list,
 * then calls applyFilter with an empty Filter. Each later filter change from the sheet's
 * FilterListener callbacks goes through applyFilter as well, which swaps the observed LiveData so
 * the adapter only gets pages from the latest query. Taps come back from the adapter through
 * IntListener.onSelected. The options menu is kept in a field so the filter icon can switch
 * between its selected and plain states.
 */
package com.callatra.deazzleutility.views.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.tracking.AnalyticsTracker
import com.callatra.deazzleutility.binding.ActivityReferralLogsBinding
import com.callatra.deazzleutility.data.Filter
import com.callatra.deazzleutility.data.ReferralLog
import com.callatra.deazzleutility.listener.IntListener
import com.callatra.deazzleutility.adapter.ReferralLogsAdapter
import com.callatra.deazzleutility.util.AppUtils
import com.callatra.deazzleutility.viewmodel.FilteredItemsViewModel
import com.callatra.deazzleutility.views.fragment.ReferralLogFilterSheet
import kotlinx.android.synthetic.main.activity_referral_logs.*
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ReferralLogsActivity : BaseActivity(), View.OnClickListener,IntListener, ReferralLogFilterSheet.FilterListener {
    private val viewModel by lazy { getViewModel<FilteredItemsViewModel>() }
    private lateinit var binding: ActivityReferralLogsBinding
    private var menu: Menu? = null
    /**
     * Holds the query that is being observed right now, so that its observer can be removed before
     * a new query replaces it.
     */
    private var logsLiveData: LiveData<PagedList<ReferralLog>>? = null
    private lateinit var referralLogsAdapter: ReferralLogsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsTracker.INSTANCE.reportOpen()
        binding =
            DataBindingUtil.setContentView(this, R.layout.activity_referral_logs)
        binding.setViewModel(viewModel)
        binding.setLiveData(viewModel.pageState)
        binding.lifecycleOwner = this
        AppUtils.logFirebaseEvent(Bundle(),"load_referral_logs",this@ReferralLogsActivity)
        setupToolbar()

        filterDialog = ReferralLogFilterSheet(this)
        rv_referral_logs.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_referral_logs.setHasFixedSize(false)
        referralLogsAdapter = ReferralLogsAdapter(this)
        rv_referral_logs.adapter = referralLogsAdapter
        // Starts with no filter values set, so the first list comes from the same path the filter
        // sheet uses later.
        applyFilter(Filter(null, null, null))
    }

    private fun setupToolbar() {
        toolbar_referral_logs?.apply {
            setSupportActionBar(this)
            title = getString(R.string.referral_logs_title)
            setNavigationIcon(R.drawable.backarrow_green)
            setNavigationOnClickListener(this@ReferralLogsActivity)

        }

    }

    private fun applyFilter(filter: Filter) {
        // Detaching the old query first stops its pages from reaching the adapter after a newer
        // filter has been applied.
        logsLiveData?.removeObservers(this)
        logsLiveData = viewModel.getFilteredItems(filter)
        logsLiveData?.observe(this, logsObserver)
        // The menu is null until onCreateOptionsMenu runs, so the first call from onCreate changes
        // no icon. Index 0 is taken to be the filter item inflated from filter_menu.
        menu?.getItem(0)?.setIcon(R.drawable.filter_selected)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.filter_menu, menu)
        // Kept so that applyFilter and onFilterCleared can change the filter icon later.
        this.menu = menu
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_item_filter -> {
                // The listener is set again each time the sheet is shown, because onDestroy clears
                // it.
                filterDialog?.listener = this@ReferralLogsActivity
                filterDialog?.show(supportFragmentManager, "referralLogFilter")
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the sheet's reference back to this activity along with the sheet itself.
        filterDialog?.listener = null
        filterDialog = null
    }


    private val logsObserver = Observer<PagedList<ReferralLog>> {
        referralLogsAdapter.submitList(it)
    }
    private var filterDialog: ReferralLogFilterSheet? = null

    override fun onClick(view: View?) {
        when (view?.id) {
            // The toolbar's navigation button has no id
            View.NO_ID -> {
                onBackPressed()
            }

        }

    }

    override fun onFilterApplied(filter: Filter) {
        applyFilter(filter)
    }

    override fun onFilterCleared() {
        applyFilter(Filter(null, null, null))
        // This must run after applyFilter, since applyFilter always sets the selected icon and
        // this call puts the plain one back.
        menu?.getItem(0)?.setIcon(R.drawable.ic_filter)
    }

    override fun onSelected(position: Int) {
        // The list is null before the first page arrives, so a tap at that point does nothing.
        if(referralLogsAdapter.currentList==null){
            return
        }
        var referralLog=referralLogsAdapter.currentList!![position]
        // A paged list can hold null placeholders for rows that are not loaded yet, and tapping
        // one shows no dialog.
        if(referralLog==null){
            return
        }
            val builder =
                AlertDialog.Builder(this)
        val customLayout = layoutInflater.inflate(R.layout.dialog_referral_popup, null)
        val ivTop = customLayout.findViewById<ImageView>(R.id.ivTop)
        val tvName = customLayout.findViewById<TextView>(R.id.tvName)
        val tvMobileNumber = customLayout.findViewById<TextView>(R.id.tvMobile)
        val tvDate = customLayout.findViewById<TextView>(R.id.tvDate)
        val tvDescReferral = customLayout.findViewById<TextView>(R.id.tvDescReferral)
        val tvDescDetail = customLayout.findViewById<TextView>(R.id.tvDescDetail)
        val btnReject = customLayout.findViewById<AppCompatButton>(R.id.btnClose)


        ivTop.setImageResource(AppUtils.getStatusIcon(referralLog.status))
        tvName.text = AppUtils.firstNonEmpty(referralLog.name,referralLog.businessName)
        tvMobileNumber.text = referralLog.mobileNumber
        // Visibility comes from an AppUtils extension on the mobile number, so the row can be
        // hidden depending on that value.
        tvMobileNumber.visibility=AppUtils.run { referralLog.mobileNumber.getVisibility() }
        tvDate.text = AppUtils.formatEpochSeconds(referralLog.createdTimestamp)
        tvDescReferral.setText(AppUtils.getReferralStatusText(referralLog.status))
        tvDescDetail.text = referralLog.failureReason


        builder.setView(customLayout)
        val dialog = builder.create()


        btnReject.setOnClickListener {
            dialog.dismiss()
        }
        AppUtils.logFirebaseEvent(Bundle(),"load_referral_log_detail",this@ReferralLogsActivity)

        // Back presses and outside taps cannot close the dialog, so only the close button set
        // above dismisses it.
        dialog.setCancelable(false)
        // A transparent window lets the custom layout's own background show in place of the
        // default dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()



    }

}
