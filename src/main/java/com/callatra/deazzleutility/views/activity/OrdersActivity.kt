/*
 * Shows captured orders in new and completed tabs, or a demo GIF with permission buttons until
 * overlay or accessibility access is granted. onCreate picks between a first-time server download
 * and a local load; the view model's LiveData streams then drive the list, empty view, spinner and
 * the download and upload services. Broadcasts from those services trigger a refetch, but only
 * between onResume and onPause. Every fetch takes the filter sheet's filter and the isNewTab flag,
 * which tab changes reset. setupRecyclerView must run while the view model's orders value is
 * non-null.
 */
package com.callatra.deazzleutility.views.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.listener.IntListener
import com.callatra.deazzleutility.listener.PaymentListener
import com.callatra.deazzleutility.service.FloatingViewService
import com.callatra.deazzleutility.service.OrderDownloadService
import com.callatra.deazzleutility.service.OrderUploadService
import com.callatra.deazzleutility.adapter.OrderListAdapter
import com.callatra.deazzleutility.util.PrefsUtils
import com.callatra.deazzleutility.util.SwipeDeleteCallback
import com.callatra.deazzleutility.util.AppUtils.isAccessibilityServiceEnabled
import com.callatra.deazzleutility.util.AppUtils.logFirebaseEvent
import com.callatra.deazzleutility.viewmodel.OrderListViewModel
import com.callatra.deazzleutility.views.fragment.OrderFilterSheet
import com.callatra.deazzleutility.workerhandlers.NotificationScheduler
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.oblalia.deazzlesdk.order.Order
import kotlinx.android.synthetic.main.activity_orders.*
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The adapter reports item taps through onSelected and payments through onPayment, both by list
 * position.
 */
class OrdersActivity : BaseActivity(),View.OnClickListener,IntListener,PaymentListener{

    /**
     * Lazy, so the Koin view model is resolved on first use, after the activity exists, and the
     * same instance is reused afterwards.
     */
    private val orderViewModelDelegate: kotlin.Lazy<OrderListViewModel> =
        lazy { getViewModel<OrderListViewModel>() }

    private val orderViewModel by orderViewModelDelegate

    private lateinit var ordersAdapter: OrderListAdapter

    /**
     * Set when the download service is started and cleared when the download broadcast reports
     * success.
     */
    private var downloadInProgress = false

    /**
     * One sheet is kept for the activity's life, so its filter object outlives refreshes and is
     * what every fetch call reads.
     */
    private var ordersFilterFragment = OrderFilterSheet()

    /**
     * The scroll listener reads this same instance, so paging sees the positions of the list
     * actually on screen.
     */
    private var layoutManager: LinearLayoutManager = WrapContentLinearLayoutManager()

