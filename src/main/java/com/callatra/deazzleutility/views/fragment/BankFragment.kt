/*
 * Shows a credit or debit list of bank payment transactions for a date range and set of payment
 * sources, with a totals header, a filter sheet, swipe-to-delete and tap-to-edit. A tab change or
 * filter callback sets or resets filterApplied, asks the shared PaymentViewModel to fetchPayments
 * for a range, and then re-observes its paged payments so that paymentObserver feeds the
 * TransactionAdapter. Totals, loading and refreshing LiveData are observed against the view
 * lifecycle. The paged list is observed against the activity and is removed by hand in
 * onDestroyView. isCredit, filterApplied and the sheet's filterState are the state these paths
 * share.
 */
package com.callatra.deazzleutility.views.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.adapter.TransactionAdapter
import com.callatra.deazzleutility.data.PaymentRecord
import com.callatra.deazzleutility.listener.IntListener
import com.callatra.deazzleutility.listener.StringListener
import com.callatra.deazzleutility.util.AppUtils
import com.callatra.deazzleutility.util.DateUtils
import com.callatra.deazzleutility.util.SwipeDeleteCallback
import com.callatra.deazzleutility.viewmodel.PaymentViewModel
import com.callatra.deazzleutility.views.activity.EditBankTransactionActivity
import com.callatra.deazzleutility.views.activity.HomeActivity
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.model.PaymentDetails
import kotlinx.android.synthetic.main.fragment_bank.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class BankFragment : Fragment(), View.OnClickListener, IntListener, BankFilterSheet.FilterListener {

    /**
     * Scoped by Koin to the host activity, so other fragments of that activity share the same
     * payments, totals and loading state.
     */
    private val bankViewModel by sharedViewModel<PaymentViewModel>()

    /**
     * Indexed by tab position: 0 is credit and 1 is debit, matching the order in which the tabs
     * are added.
     */
    private val tabIcons = arrayOf(R.drawable.credit, R.drawable.debit)

    private var adapter: TransactionAdapter? = null

    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Sent to the filter sheet as "isClear". Only onTabSelected sets it, so showFilterDialog's !!
     * relies on a tab having been selected first.
     */
    private var isClear: Boolean? = null

    /**
     * True from onFilterApplied until the next tab change or filter clear. onResume uses it to
     * choose between the filter's range and today's.
     */
    private var filterApplied = false

    /**
     * Receives swiped rows tagged "bank". It is cleared in onDetach so the fragment stops
     * referring to the activity.
     */
    private var homeActivity: StringListener? = null

    /**
     * The same instance is registered and later removed, so it must stay a single field rather
     * than a fresh lambda at each observe call.
     */
    private val paymentObserver = Observer<PagedList<PaymentDetails>> {
        Log.d("paymentObserver", "called " + it?.size)
        adapter?.submitList(it)
    }

    /**
     * Nulled in onDestroyView and rebuilt in onViewCreated, so a recreated view gets a new sheet
     * with a new filterState.
     */
    var filterFragment: BankFilterSheet? = BankFilterSheet()
        private set

    /**
     * Position of the selected tab: 0 is credit and 1 is debit. isCredit is derived from it.
     */
    var currentTab = 0

    var isCredit = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a HomeActivity, because any other activity makes this cast throw.
        homeActivity = activity as HomeActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AppUtils.logFirebaseEvent(Bundle(), "load_bank_screen", context)
        return inflater.inflate(R.layout.fragment_bank, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Refetches the applied filter's range and sources, or today's range with no sources.
        val filter = filterFragment?.filterState
        if (filterApplied && filter != null) {
            bankViewModel.fetchPayments(filter.startTime, filter.endTime, filter.selectedPaymentSources, isCredit)
            return
        }
        bankViewModel.fetchPayments(
            DateUtils.getTodayStartMillis(),
            DateUtils.getTodayEndMillis(),
            null,
            isCredit
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needed after onDestroyView has nulled the sheet, so the listener hookup and the
        // paged-list observations below have a filterState to read.
        if (filterFragment == null) filterFragment = BankFilterSheet()
        // The listener is attached before any tab exists. Adding the first tab to an empty
        // TabLayout selects it, which runs onTabSelected, sets isClear and starts the first fetch.
        setupTabs()
        btnFilter_bank.setOnClickListener(this)
        // Must run before the tabs are added, so the adapter already exists when that first
        // selection re-observes the paged list.
        setupRecycler()
        setupSwipeToDelete()
        filterFragment?.setFilterListener(this)
        bankViewModel.fetchReferrals()
        // Credit is added first so it becomes position 0, which isCredit = currentTab == 0 depends
        // on.
        tab_bank_layout.addTab(tab_bank_layout.newTab().apply {
            text = getString(R.string.credit)
        })
        tab_bank_layout.addTab(tab_bank_layout.newTab().apply {
            text = getString(R.string.debit)
        })
        // The range 0..1 matches the two tabs just added and the two entries of tabIcons.
        for (i in 0..1) {
            tab_bank_layout.getTabAt(i)!!.customView = createTabView(i)
        }
        bankViewModel.getFilter().observe(viewLifecycleOwner, Observer {
            number_of_amount_bank!!.text = getString(R.string.x_transactions, it.transaction)
            value_of_amount_bank!!.text = "\u20b9 ${AppUtils.formatAmount(it.amount)}"
        })

        bankViewModel.getLoading().observe(viewLifecycleOwner, Observer {
            progress_bank!!.visibility = if (it!!) View.VISIBLE else View.GONE
        })

        // True shows the list and hides the empty view, false does the reverse, and null leaves
        // both unchanged.
        bankViewModel.getRefreshing().observe(viewLifecycleOwner, Observer {
            it?.let {
                if (it) {
                    empty_view_bank!!.visibility = View.GONE
                    rv_bank?.visibility = View.VISIBLE
                } else {
                    empty_view_bank!!.visibility = View.VISIBLE
                    rv_bank?.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Unhooks the listeners and drops the sheet. After this the filterFragment?.let blocks do
     * nothing until the view is created again.
     */
    override fun onDestroyView() {
        // The observer was registered with the activity as owner. Without this removal it would
        // keep pushing lists into an adapter whose RecyclerView is gone.
        bankViewModel.getPayments()?.removeObserver(paymentObserver)
        filterFragment?.setFilterListener(null)
        adapter?.setListener(null)
        filterFragment = null
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        homeActivity = null
    }

    private fun setupRecycler() {
        layoutManager = LinearLayoutManager(context)
        rv_bank.layoutManager = layoutManager
        filterFragment?.let {
            // Observed with the activity rather than viewLifecycleOwner as owner, which is why the
            // observer is removed explicitly later.
            bankViewModel.getPagedPayments(it.filterState, isCredit).observe(activity!!, paymentObserver)
        }
        adapter = TransactionAdapter(this)
        rv_bank.adapter = adapter
    }

    private fun setupTabs() {
        tab_bank_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            // Every tab switch drops any filter. It clears the sheet's range and sources, resets
            // the icon and heading to the "today" form, and reloads today's rows for the new side.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                Log.d("test", "selected")
                btnFilter_bank.setImageResource(R.drawable.ic_filter)
                filterFragment?.filterState?.startTime = null
                filterFragment?.filterState?.endTime = null
                filterFragment?.filterState?.selectedPaymentSources = null
                currentTab = tab!!.position
                // Tab 0 gives isCredit true and tab 1 gives false. This flag is passed to every
                // fetch and every paged query.
                isCredit = currentTab == 0
                isClear = true
                filterApplied = false
                if (isCredit) {
                    AppUtils.logFirebaseEvent(Bundle(), "load_bank_screen_credit", context)
                    tv_todays_credit_bank.text = getString(R.string.today_credit)
                } else {
                    AppUtils.logFirebaseEvent(Bundle(), "load_bank_screen_debit", context)
                    tv_todays_credit_bank.text = getString(R.string.today_debit)
                }
                bankViewModel.fetchPayments(
                    DateUtils.getTodayStartMillis(),
                    DateUtils.getTodayEndMillis(),
                    null,
                    isCredit
                )
                // Removes the activity-owned observers of the old list before observing the list
                // for the new side, so only one list feeds the adapter.
                bankViewModel.getPayments()?.removeObservers(activity!!)
                filterFragment?.let {
                    bankViewModel.getPagedPayments(it.filterState, isCredit).observe(activity!!, paymentObserver)
                }
            }
        })
    }

    private fun setupSwipeToDelete() {
        val swipeHandler = object : SwipeDeleteCallback(context!!) {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                val adapterPosition = viewHolder.adapterPosition
                // If currentList is null nothing is marked or reported, but the deletion event
                // below is still logged.
                adapter?.currentList?.get(adapterPosition)?.let {
                    selectBankItem(it)
                    // The host activity receives the swiped row under the "bank" tag.
                    homeActivity?.onResult("bank", it)
                }
                AppUtils.logFirebaseEvent(Bundle(), "bank_item_deleted", context)
            }
        }
        val itemTouchHelper = ItemTouchHelper(swipeHandler)
        itemTouchHelper.attachToRecyclerView(this.rv_bank)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnFilter_bank -> showFilterDialog()
        }
    }

    /**
     * With a filter, the heading names only the side, since the rows then come from the filter's
     * range rather than from today.
     */
    fun updateFilterButton(filterApplied: Boolean) {
        if (filterApplied) {
            btnFilter_bank.setImageResource(R.drawable.filter_selected)
            if (currentTab == 0)
                tv_todays_credit_bank.text = getString(R.string.credit)
            else
                tv_todays_credit_bank.text = getString(R.string.debit)
        } else {
            btnFilter_bank.setImageResource(R.drawable.ic_filter)
            if (currentTab == 0)
                tv_todays_credit_bank.text = getString(R.string.today_credit)
            else
                tv_todays_credit_bank.text = getString(R.string.today_debit)
        }
    }

    override fun onFilterApplied() {
        // Does nothing once onDestroyView has dropped the sheet. Otherwise it fetches the sheet's
        // chosen range and sources and re-observes the list for that filterState.
        filterFragment?.let {
            filterApplied = true
            bankViewModel.fetchPayments(
                it.filterState.startTime,
                it.filterState.endTime,
                it.filterState.selectedPaymentSources,
                isCredit
            )
            bankViewModel.getPayments()?.removeObservers(activity!!)
            bankViewModel.getPagedPayments(it.filterState, isCredit).observe(activity!!, paymentObserver)
        }
    }

    /**
     * Unlike onFilterApplied, this always fetches today's range, but the paged list is still built
     * from the sheet's filterState.
     */
    override fun onFilterCleared() {
        filterApplied = false
        bankViewModel.fetchPayments(
            DateUtils.getTodayStartMillis(),
            DateUtils.getTodayEndMillis(),
            null,
            isCredit
        )
        bankViewModel.getPayments()?.removeObservers(activity!!)
        filterFragment?.let {
            bankViewModel.getPagedPayments(it.filterState, isCredit).observe(activity!!, paymentObserver)
        }
    }


    private fun showFilterDialog() {
        AppUtils.logFirebaseEvent(Bundle(), "load_bank_screen_filter", context)
        filterFragment?.let {
            // Showing a dialog fragment that is already added would throw, so a second tap while
            // the sheet is open is ignored.
            if (!it.isAdded) {
                it.arguments = Bundle().apply {
                    putBoolean("isCredit", isCredit)
                    putBoolean("isClear", isClear!!)
                }
                it.show(childFragmentManager, it.tag)
            }
        }
    }

    private fun createTabView(index: Int): View {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.single_tab_layout, null)
        val tvTabName = view.findViewById<AppCompatTextView>(R.id.tvTabName)
        val ivTabIcon = view.findViewById<AppCompatImageView>(R.id.ivTabIcon)
        // Index 0 gives the credit text and icon, and index 1 gives the debit ones.
        tvTabName.text = arrayOf(getString(R.string.credit), getString(R.string.debit))[index]
        ivTabIcon.setImageResource(tabIcons[index])
        return view

    }

    override fun onSelected(position: Int) {
        val intent = Intent(context, EditBankTransactionActivity::class.java)
        // position indexes the adapter's current paged list.
        // The edit screen reads a PaymentRecord: the row's fields go over under that class's names.
        val details = Gson().toJsonTree(adapter?.currentList!!.get(position)!!).asJsonObject
        // Each pair copies the value under the row's key to the key PaymentRecord expects. For
        // example, transactionId's value also appears under transaction_id, and the original keys
        // stay. A missing source key is added as JSON null.
        mapOf("phoneNumber" to "person_phone_number", "transactionDate" to "payment_date", "paymentMode" to "payment_mode", "transactionId" to "transaction_id",
            "objectId" to "object_id", "uiName" to "ui_name", "paymentType" to "payment_type", "customerName" to "name").forEach { (from, to) -> details.add(to, details[from]) }
        intent.putExtra("transaction", Gson().fromJson(details, PaymentRecord::class.java))
        // The extra key is spelled "isFromcredit", so the edit screen must read it under exactly
        // that spelling.
        intent.putExtra("isFromcredit", isCredit)
        startActivity(intent)
    }

    fun selectBankItem(paymentDetail: PaymentDetails) {
        // Sets the status of the row's transaction id to true in AppState. A null id throws here.
        AppState.updateObjectStatus(paymentDetail.transactionId!!, true)
    }

    fun deselectBankItem(paymentDetail: PaymentDetails?) {
        // Both a null row and a row with a null id throw here.
        AppState.updateObjectStatus(paymentDetail?.transactionId!!, false)
    }

    fun deleteBankItem(paymentDetail: PaymentDetails) {
        // Deleting only sets the status back to false through deselectBankItem. No row is removed
        // in this class.
        deselectBankItem(paymentDetail)
    }
}
