/*
 * Shows a paged list of payment records and a count-and-amount summary, narrowed by the payment
 * mode, payment type and gateway passed in the launching intent. onCreate builds the list, reads
 * those extras, titles the toolbar from them, then asks TransactionViewModel for the first page
 * and for the summary. LiveData observers push the results back into the adapter, the empty view,
 * the progress bar and the summary labels. Scrolling to the end requests another page with the
 * same filter sheet state and intent values, and the filter button toggles a bottom sheet.
 */
package com.callatra.deazzleutility.views.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.data.AmountTransaction
import com.callatra.deazzleutility.data.PaymentRecord
import com.callatra.deazzleutility.listener.BooleanListener
import com.callatra.deazzleutility.listener.IntListener
import com.callatra.deazzleutility.adapter.TransactionAdapter2
import com.callatra.deazzleutility.util.AppUtils
import com.callatra.deazzleutility.util.DateUtils
import com.callatra.deazzleutility.viewmodel.TransactionViewModel
import com.callatra.deazzleutility.views.fragment.TransactionFilterSheet
import kotlinx.android.synthetic.main.activity_transaction.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class TransactionActivity : BaseActivity(), View.OnClickListener, IntListener,
    BooleanListener {
    /**
     * One sheet instance is reused for every toggle, and its filter value is passed to each
     * transaction load.
     */
    private val filterFragment = TransactionFilterSheet()
    private lateinit var layoutManager: LinearLayoutManager
    private var adapter: TransactionAdapter2? = null
    /**
     * These three stay null when the intent lacks the matching extra, and they are passed
     * unchanged to every view model call.
     */
    private var paymentMode: String? = null
    private var paymentType: String? = null
    private var gateway: String? = null

    fun getGateway(): String? = gateway

    fun getPaymentMode(): String? = paymentMode

    fun getPaymentType(): String? = paymentType

    private val transactionsViewModel: TransactionViewModel by viewModel()

    // Requests the next page once the list is scrolled to its end
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val visibleItemCount = layoutManager.childCount
            val totalItemCount = layoutManager.itemCount
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()


            // Another page is requested only while the view model reports neither hasMore nor
            // loading.
            if (!transactionsViewModel.hasMore && !transactionsViewModel.loading) {
                // The position check fires once the last item is on screen. With 5 children
                // visible from position 10 of 15 items, 5 + 10 >= 15 is true. Lists shorter than
                // 10 items never trigger it, and a first position of -1 (nothing laid out) is
                // rejected.
                if ((visibleItemCount + firstVisibleItemPosition >= totalItemCount) && firstVisibleItemPosition >= 0 && totalItemCount >= 10) {
                    transactionsViewModel.loadTransactions(
                        filterFragment.filter,
                        false,
                        getPaymentMode(),
                        getPaymentType(),
                        getGateway()
                    )
                }
            }
        }
    }

    private fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(this)
        recycler_view_transactions.layoutManager = layoutManager
        recycler_view_transactions.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        // Items must already hold a non-null list when this runs, because the adapter is built
        // from it before any load is requested. Later updates go through setTransactions.
        val transactions = transactionsViewModel.items.value!!
        adapter = TransactionAdapter2(this, transactions, this, this)
        recycler_view_transactions.adapter = adapter
        recycler_view_transactions.addOnScrollListener(scrollListener)
    }

    private fun showFilterDialog() {
        // Flushing pending transactions first lets isAdded reflect a show that was just committed,
        // so a quick second tap dismisses the sheet instead of adding it twice.
        supportFragmentManager.executePendingTransactions()
        if (!filterFragment.isAdded) {
            filterFragment.show(supportFragmentManager, filterFragment.tag)
        } else {
            filterFragment.dismiss()
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar_transaction)
        // A non-empty gateway always sets the title. Otherwise, online with bank_credit or
        // bank_debit gets a fixed label, and any other combination shows the raw payment mode,
        // which may be null. The nullable equals returns false for a null mode.
        if (gateway.isNullOrEmpty()) {
            if (paymentMode.equals("online") && paymentType.equals("bank_credit")) {
                toolbar_transaction?.title = "Bank Credit"
            } else if (paymentMode.equals("online") && paymentType.equals("bank_debit")) {
                toolbar_transaction?.title = "Bank Debit"
            } else {
                toolbar_transaction?.title = paymentMode
            }

        } else {
            toolbar_transaction?.title = gateway
        }
        toolbar_transaction.setNavigationIcon(R.drawable.backarrow_green)
        toolbar_transaction.setNavigationOnClickListener(this)
    }

    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.btnFilter_transaction -> {
                showFilterDialog()
            }

            // Toolbar navigation icon
            View.NO_ID -> {
                onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transaction)
        // The adapter is attached before the extras are read; only the toolbar and the loads below
        // depend on them.
        setupRecyclerView()

        val extras = intent
        if (extras != null) {
            if (extras.hasExtra("payment_mode")) {
                paymentMode = extras.getStringExtra("payment_mode")
            }
            if (extras.hasExtra("payment_type")) {
                paymentType = extras.getStringExtra("payment_type")
            }
            if (extras.hasExtra("gateway")) {
                gateway = extras.getStringExtra("gateway")
            }
        }





        // Must follow the extras block, because the title is chosen from paymentMode, paymentType
        // and gateway.
        setupToolbar()
        transactionsViewModel.loadTransactions(
            filterFragment.filter,
            false,
            paymentMode,
            paymentType,
            gateway
        )
        // The summary uses the span between DateUtils' today start and end millis, not the filter
        // sheet's filter.
        transactionsViewModel.loadSummary(
            DateUtils.getTodayStartMillis(),
            DateUtils.getTodayEndMillis(),
            paymentMode,
            paymentType,
            gateway
        )

        transactionsViewModel.items.observe(this, object : Observer<ArrayList<PaymentRecord>> {

            override fun onChanged(it: ArrayList<PaymentRecord>?) {
                // Null or empty lists are ignored, so the adapter keeps its previous rows; the
                // empty state is driven by resultsFound instead.
                if (!it.isNullOrEmpty()) {
                    adapter?.setTransactions(it!!)
                }
            }

        })
        transactionsViewModel.resultsFound.observe(this, object : Observer<Boolean> {
            override fun onChanged(it: Boolean?) {
                // A null value leaves both views as they are.
                if (it != null)
                    if (it) {
                        empty_view_transactions!!.visibility = View.GONE
                        recycler_view_transactions?.visibility = View.VISIBLE
                    } else {
                        empty_view_transactions!!.visibility = View.VISIBLE
                        recycler_view_transactions?.visibility = View.GONE
                    }
            }
        })
        transactionsViewModel.loadingState.observe(this, object : Observer<Boolean> {
            override fun onChanged(it: Boolean?) {
                // A null loading state throws here.
                if (it!!) {
                    progress_transactions!!.visibility = View.VISIBLE
                } else {
                    progress_transactions!!.visibility = View.GONE
                }
            }
        })
        transactionsViewModel.summary.observe(this, object : Observer<AmountTransaction> {
            override fun onChanged(it: AmountTransaction?) {
                // Both labels assume a non-null summary; the amount is prefixed with the rupee
                // sign and formatted by AppUtils.formatAmount.
                number_of_amount!!.text = resources.getString(R.string.x_transactions, it!!.transaction)
                value_of_amount!!.text = "\u20b9 ${AppUtils.formatAmount(it.amount)}"
            }
        })

        btnFilter_transaction.setOnClickListener(this)
    }

    override fun onSelected(position: Int) {
    }

    override fun onResult(it: Boolean) {
    }
}