    // Swallows the IndexOutOfBoundsException RecyclerView may throw while laying out changed data
    inner class WrapContentLinearLayoutManager : LinearLayoutManager(this@OrdersActivity) {
        override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
            try {
                super.onLayoutChildren(recycler,state)
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * True while the first tab (new orders) is active; passed to the view model as the fromSession
     * flag and to the details screen as isNew.
     */
    private var isNewTab = true

    /**
     * The position indexes the view model's current order list. Nothing opens while that list is
     * null or empty.
     */
    override fun onSelected(position: Int)
    {

        val orderDetailsIntent = Intent(this, OrderDetailsActivity::class.java)

        if (!orderViewModel.orders.value.isNullOrEmpty()) {
            logFirebaseEvent(bundleOf() , "order_list_item_click" , this)
            val order = orderViewModel.orders.value?.get(position)
            val bundle = bundleOf("order" to order,"isNew" to isNewTab)
            orderDetailsIntent.putExtras(bundle)
            startActivity(orderDetailsIntent)
        }


    }
    /**
     * These codes tell onActivityResult whether the user came back from accessibility settings or
     * from overlay settings.
     */
    private val accessibilityRequestCode = 1011
    private val overlayRequestCode = 1012

    override fun onPayment(position: Int, order: Order) {
        // The order is saved together with its own line items, and the fetch keeps the current
        // filter and tab.
        orderViewModel.saveOrderAndRefresh(order, order.orders!!,ordersFilterFragment.filter,reload = false,fromSession = isNewTab)
    }

    /**
     * On an updateListDb broadcast with is_updated true, the list is cleared and refetched with
     * the current filter and tab. A missing extra counts as false.
     */
    private val updateListReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent!!.action?.contains("updateListDb") == true) {
                val isUpdated = intent.getBooleanExtra("is_updated", false)
                if (isUpdated) {
                    orderViewModel.clearOrders()
                    orderViewModel.fetchFilteredOrders(ordersFilterFragment.filter,false,isNewTab)
                }
            }
        }
    }

    /**
     * A successful download reloads the stored orders and then refetches the filtered list for the
     * current tab.
     */
    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent!!.action?.contains("downloadReceiver") == true) {
                val isUpdated = intent.getBooleanExtra("is_successful", false)

                if (isUpdated) {
                    downloadInProgress = false
                    orderViewModel.loadOrders()
                    orderViewModel.clearOrders()
                    orderViewModel.fetchFilteredOrders(ordersFilterFragment.filter,false,isNewTab)
                }
            }
        }
    }

    /**
     * Lazy, so preferences come from Koin only on first access.
     */
    private val sharedPrefences: kotlin.Lazy<SharedPreferences> =
        lazy {
            getKoin().get<SharedPreferences>()
        }

    private val sharedPreferences by sharedPrefences



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Launches from a notification carry an analytics event name, which is logged once here.
        if(intent.hasExtra("notification_tap_event")){
            val eventName = intent.getStringExtra("notification_tap_event")
            eventName?.let { logFirebaseEvent(bundleOf(), it,this) }
        }

        setContentView(R.layout.activity_orders)

        setupToolbar()

        setupPermissionToolbar()

        setupRecyclerView()

        setupSwipeToDelete()

        setupTabs()
        tab_order_layout.apply {
            addTab(tab_order_layout.newTab().apply { text = resources.getString(R.string.newtab) })
            addTab(tab_order_layout.newTab().apply { text = resources.getString(R.string.completedtab) })
        }

        // orderdownload stays false until a download has been started. Until then checkHasOrders
        // runs and its answer comes back on noResults.
        val fileDownloaded = sharedPreferences.getBoolean("orderdownload", false)
        if (fileDownloaded.not()) {
            logFirebaseEvent(bundleOf(),"order_syncing_server",this@OrdersActivity)
            orderViewModel.checkHasOrders()
        } else {
            orderViewModel.loadOrders()
        }
        orderViewModel.noResults.observe(this@OrdersActivity, Observer { isNoResults ->
            if (isNoResults) {
                // Setting orderdownload here means later launches go straight to loadOrders.
                downloadInProgress = true
                val serviceIntent = Intent(this@OrdersActivity, OrderDownloadService::class.java)
                startService(serviceIntent)
               PrefsUtils.putValue(sharedPreferences,"orderdownload",true)
            } else orderViewModel.loadOrders()
        })
        // Below API 23 overlay permission is granted at install, so the list always shows there.
        // Otherwise either permission is enough.
        if (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(this) || isAccessibilityServiceEnabled(
                this
            )
        ) {
            // The firstNotified flag only chooses which analytics event name is logged.
            val isFirstTime = sharedPreferences.getBoolean("firstNotified", false)
            if(!isFirstTime){
                logFirebaseEvent(bundleOf(),"new_load_order_list", this)
            }else{
                logFirebaseEvent(bundleOf(),"load_order_list", this)
            }
            if (!FloatingViewService.isRunning()) {
                Toast.makeText(
                    this,
                    "Please start floating overlay service\nfrom settings to capture orders",
                    Toast.LENGTH_LONG
                ).show()
            }

            clWithGif.visibility = View.GONE
            clWithTabs.visibility = View.VISIBLE
        } else {
            // Without either permission the demo GIF is shown and the two permission icons are
            // enabled to match what is already granted.
            Glide.with(this)
                .asGif()
                .load(R.drawable.orderdemo)
                .into(ivOrderGif)
            clWithGif.visibility = View.VISIBLE
            clWithTabs.visibility = View.GONE
            logFirebaseEvent(bundleOf(),"gif_order",this)
            updatePermissionStates()
        }

        btnEnable_permission.setOnClickListener {

            // Overlay is asked for first. After it is granted, onActivityResult moves on to the
            // accessibility request.
            if ((Build.VERSION.SDK_INT >= 23) && Settings.canDrawOverlays(this).not()) {
                requestOverlayPermission()
            } else if (!isAccessibilityServiceEnabled(this)) {
                requestAccessibilityOrStartService()
            }
            logFirebaseEvent(bundleOf(),"gif_order_enable_click", this)
        }


        btnFilter_order.setOnClickListener {
            showFilterDialog()
        }

        orderViewModel.orders.observe(this@OrdersActivity, Observer {
            // A null or empty value leaves the adapter as it is. The adapter must exist, since
            // this can fire right after registering.
            if (!it.isNullOrEmpty() && ::ordersAdapter.isInitialized) {
                ordersAdapter.updateOrders(removeBlankItems(it))
            }
        })

        orderViewModel.errorMessage.observe(this@OrdersActivity, Observer {
            // True shows the list and false shows the empty view. Null changes nothing.
            if (it != null) {
                if (it) {
                    empty_view_order.visibility = View.GONE
                    rv_order?.visibility = View.VISIBLE
                } else {
                    empty_view_order.visibility = View.VISIBLE
                    rv_order?.visibility = View.GONE
                }
            }
        })

        orderViewModel.loading.observe(this@OrdersActivity, Observer {
            if (it) progress_order.visibility = View.VISIBLE else progress_order.visibility =
                View.GONE
        })

        orderViewModel.cachedOrders.observe(this@OrdersActivity, Observer { orders ->
            if (!orders.isNullOrEmpty()) {
                val cacheServiceIntent = Intent(this@OrdersActivity, OrderUploadService::class.java)
                val bundle = Bundle()
                bundle.putParcelableArrayList("orderList", orders)
                cacheServiceIntent.putExtras(bundle)
                startService(cacheServiceIntent)
            }
        })

        btn_goto_whatsapp.setOnClickListener(this@OrdersActivity)
    }

    /**
     * The orders are changed in place and the same list is returned. Removing through the iterator
     * avoids a concurrent modification error. For example, an order with items named "Tea" and
     * null keeps only "Tea". Orders whose item list is null are skipped.
     */
    private fun removeBlankItems(orders: ArrayList<Order>): ArrayList<Order> {

        for (order in orders) {
            order.orders?.iterator()?.apply {
                while (hasNext()) if (next().itemName.isNullOrEmpty()) remove()
            }
        }

        return orders
    }

    /**
     * Opens the system overlay screen for this package. The result comes back under
     * overlayRequestCode.
     */
    private fun requestOverlayPermission() {
        if ((Build.VERSION.SDK_INT >= 23) && !Settings.canDrawOverlays(this)) {
            val intent = Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:$packageName")
            )
            startActivityForResult(intent, overlayRequestCode)
        }
    }

    private fun setupSwipeToDelete() {
        // A swipe removes the order from the adapter only. The snackbar then keeps the order and
        // its old position so UNDO can put it back.
        val swipeHandler = object : SwipeDeleteCallback(this) {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                val position = viewHolder.adapterPosition
                val deletedOrder = ordersAdapter.orders[position]
                ordersAdapter.removeOrder(position)
                showDeleteSnackbar(deletedOrder, position)
            }
        }

        val itemTouchHelper = ItemTouchHelper(swipeHandler)
        itemTouchHelper.attachToRecyclerView(rv_order)
    }

    /**
     * UNDO puts the order back at its old index through updateOrderAt.
     */
    fun showDeleteSnackbar(order: Order, position: Int) {
        val snackbar = Snackbar.make(
            cl_Order,
            getString(R.string.snackbar_order_deleted),
            Snackbar.LENGTH_LONG
        )
        snackbar.setAction("UNDO") {
            updateOrderAt(order, position)
        }
        snackbar.setActionTextColor(Color.YELLOW)
        snackbar.show()
    }

    private fun showPermissionUnavailableToast() {
        Toast.makeText(
            this,
            "Permission not available. Functionality wont work",
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Unregistered here and registered in onResume, so service broadcasts refresh the list only
     * while it is visible.
     */
    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateListReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver)
    }

    override fun onResume() {
        super.onResume()
        // Each return to the screen refetches from scratch with the current filter and tab.
        orderViewModel.clearOrders()
        orderViewModel.fetchFilteredOrders(ordersFilterFragment.filter,false,isNewTab)
        LocalBroadcastManager.getInstance(this).registerReceiver(updateListReceiver, IntentFilter("updateListDb"))
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, IntentFilter("downloadReceiver"))
    }

    private fun showFilterDialog() {

        // The isAdded check keeps a second tap from adding the sheet twice. Its arguments are set
        // before it is shown, so the sheet sees the current tab.
        if (!ordersFilterFragment.isAdded) {
            ordersFilterFragment.arguments = bundleOf("isNew" to isNewTab)
            ordersFilterFragment.show(supportFragmentManager, ordersFilterFragment.tag)
        }
    }

    private fun setupRecyclerView() {
        // The adapter starts with the view model's orders list, which must already be non-null
        // here.
        ordersAdapter = OrderListAdapter(orders(), this@OrdersActivity, this)

        rv_order.run {
            layoutManager = this@OrdersActivity.layoutManager
            adapter = ordersAdapter
            addOnScrollListener(scrollListener)
        }
        ordersAdapter.notifyDataSetChanged()
    }


    private fun setupTabs() {
        // The listener is attached before the tabs are added, so adding the first tab also runs
        // onTabSelected for position 0. When tabs change, the old tab's onTabUnselected runs
        // before the new tab's onTabSelected.
        tab_order_layout.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // isNewTab becomes the opposite of the tab being left. For example, leaving tab 1
                // sets it true, and the fetch for the new tab happens here. Leaving tab 0 sets it
                // false and does not fetch.
                isNewTab = tab?.position == 1
                ordersFilterFragment.filter.startTime = null
                ordersFilterFragment.filter.endTime = null
                if(tab?.position == 1)
                {
                    orderViewModel.clearOrders()
                    orderViewModel.fetchFilteredOrders(ordersFilterFragment.filter,false,isNewTab)
                }
                // Clearing the keep-filter flag means the sheet does not reuse its last filter on
                // the next tab.
                ordersFilterFragment.setKeepFilter(false)
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                Log.d("test","selected" + tab?.position + "," + isNewTab)
                // Switching to the new tab only clears the list. The completed tab also fetches
                // right away. Either way, onTabUnselected has already reset the date filter so a
                // filter does not carry over to the other tab.
                isNewTab = tab?.position == 0
                if(isNewTab)
                {
                    orderViewModel.clearOrders()
                }
                else
                {
                    orderViewModel.clearOrders()
                    orderViewModel.fetchFilteredOrders(ordersFilterFragment.filter,false,isNewTab)
                }
                ordersFilterFragment.setKeepFilter(false)
            }
        })
    }

    private fun setupToolbar() {
        // Both toolbars go through setSupportActionBar, so the permission toolbar, set second,
        // ends up as the action bar. Both send navigation taps to onClick.
        setSupportActionBar(toolbar_orders)
        toolbar_orders?.apply {
            title = getString(R.string.orders_title)
            setNavigationIcon(R.drawable.backarrow_green)
            setNavigationOnClickListener(this@OrdersActivity)
        }
    }

    private fun setupPermissionToolbar() {
        setSupportActionBar(toolbar_orders1)
        toolbar_orders1?.apply {
            title = getString(R.string.orders_title_permission)
            setNavigationIcon(R.drawable.backarrow_green)
            setNavigationOnClickListener(this@OrdersActivity)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The permission icons are refreshed first, whichever settings screen the user returns
        // from.
        updatePermissionStates()
        if (requestCode == overlayRequestCode) {
            if (Build.VERSION.SDK_INT >= 23) {
                // Once overlay permission is granted, the flow moves on to accessibility, which
                // may start the service right away.
                if (!Settings.canDrawOverlays(this)) {
                    showPermissionUnavailableToast()
                } else requestAccessibilityOrStartService()
            }
        } else if (requestCode == accessibilityRequestCode) {
            if (!isAccessibilityServiceEnabled(this)) {
                showPermissionUnavailableToast()
            } else {
                // Accessibility granted: the floating service starts and the GIF gives way to the
                // tabs.
                startFloatingService()
                hideGifShowTabs()
            }
        }
    }

    private fun hideGifShowTabs() {
        // isordergif records that the permission screen has been passed.
        PrefsUtils.putValue(sharedPreferences,"isordergif",true)
        clWithGif.visibility = View.GONE
        clWithTabs.visibility = View.VISIBLE
    }

    private fun updatePermissionStates() {
        // Each icon is enabled only while its permission is held. Overlay always counts as held
        // below API 23.
        ivOverlayPermission.isEnabled = if (Build.VERSION.SDK_INT >= 23) Settings.canDrawOverlays(this) else true
        ivAccessibilityPermission.isEnabled = isAccessibilityServiceEnabled(this)
    }

    /**
     * Pagination: another page is fetched once the last item is visible, the list holds at least
     * 10 items, isHasMore returns false and isEndReached is false. For example, 10 items, first
     * visible 4 and 6 visible gives 4 + 6 ≥ 10, so a fetch runs.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

            super.onScrolled(recyclerView, dx, dy)
            val visibleItemCount = layoutManager.childCount
            val totalItemCount = layoutManager.itemCount
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            if((orderViewModel.isHasMore()).not() && (!orderViewModel.isEndReached) && (firstVisibleItemPosition + visibleItemCount >= totalItemCount && visibleItemCount >= 0 && totalItemCount >= 10)){
                orderViewModel.fetchFilteredOrders(ordersFilterFragment.filter,false,isNewTab)
            }
        }
    }



    fun startFloatingService() {
        // Returns without starting anything while overlay permission is missing on API 23 and
        // above.
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
            return
        }
        // The captured-order reminder is scheduled only when the service was not already running.
        // The start call itself is always sent.
        if(!FloatingViewService.isRunning())
        {
            NotificationScheduler.scheduleOrderCapturedReminder(this)
        }

        startService(Intent(this@OrdersActivity, FloatingViewService::class.java).putExtra("activity_background", true))
    }

    fun requestAccessibilityOrStartService() {
        // If accessibility is already on, the service starts at once. Otherwise the system
        // accessibility settings open and the result returns under accessibilityRequestCode.
        if (isAccessibilityServiceEnabled(this)) {
            startFloatingService()
            hideGifShowTabs()
        } else {
            val intent2 = Intent("android.settings.ACCESSIBILITY_SETTINGS")
            startActivityForResult(intent2, accessibilityRequestCode)
        }
    }

    override fun onClick(view: View?) {
        val viewId = view?.id
        // Both toolbars and the messaging button share this handler and are told apart by view id.
        when (viewId) {
            R.id.btn_goto_whatsapp -> {
                openWhatsApp()
            }
            // toolbar navigation button carries no id
            View.NO_ID -> {
                onBackPressed()
            }
        }
    }

    private fun openWhatsApp() {
        try {
            logFirebaseEvent(bundleOf() , "order_screen_gtwa_click" , this)
            // The launch intent is looked up by package name. The Exception branch catches any
            // other launch failure so the screen stays open.
            val launchIntent = packageManager.getLaunchIntentForPackage("com.whatsapp")
            startActivity(launchIntent)
        } catch (e: PackageManager.NameNotFoundException) {
            Toast.makeText(
                this,
                "WhatsApp app is not installed in your phone,Please go to playstore to install.",
                Toast.LENGTH_SHORT
            ).show()
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun updateOrderAt(order: Order, position: Int) {
        // Reinserts the order into the adapter and scrolls so the restored row is visible.
        ordersAdapter.addOrder(order, position)
        rv_order.scrollToPosition(position)
    }

    private fun orders(): ArrayList<Order> {
        // Throws if the view model's orders LiveData has no value yet.
        return orderViewModel.orders.value!!
    }
}
