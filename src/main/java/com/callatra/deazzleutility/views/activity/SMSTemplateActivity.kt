/*
 * Shows the transactions whose ids arrive in the launching intent, lets the user swipe rows away
 * with an undo, and archives them all once the user confirms. onCreate sets up the toolbar, the
 * list and the swipe handler, then hands the ids to SmsTemplateViewModel; its transactions
 * LiveData fills the adapter. The Proceed button sends selectedIds to deleteTransactions, and a
 * true value on the loaded LiveData logs an event, shows a toast and closes the screen.
 */
package com.callatra.deazzleutility.views.activity

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.listener.BooleanListener
import com.callatra.deazzleutility.adapter.TransactionAdapter3
import com.callatra.deazzleutility.util.AppUtils
import com.callatra.deazzleutility.util.SwipeDeleteCallback
import com.callatra.deazzleutility.viewmodel.SmsTemplateViewModel
import com.callatra.deazzleutility.views.fragment.IncomeFilterBottomSheet
import com.google.android.material.snackbar.Snackbar
import com.oblalia.deazzlesdk.dao.PaymentDb
import org.koin.androidx.viewmodel.ext.android.viewModel

class SMSTemplateActivity : BaseActivity(), View.OnClickListener, BooleanListener {
    private val smsTemplateViewModel by viewModel<SmsTemplateViewModel>()
    /**
     * Holds this activity and is passed to TransactionAdapter3 in setupRecyclerView, so adapter
     * callbacks reach the empty onResult.
     */
    private var adapterListener: BooleanListener = this

    private var smsTemplateAdapter: TransactionAdapter3?=null
    private lateinit var layoutManager: LinearLayoutManager
    private val incomeFilterBottomSheet = IncomeFilterBottomSheet()
    /**
     * Replaced in onCreate by the intent's id list; it stays empty when that extra is absent, and
     * showArchiveDialog passes it unchanged to deleteTransactions.
     */
    private var selectedIds:ArrayList<Int> = arrayListOf()
    fun getSelectedIds(): ArrayList<Int> {
        return selectedIds
    }
    override fun onResult(result: Boolean) {
    }


    override fun onClick(v: View?) {
        // the toolbar's navigation button carries no id
        if (v?.id == View.NO_ID) onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_smstemplate)
        setupToolbar()
        // setupRecyclerView must run before the observers below, since the transactions observer
        // only updates smsTemplateAdapter through a safe call and would drop data while it is
        // null.
        setupRecyclerView()
        setupSwipeToDelete()
        AppUtils.logFirebaseEvent(Bundle(), "load_sms_template_incorrect_screen", this)
        val bundle = intent?.extras
        // get returns an untyped value; the casts below require the extra to be an ArrayList of
        // Int, e.g. three ids give loadTransactions three ids and a count text built with 3.
        val listOfIds=bundle?.get("listOfIds")
        if(listOfIds != null) {
            smsTemplateViewModel.loadTransactions(listOfIds as List<Int>)
            selectedIds = listOfIds as ArrayList<Int>
            val noOfIds = listOfIds.size
            val tvcount=findViewById<TextView>(R.id.tvcount)
            tvcount.text = resources.getString(R.string.sms_alert_x_transactions, noOfIds)
        }
        // This no-op listener is replaced by the one set after the observers, because a view keeps
        // a single click listener.
        findViewById<Button>(R.id.btnArchiveAll).setOnClickListener { }

        smsTemplateViewModel.transactions.observe(this, Observer<ArrayList<PaymentDb>> {
            // A null or empty emission is ignored, so the adapter keeps whatever rows it already
            // shows.
            if (it != null && !it.isEmpty()) {
                smsTemplateAdapter?.updateTransactions(it)
            }
        })



        smsTemplateViewModel.loaded.observe(this, Observer<Boolean> { loaded ->
            if (loaded == true) {
                AppUtils.logFirebaseEvent(Bundle(), "btn_archiveall_sms_template_incorrect_screen", this)
                Toast.makeText(this, "Transactions archived successfully", Toast.LENGTH_LONG).show()
                finish()
            }
        })
       findViewById<Button>(R.id.btnArchiveAll).setOnClickListener {
            showArchiveDialog()
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar_sms_template))
        val toolbar = findViewById<Toolbar>(R.id.toolbar_sms_template)
        toolbar?.title = getString(R.string.sms_template)
        findViewById<Toolbar>(R.id.toolbar_sms_template).setNavigationIcon(R.drawable.backarrow_green)
        findViewById<Toolbar>(R.id.toolbar_sms_template).setNavigationOnClickListener(this)
    }
    private fun setupSwipeToDelete() {
        val swipeHandler = object : SwipeDeleteCallback(this) {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {
                // The item is read before removeTransaction so the undo action can put the same
                // object back at the same index.
                val position = viewHolder.adapterPosition
                val item = smsTemplateAdapter!!.getTransactions()!![position]
                // Removal only changes the adapter's list; selectedIds is untouched, so a swiped
                // row is still among the ids archived later.
                smsTemplateAdapter!!.removeTransaction(position)
                val container = findViewById<ConstraintLayout>(R.id.sms_template_cl_main)
                val snackbar = Snackbar
                        .make(container, getString(R.string.snackbar_transaction_deleted), Snackbar.LENGTH_LONG)
                snackbar.setAction("UNDO", View.OnClickListener { restoreItem(item, position) })
                snackbar.setActionTextColor(Color.YELLOW)
                snackbar.show()
                AppUtils.logFirebaseEvent(Bundle(), "income_item_deleted", this@SMSTemplateActivity)
            }
        }

        val itemTouchHelper = ItemTouchHelper(swipeHandler)
        itemTouchHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.recycler_view_sms_template))

    }

    /**
     * Reinserts the item at its old index and scrolls there so the restored row is visible.
     */
    fun restoreItem(item: PaymentDb, position: Int) {
        smsTemplateAdapter!!.addTransaction(item, position)
        findViewById<RecyclerView>(R.id.recycler_view_sms_template).scrollToPosition(position)
    }

    private fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view_sms_template).layoutManager = layoutManager
        smsTemplateAdapter = TransactionAdapter3(this, arrayListOf(), adapterListener)
        findViewById<RecyclerView>(R.id.recycler_view_sms_template).adapter = smsTemplateAdapter
    }
    private fun showArchiveDialog() {
        val alertBuilder = AlertDialog.Builder(this)
        alertBuilder.setMessage("Do you want to archive all the transactions ?")
        // Not cancelable, so only Proceed or Cancel closes the dialog.
        alertBuilder.setCancelable(false)
        alertBuilder.setPositiveButton("Proceed") { dialog, idd ->
            smsTemplateViewModel.deleteTransactions(getSelectedIds())
            dialog.cancel()

        }
        alertBuilder.setNegativeButton("Cancel", DialogInterface.OnClickListener { dialog, _ -> dialog.cancel() })
        val alert = alertBuilder.create()
        alert.show()
    }

}
