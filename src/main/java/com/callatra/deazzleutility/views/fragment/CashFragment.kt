/*
 * Shows cash payment records in two tabs, cash in and cash out, with today's summary, paging on
 * scroll, swipe-to-delete and a filter sheet. All data comes from a TransactionListViewModel
 * shared with the host activity. The fragment observes its summary, transactions, progress and
 * hasData values and rewrites the views to match. Tab changes, onResume, onResult and applyFilter
 * all reload through loadSummary for today's start and end millis and loadTransactions with the
 * sheet's filter and isCashIn, most of them after resetTransactions. Swiped items go to the host
 * activity through VersionListener, and updateItem puts a record back at a position.
 */
package com.callatra.deazzleutility.views.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.adapter.CashTransactionAdapter
import com.callatra.deazzleutility.data.PaymentRecord
import com.callatra.deazzleutility.listener.BooleanListener
import com.callatra.deazzleutility.listener.VersionListener
import com.callatra.deazzleutility.util.AppUtils
import com.callatra.deazzleutility.util.DateUtils
import com.callatra.deazzleutility.util.SwipeDeleteCallback
import com.callatra.deazzleutility.viewmodel.TransactionListViewModel
import com.callatra.deazzleutility.views.activity.HomeActivity
import com.google.android.material.tabs.TabLayout
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class CashFragment: Fragment () , View.OnClickListener, BooleanListener {
    /**
     * Index of the current tab, 0 for cash in and 1 for cash out; applyFilter reads it to pick the
     * title text.
     */
    var selectedTab:Int=0
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Stays null until setupRecyclerView runs.
     */
    private var cashAdapter: CashTransactionAdapter? = null
    /**
     * Set in onAttach from the host activity.
     */
    private var listener: VersionListener? = null
    /**
     * Scoped to the activity, so other screens of the same activity see the same lists and
     * summary.
     */
    private val cashViewModel: TransactionListViewModel by sharedViewModel()
    /**
     * One sheet instance is reused; its filter object is passed to every loadTransactions call, so
     * its settings carry across reloads.
     */
    private val filterFragment= CashFilterSheet()
    /**
     * Kept equal to selectedTab == 0 and passed to every summary and list load.
     */
    var isCashIn: Boolean = true
    private fun setupSwipeDelete() {
        val swipeCallback = object : SwipeDeleteCallback(context!!) {

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // The position is read before removeItem shifts the later rows, so the listener
                // gets the removed record's old index, the same index updateItem accepts.
                val position = viewHolder.adapterPosition
                val item = cashAdapter!!.items[position]
                cashAdapter!!.removeItem(position)
                listener?.onSelected("cash",item,position)
                AppUtils.logFirebaseEvent(Bundle(), "cash_item_deleted", context)
            }

        }
        val itemTouchHelper = ItemTouchHelper(swipeCallback)
        // Attaches to the same RecyclerView as setupRecyclerView, which therefore has to run
        // first.
        itemTouchHelper.attachToRecyclerView(requireView()!!.findViewById(R.id.rv_cash))
    }

    // Requests the next page once the list has been scrolled to its end
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val visibleItemCount = layoutManager.childCount
            val totalItemCount = layoutManager.itemCount
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            // Pages only while the view model reports getCanLoadMore() false and getLoading()
            // false.
            if (!cashViewModel.getCanLoadMore() && !cashViewModel.getLoading()) {
                // Example: with 5 visible rows starting at position 6 and 11 items in total, 6 + 5
                // >= 11, so the next page loads. A list of fewer than 10 items never pages, and an
                // empty layout's position of -1 is excluded.
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0 && totalItemCount >= 10
                ) {
                    val bundle = Bundle()
                    AppUtils.logFirebaseEvent(bundle, "scroll_tran", context)
                    // No resetTransactions comes before this call, unlike the tab-change and
                    // resume paths.
                    cashViewModel.loadTransactions(filterFragment.filter, false,isCashIn)

                }
            }
        }
    }

    /**
     * Indexed by tab position in createTabView: credit for cash in, debit for cash out.
     */
    private val tabIcons = arrayOf(
        R.drawable.credit,
        R.drawable.debit
    )
    private fun showFilterDialog() {
        // Stops a second tap from showing the same sheet instance while it is already added.
        if(!filterFragment.isAdded) {
            val bundle = Bundle()
            AppUtils.logFirebaseEvent(bundle, "select_filter_trans_cash", context!!)
            val args = Bundle()
            // Tells the sheet which tab it is filtering; the arguments are replaced on every show.
            args.putBoolean("isCashIn", isCashIn)
            filterFragment.arguments = args
            filterFragment.show(activity?.supportFragmentManager!!, filterFragment.tag)
        }
    }

    private fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(context)
        requireView()!!.findViewById<RecyclerView>(R.id.rv_cash).layoutManager = layoutManager
        // Built over the current transactions list, so the view model must already hold a non-null
        // list here.
        cashAdapter = CashTransactionAdapter(context!!, cashViewModel.transactions.value!!, this@CashFragment)
        requireView()!!.findViewById<RecyclerView>(R.id.rv_cash).adapter = cashAdapter
        // The layout manager is set above because this listener reads it on every scroll.
        requireView()!!.findViewById<RecyclerView>(R.id.rv_cash)
            .addOnScrollListener(scrollListener)
    }


    private fun setupTabs() {
        requireView()!!.findViewById<TabLayout>(R.id.tab_cash_layout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
            // Leaving the cash-out tab reloads the cash-in data
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // Only leaving position 1 does anything, so the ternaries below always give true,
                // the same value isCashIn has for tab 0. The cash-in reload lives here and not in
                // onTabSelected.
                if (tab!!.position == 1) {
                    requireView()!!.findViewById<TextView>(R.id.tv_cash_amount).text = getString(R.string.cash_in_title)
                    cashViewModel.loadSummary(
                        DateUtils.getTodayStartMillis(), DateUtils.getTodayEndMillis(),
                        if(tab.position==0) false else true
                    )
                    cashViewModel.resetTransactions()
                    cashViewModel.loadTransactions(
                        filterFragment.filter, false,
                        if(tab.position==0) false else true
                    )
                }
            }
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Both fields are updated first so the loads below and later applyFilter calls see
                // the new tab.
                selectedTab=tab!!.position
                isCashIn=selectedTab==0
                // Only cash out reloads here. When the first tab is added and selected, nothing is
                // unselected, so that first selection just logs and the data comes from onResume.
                if (!isCashIn) {
                    val bundle = Bundle()
                    AppUtils.logFirebaseEvent(bundle, "select_cashout", context!!)
                    requireView()!!.findViewById<TextView>(R.id.tv_cash_amount).text = getString(R.string.cash_out_title)
                    cashViewModel.loadSummary(
                        DateUtils.getTodayStartMillis(), DateUtils.getTodayEndMillis(),
                        isCashIn
                    )
                    cashViewModel.resetTransactions()
                    cashViewModel.loadTransactions(
                        filterFragment.filter, false,
                        isCashIn
                    )
                } else {
                    val bundle = Bundle()
                    AppUtils.logFirebaseEvent(bundle, "select_cashin", context!!)
                }
                // Every tab switch shows the plain filter icon and clears the filter's start and
                // end times. The filter's other fields are left as they were.
                requireView()!!.findViewById<AppCompatImageButton>(R.id.btnFilter_cash).setImageResource(R.drawable.ic_filter)
                filterFragment.filter.startTime = null
                filterFragment.filter.endTime = null
            }
        })

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a HomeActivity; any other host fails this cast.
        listener = activity as HomeActivity
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnFilter_cash -> {
                showFilterDialog()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cash, container, false)
    }
    override fun onResume() {
        super.onResume()
        // Every return to the screen reloads today's summary and clears and reloads the list for
        // the current tab, dropping pages loaded earlier.
        cashViewModel.loadSummary(DateUtils.getTodayStartMillis(), DateUtils.getTodayEndMillis(),isCashIn)
        cashViewModel.resetTransactions()
        cashViewModel.loadTransactions(filterFragment.filter, false,isCashIn)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = Bundle()
        AppUtils.logFirebaseEvent(bundle, "load_cash_screen",context!!)
        // The tab listener is registered before the tabs are added, so the automatic selection of
        // the first added tab reaches onTabSelected. The recycler is set up before swipe-delete,
        // which attaches to it.
        setupTabs()
        setupRecyclerView()
        setupSwipeDelete()
        requireView()!!.findViewById<TabLayout>(R.id.tab_cash_layout).addTab(
            requireView()!!.findViewById<TabLayout>(R.id.tab_cash_layout)
                .newTab().setText(resources.getString(
                    R.string.cash_in)))
        requireView()!!.findViewById<TabLayout>(R.id.tab_cash_layout).addTab(
            requireView()!!.findViewById<TabLayout>(R.id.tab_cash_layout)
                .newTab().setText(resources.getString(
                    R.string.cash_out)))
        // Covers the two tabs just added, giving each its icon and label view.
        for (i in 0..1) {
            requireView()!!.findViewById<TabLayout>(R.id.tab_cash_layout).getTabAt(i)!!.customView =
                createTabView(i)
        }
        cashViewModel.summary.observe(this@CashFragment, Observer {
            // Shows the transaction count through a formatted string and the amount with a rupee
            // prefix.
            requireView()!!.findViewById<TextView>(R.id.number_of_amount_cash).text =
                resources.getString(R.string.x_transactions, it.transaction)
            requireView()!!.findViewById<TextView>(R.id.value_of_amount_cash).text =
                "₹ ${AppUtils.formatAmount(it.amount)}"
        })
        requireView()!!.findViewById<AppCompatImageButton>(R.id.btnFilter_cash).setOnClickListener(this)
        cashViewModel.transactions.observe(this@CashFragment, Observer {
            // Null or empty lists are ignored, so the adapter keeps its old rows; the empty state
            // is shown through hasData instead.
            if (!it.isNullOrEmpty())
                cashAdapter?.items = it
        })

        cashViewModel.progress.observe(this@CashFragment, Observer {
            if (it) requireView()!!.findViewById<View>(R.id.progress_cash).visibility = View.VISIBLE
            else requireView()!!.findViewById<View>(R.id.progress_cash).visibility = View.GONE
        })

        cashViewModel.hasData.observe(this@CashFragment, Observer {
            // A null value changes nothing; false shows the empty message and hides the list, true
            // does the reverse.
            it?.let {
                if (!it) {
                    requireView()!!.findViewById<TextView>(R.id.empty_view_cash).visibility = View.VISIBLE
                    requireView()!!.findViewById<RecyclerView>(R.id.rv_cash)?.visibility = View.GONE
                } else {
                    requireView()!!.findViewById<TextView>(R.id.empty_view_cash).visibility = View.GONE
                    requireView()!!.findViewById<RecyclerView>(R.id.rv_cash)?.visibility = View.VISIBLE
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Called back by the adapter, which was given this fragment as its BooleanListener. The
     * success flag is ignored, and the list reloads without resetTransactions.
     */
    override fun onResult(success: Boolean) {
        cashViewModel.loadSummary(DateUtils.getTodayStartMillis(), DateUtils.getTodayEndMillis(),isCashIn)
        cashViewModel.loadTransactions(filterFragment.filter, false,isCashIn)
    }

    /**
     * With true, only the filter icon and the title change. With false, the icon and title go back
     * to normal, and the summary and list reload for the current tab.
     */
    fun applyFilter(apply:Boolean){
        if (apply){
            requireView()!!.findViewById<AppCompatImageButton>(R.id.btnFilter_cash).setImageResource(R.drawable.filter_selected)
            if(selectedTab==0) {
                requireView()!!.findViewById<TextView>(R.id.tv_cash_amount).text = getString(R.string.cash_in_filter)
            } else{
                requireView()!!.findViewById<TextView>(R.id.tv_cash_amount).text = getString(R.string.cash_out_filter)
            }
        }else {
            requireView()!!.findViewById<AppCompatImageButton>(R.id.btnFilter_cash).setImageResource(R.drawable.ic_filter)
            if(selectedTab==0) {
                requireView()!!.findViewById<TextView>(R.id.tv_cash_amount).text = getString(R.string.cash_in_title)
            } else{
                requireView()!!.findViewById<TextView>(R.id.tv_cash_amount).text = getString(R.string.cash_out_title)
            }
            cashViewModel.loadSummary(
                DateUtils.getTodayStartMillis(), DateUtils.getTodayEndMillis(),
                isCashIn
            )
            cashViewModel.resetTransactions()
            cashViewModel.loadTransactions(
                filterFragment.filter, false,
                isCashIn
            )
        }
    }

    /**
     * The index must be 0 or 1, matching both tabContents and tabIcons.
     */
    private fun createTabView(i: Int): View {
        val view = LayoutInflater.from(context).inflate(R.layout.single_tab_layout, null)
        val tabContent: AppCompatTextView = view.findViewById(R.id.tvTabName)
        val tabIcon: AppCompatImageView = view.findViewById(R.id.ivTabIcon)
        val tabContents =
            arrayOf(resources.getString(R.string.cash_in),
                resources.getString(R.string.cash_out)
            )
        tabContent.text = tabContents[i]
        tabIcon.setImageResource(tabIcons[i])
        return view
    }

    /**
     * Puts a record back at the given adapter position and scrolls to it; the position must be
     * valid for the adapter's current list.
     */
    fun updateItem(item: PaymentRecord, adapterPosition: Int) {
        cashAdapter!!.addItem(item, adapterPosition)
        requireView()!!.findViewById<RecyclerView>(R.id.rv_cash).scrollToPosition(adapterPosition)
    }

}
