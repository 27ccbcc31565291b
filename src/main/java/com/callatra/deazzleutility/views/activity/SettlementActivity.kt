/*
 * Builds the settlement screen: it logs a load event, and also logs the event name carried by a
 * notification tap when the intent has one. Today's date is written into a header, and the view
 * model is asked to load the settlement items and their total. The items LiveData shows or hides
 * the list and rebuilds its adapter, while the total LiveData is pushed into the data binding.
 */
package com.callatra.deazzleutility.views.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.binding.ActivitySettlementBinding
import com.callatra.deazzleutility.adapter.SettlementAdapter
import com.callatra.deazzleutility.util.AppUtils
import com.callatra.deazzleutility.viewmodel.SettlementViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.text.SimpleDateFormat
import java.util.Calendar

class SettlementActivity : BaseActivity(), View.OnClickListener {
    private val viewModel by viewModel<SettlementViewModel>()

    override fun onClick(v: View?) {
        // the toolbar's navigation button carries no id
        if (v!!.id == View.NO_ID) onBackPressed()
    }

    private lateinit var settlement: SettlementAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: ActivitySettlementBinding = DataBindingUtil.setContentView(this, R.layout.activity_settlement)
        AppUtils.logFirebaseEvent(Bundle(), "load_settlement", this)
        // The extra's string value is used as the event name itself, so any notification can name
        // its own event.
        if (intent.hasExtra("notification_tap_event")) {
            val logEvent = intent.getStringExtra("notification_tap_event")
            if (logEvent != null) AppUtils.logFirebaseEvent(Bundle(), logEvent, this)
        }

        findViewById<Toolbar>(R.id.toolbar_settlement).setNavigationIcon(R.drawable.backarrow_green)
        findViewById<Toolbar>(R.id.toolbar_settlement).setNavigationOnClickListener(this)

        val calender = Calendar.getInstance()
        val year = calender.get(Calendar.YEAR)
        // The "MMM" pattern gives the short month name in the default locale, so day 7 of June
        // gives "7 Jun" followed by the year.
        val month = SimpleDateFormat("MMM")
        val monthName = month.format(calender.time)
        val day = calender.get(Calendar.DAY_OF_MONTH)
        findViewById<TextView>(R.id.tvSettlementDate).text = day.toString() + " " + monthName + " " + year


        // The loads start before observing; LiveData hands its latest value to an observer when it
        // is added, so no result is lost.
        viewModel.loadItems()
        viewModel.loadTotal()
        viewModel.items.observe(this, Observer {
            if (it !=null) {
                if (!it.isEmpty()) {
                    findViewById<RecyclerView>(R.id.rvSettlement).visibility=View.VISIBLE
                    findViewById<RecyclerView>(R.id.rvSettlement).layoutManager =LinearLayoutManager(this)
                    val dividerItemDecoration = DividerItemDecoration(findViewById<RecyclerView>(R.id.rvSettlement).context,LinearLayoutManager(this).orientation)
                    // The items observer can fire more than once, and this check stops a second
                    // divider being stacked on each new emission.
                    if (findViewById<RecyclerView>(R.id.rvSettlement).itemDecorationCount == 0)
                        findViewById<RecyclerView>(R.id.rvSettlement).addItemDecoration(dividerItemDecoration)
                    // Each non-empty emission creates a new adapter and replaces the old one
                    // instead of updating it.
                    settlement = SettlementAdapter(this, it)
                    settlement.setEntries(it)
                    findViewById<RecyclerView>(R.id.rvSettlement).adapter = settlement
                }else{
                    findViewById<RecyclerView>(R.id.rvSettlement).visibility=View.GONE
                }
            }
        })

        viewModel.total.observe(this, Observer {
            // Reads the current value from viewModel.total rather than the observer's argument,
            // which holds the same value here.
            binding.setTotalAmount(viewModel.total.value)
        })


    }


}
