/*
 * Shows one order passed in the intent extras and lets the user edit its items, mark it completed,
 * call the customer, and share a receipt link by SMS or a WhatsApp link. onCreate replaces the
 * empty starting order with the parcelable from the extras, binds it, and drops blank items. It
 * then observes the OrderViewModel LiveData streams, whose callbacks refresh the completed UI and
 * chain further saves and uploads. The `order`, `orderItemList` and the `filteredItemList`
 * snapshot are shared by every method. The listener callbacks onChanged and onResult bring
 * outcomes back: saving or cancelling edits, completing the order, or uploading with a URL.
 */
package com.callatra.deazzleutility.views.activity

import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Telephony
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.callatra.deazzleutility.BR
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.binding.ActivityOrderDetailsBinding
import com.callatra.deazzleutility.listener.DoubleBoolListener
import com.callatra.deazzleutility.listener.StringBoolListener
import com.callatra.deazzleutility.adapter.OrderItemAdapter
import com.callatra.deazzleutility.order.EditOrderDialog
import com.callatra.deazzleutility.order.ReceiptDialogFragment
import com.callatra.deazzleutility.util.AppUtils
import com.callatra.deazzleutility.util.DateUtils
import com.callatra.deazzleutility.viewmodel.OrderViewModel
import com.callatra.deazzleutility.workerhandlers.NotificationScheduler
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.order.Order
import com.oblalia.deazzlesdk.order.OrderItem
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class OrderDetailsActivity : BaseActivity(), View.OnClickListener,
    DoubleBoolListener, StringBoolListener {
    private lateinit var binding: ActivityOrderDetailsBinding
    private var businessName: String? = null
    private val orderDetailsViewModel: OrderViewModel by viewModel()
    /**
     * Starts as an empty Order so the binding has an object before the extras replace it. The
     * order observer later reassigns it, so methods must read the field each time rather than keep
     * a reference.
     */
    var order = Order()
    /**
     * Read from the extras; when false the order is treated as existing, so the completed UI and
     * the receipt link are set up in onCreate.
     */
    private var isNew: Boolean = false
    /**
     * Taken from order.orders in onCreate; most methods dereference it with !!, so it must be
     * non-null once onCreate has run.
     */
    private var orderItemList: ArrayList<OrderItem>? = arrayListOf()
    /**
     * Copies of the named items taken by prepareEditableItems; cancelEdits rebuilds orderItemList
     * from it, so it holds the state as of the last load or save.
     */
    private var filteredItemList: ArrayList<OrderItem> = arrayListOf()
    private lateinit var orderItemAdapter: OrderItemAdapter
    /**
     * Set only by onResult to the result of saveOrderWithUrl: true when an upload was requested at
     * once, false when the order was synced first.
     */
    var receiptSaved: Boolean? = null
        private set
    /**
     * Despite its name, holds the image URL from onResult; a non-empty value makes the updated and
     * imageUploaded observers act on a pending upload.
     */
    var sharedPreferences: String? = null
        private set
    /**
     * Koin-injected preferences where sendSms and openWhatsApp record "last_receipt_share_time".
     */
    private val sharedPref: SharedPreferences by inject()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            DataBindingUtil.setContentView(this, R.layout.activity_order_details)
        binding.setItem(order)
        // Shows the size of the initial empty list ("0") until the extras replace it further down.
        binding.setLabel(orderItemList!!.size.toString())
        AppUtils.logFirebaseEvent(Bundle(), "load_order_detail", this)
        setUpToolbar()
        // A missing profile leaves businessName null, which hides the receipt link and makes
        // isReceiptEligible show a toast for completed orders.
        if (AppState.getMerchantProfile() != null) {
            businessName = AppState.getMerchantProfile()!!.businessName
        }
        val extras = intent.extras
        extras?.let {
            // The extras must carry an "order" parcelable; "isNew" defaults to false when absent.
            order = extras.getParcelable("order")!!
            isNew = extras.getBoolean("isNew")
            orderItemList = order.orders
            // A total of 0 means no amount has been entered yet, so the total views stay hidden.
            if (order.totalAmount != 0) {
                showTotalAmount()
            }
            if (!isNew) {
                updateCompletedUi()
                val customerUrl = order.receiptUrl
                // A completed order with a stored receipt URL only needs its link shown. Any other
                // order with a serverId gets a URL built from the base URL and serverId, saved
                // locally, then linked. With no business name, no receipt link is shown.
                if (!businessName.isNullOrEmpty() && order.status.equals("completed") && !customerUrl.isNullOrEmpty()
                ) {
                    showReceiptView()
                } else if (!businessName.isNullOrEmpty() && !order.serverId.isNullOrEmpty()) {
                    // With base URL B and serverId 42 this gives "Breceipt/42", so B is expected
                    // to end with a slash.
                    order.receiptUrl =
                        "${AppState.getBaseUrl()}receipt/${order.serverId}"
                    pushOrderItems()
                    showReceiptView()
                }

            }
            // 34 is the binding variable id for the item count
            binding.setVariable(BR.order, order)
            binding.setVariable(34, orderItemList!!.size.toString())
            // Drops items with blank names and takes the snapshot that cancelEdits restores from.
            prepareEditableItems()
        }

        // Runs after the extras are read so the adapter gets the incoming order's list; with no
        // extras it gets the initial empty list.
        setUpRecyclerView()

        // Only the order reference is replaced; orderItemList and the adapter keep the list they
        // already had.
        orderDetailsViewModel.order
            .observe(this, Observer<Order> { orderResponse ->
                    orderResponse?.let {
                        order = it

                    }
        })
        // While loading, a completed order just refreshes its UI. Once loading ends, a completed
        // order with a serverId gets its receipt URL rebuilt, saved and shown. An order without a
        // serverId is set to "pending" and saved, whatever status it had.
        orderDetailsViewModel.loading.observe(this, Observer<Boolean> { isLoading ->
            if (isLoading) {
                if (order.status.equals("completed")) {
                    updateCompletedUi()
                    isReceiptEligible()
                }

            } else {
                if (!order.serverId.isNullOrEmpty()) {
                    if (order.status.equals("completed")) {
                        order.receiptUrl =
                            "${AppState.getBaseUrl()}receipt/${order.serverId}"
                        pushOrderItems()
                        updateCompletedUi()
                        isReceiptEligible()
                    }
                } else {
                    order.status = "pending"
                    pushOrderItems()
                }
            }
        })

        // The receiptSaved!! read relies on onResult having set it before a true result arrives.
        orderDetailsViewModel.imageUploaded.observe(this, Observer<Boolean> { imageUploadedresponse ->
            // The receipt's upload has answered: the order completes now, with the image URL.
            if (!sharedPreferences.isNullOrEmpty()) markOrderCompleted()
            if (imageUploadedresponse){
                if(!receiptSaved!!) {
                    if (order.status.equals("completed")) {
                        updateCompletedUi()
                        isReceiptEligible()
                    }

                }
            }
        })

        // Covers the case where onResult ran without a serverId: saveOrderWithUrl then called
        // syncOrder and returned false, so the pending URL is uploaded once an update is reported.
        orderDetailsViewModel.updated.observe(this, Observer<Boolean> { update ->
            if (update){
                if (!sharedPreferences.isNullOrEmpty()) {
                    if (!receiptSaved!!) {
                        orderDetailsViewModel.uploadOrderImage(order, sharedPreferences!!)
                    }
                }

            }
        })
        orderDetailsViewModel.errorMessage.observe(this, Observer<String> { message ->
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        })
        // Mirrors the view model's submitting flag on the progress bar.
        orderDetailsViewModel.submitting.observe(this, Observer<Boolean> { isSubmitting ->
            if (isSubmitting) {
                findViewById<View>(R.id.progress_bar_order_details).visibility =
                    View.VISIBLE
            } else {
                findViewById<View>(R.id.progress_bar_order_details).visibility =
                    View.GONE
            }
        })
        // All of these clicks go through onClick, dispatched by view id.
        findViewById<AppCompatImageView>(R.id.ivEditPencil).setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.btnOrderCompleted).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_chat).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_call).setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.btnwhatsapp).setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.btnsms).setOnClickListener(this)
        findViewById<TextView>(R.id.tvReceipt).setOnClickListener(this)
    }

    /**
     * Can be called repeatedly: it only sets visibility and text. A completed order hides the
     * complete button and edit pencil, shows the bottom share bar, and shows the completion time.
     */
    private fun updateCompletedUi() {
        if (order.totalAmount != 0) {
            showTotalAmount()
        }
        if (order.status.equals("completed")) {
            findViewById<AppCompatButton>(R.id.btnOrderCompleted).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.clBottom).visibility = View.VISIBLE
            findViewById<AppCompatImageView>(R.id.ivEditPencil).visibility = View.GONE
            findViewById<TextView>(R.id.tvCompletedTitle).text =
                "completed on " + DateUtils.formatDateTimeMillis(order.completedTime)
        }
    }

    /**
     * The complete button completes at once when a total is already set; with a total of 0 it
     * opens ReceiptDialogFragment instead.
     */
    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.ivEditPencil -> showEditOrderDialog()
            R.id.btnOrderCompleted -> {
                when {
                    order.totalAmount != 0 -> markOrderCompleted()
                    else -> showCompleteOrderDialog()
                }
            }

            R.id.cl_call -> callCustomer()
            R.id.cl_chat -> openWhatsApp(true)
            R.id.btnwhatsapp -> openWhatsApp(false)
            R.id.btnsms -> sendSms()

            R.id.tvReceipt -> openReceipt()

            // the toolbar navigation button has no id
            View.NO_ID -> onBackPressed()
        }
    }

    /**
     * Builds the URL from serverId directly rather than from order.receiptUrl; any exception, such
     * as no app to view the link, is printed and ignored.
     */
    private fun openReceipt() {
        try {
            val openURL = Intent(Intent.ACTION_VIEW)
            openURL.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            openURL.data =
                Uri.parse("${AppState.getBaseUrl()}receipt/${order.serverId}")
            startActivity(openURL)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setUpRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_order_items).layoutManager = layoutManager
        orderItemAdapter = OrderItemAdapter(this, orderItemList!!)
        findViewById<RecyclerView>(R.id.rv_order_items).adapter = orderItemAdapter
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
     * needed.
     */
    private fun callCustomer() {
        AppUtils.logFirebaseEvent(Bundle(), "order_detail_call", this)
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:${order.contactNumber}"))
        startActivity(intent)
    }

    /**
     * Runs only for an eligible completed order. The number gets a "+91 " prefix with a space.
     * Pinning the default SMS app's package skips the app chooser; with no default set, the system
     * resolves the intent.
     */
    private fun sendSms() {
        if (isReceiptEligible()) {
            AppUtils.logFirebaseEvent(Bundle(), "order_detail_sms_send", this)
            val number = StringBuilder().append("+91 ").append(order.contactNumber).toString()
            val defaultSmsApp = Telephony.Sms.getDefaultSmsPackage(this)
            val sendIntent = Intent(Intent.ACTION_SEND)
            sendIntent.putExtra(Intent.EXTRA_TEXT, buildReceiptMessage())
            sendIntent.type = "text/plain"
            sendIntent.putExtra("address", number)
            if (defaultSmsApp != null) {
                sendIntent.setPackage(defaultSmsApp)
            }
            startActivity(sendIntent)
            sharedPref.edit().putLong("last_receipt_share_time", System.currentTimeMillis())
                .apply()

        }
    }

    /**
     * Passes the current order so the dialog works on its state.
     */
    private fun showCompleteOrderDialog() {
        val orderCompleted = ReceiptDialogFragment()
        val args = Bundle()
        args.putParcelable("order", order)
        orderCompleted.arguments = args
        orderCompleted.show(supportFragmentManager, "completeOrderDialog")
    }

    /**
     * Returns true only when the order has a serverId and the upload was requested now. Otherwise
     * it syncs the order and returns false, leaving the upload to the updated observer. Callers
     * pass a non-empty url.
     */
    private fun saveOrderWithUrl(url: String?): Boolean {
        var saving = false
        val serverId = order.serverId
        if (!serverId.isNullOrEmpty()) {
            orderDetailsViewModel.uploadOrderImage(order, url!!)
            saving = true
        } else orderDetailsViewModel.syncOrder(order)
        return saving
    }

    /**
     * Hands the dialog the current item list, not the snapshot.
     */
    private fun showEditOrderDialog() {
        AppUtils.logFirebaseEvent(Bundle(), "order_detail_edit", this)
        val editDialog = EditOrderDialog()
        val args = Bundle()
        args.putParcelableArrayList("orderlist", orderItemList)
        editDialog.arguments = args
        editDialog.show(supportFragmentManager, "editOrderDialog")

    }

    /**
     * The local save comes before the network call, so the stored copy holds the completed state
     * and time even if the request fails. isUploaded is reset to 0, and a reminder is scheduled on
     * each call.
     */
    private fun markOrderCompleted() {
        AppUtils.logFirebaseEvent(Bundle(), "order_detail_completed_button", this)
        order.status = "completed"
        order.isUploaded = 0
        order.completedTime = System.currentTimeMillis()
        pushOrderItems()
        val serverId = order.serverId
        if (!serverId.isNullOrEmpty()) {
            orderDetailsViewModel.submitOrder(order)
        } else orderDetailsViewModel.syncOrder(order)
        NotificationScheduler.scheduleReceiptNotSharedReminder(this)

    }

    /**
     * Builds fresh OrderItem objects so later edits cannot alter the snapshot; only the name,
     * quantity and unit are copied, and the other fields keep their defaults.
     */
    private fun cancelEdits() {
        AppUtils.logFirebaseEvent(Bundle(), "order_detail_edit_list_cancel", this)
        orderItemList!!.clear()
        for (item in filteredItemList) {
            val emptyItem = OrderItem()
            if (!item.itemName.isNullOrEmpty()) {
                emptyItem.itemName = item.itemName
                emptyItem.itemQty = item.itemQty
                emptyItem.itemUnit = item.itemUnit
                orderItemList!!.add(emptyItem)
            }

        }
        orderItemAdapter.notifyDataSetChanged()
        binding.setVariable(BR.order, order)
        binding.setVariable(34, orderItemList!!.size.toString())

    }

    /**
     * Saves locally first, then prepareEditableItems takes the new snapshot and drops blank rows,
     * so a later cancel returns to these saved edits. The order is then submitted if it has a
     * serverId, otherwise synced.
     */
    private fun saveOrderEdits() {
        AppUtils.logFirebaseEvent(Bundle(), "order_detail_edit_list_save", this)
        pushOrderItems()
        prepareEditableItems()
        val serverId = order.serverId!!
        if (serverId.isNotEmpty()) {
            orderDetailsViewModel.submitOrder(order)
        } else orderDetailsViewModel.syncOrder(order)

    }

    /**
     * Does nothing when the list is null or the order has no orderId.
     */
    private fun pushOrderItems() {
        val items = orderItemList
        if (items != null && order.orderId != null) {
            orderDetailsViewModel.saveOrderLocally(order, items)
        }
    }

    /**
     * The receipt_message resource must take four format arguments in this order: business name,
     * total, completion date, receipt URL.
     */
    private fun buildReceiptMessage(): String {
        val message = resources.getString(R.string.receipt_message)
        return String.format(
            message,
            businessName,
            order.totalAmount,
            DateUtils.formatDateMillis(order.completedTime),
            order.receiptUrl
        )


    }

    /**
     * hasChat true opens a plain chat with the customer. false sends the receipt text, but only
     * when isReceiptEligible passes. The number is prefixed "+91" without a space, unlike sendSms.
     */
    private fun openWhatsApp(hasChat: Boolean) {
        val smsNumber = StringBuilder().append("+91").append(order.contactNumber).toString()
        try {
            if (!hasChat) {
                AppUtils.logFirebaseEvent(
                    Bundle(),
                    "order_detail_whatsapp_send",
                    this
                )
                if (isReceiptEligible()) {
                    val writeuri =
                        "https://api.whatsapp.com/send?phone=%s&text=%s".format(
                            smsNumber,
                            buildReceiptMessage()
                        )

                    val sendIntent = Intent(Intent.ACTION_VIEW, Uri.parse(writeuri))
                    startActivity(sendIntent)
                    sharedPref.edit()
                        .putLong("last_receipt_share_time", System.currentTimeMillis())
                        .apply()
                }
            } else {
                AppUtils.logFirebaseEvent(
                    Bundle(),
                    "order_detail_whatsapp_chat",
                    this
                )
                val writeuri = "https://api.whatsapp.com/send?phone=%s".format(smsNumber)

                val sendIntent = Intent(Intent.ACTION_VIEW, Uri.parse(writeuri))
                startActivity(sendIntent)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Toast.makeText(
                this,
                "WhatsApp app is not installed in your phone,Please go to playstore to install.",
                Toast.LENGTH_SHORT
            ).show()
            e.printStackTrace()
        }
    }
    /**
     * Removes blank-named items in place through the iterator, which avoids a
     * ConcurrentModificationException. For example, items "rice", "", "oil" become "rice", "oil",
     * with two copies in the snapshot and a count of "2". The adapter check is needed because
     * onCreate calls this before setUpRecyclerView.
     */
    private fun prepareEditableItems() {
        filteredItemList.clear()
        val iterator = orderItemList!!.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            val emptyItem = OrderItem()
            if (!item.itemName.isNullOrEmpty()) {
                emptyItem.itemName = item.itemName
                emptyItem.itemQty = item.itemQty
                emptyItem.itemUnit = item.itemUnit
                filteredItemList.add(emptyItem)
            } else {
                iterator.remove()
            }
        }
        if (::orderItemAdapter.isInitialized) {
            orderItemAdapter.notifyDataSetChanged()
        }
        binding.setVariable(34, orderItemList!!.size.toString())
        binding.setVariable(BR.order, order)
    }

    /**
     * Also shows the receipt link when eligible. A completed order with no business name gets a
     * toast. A completed order with a name but an empty receiptUrl, or any non-completed order,
     * returns false silently.
     */
    private fun isReceiptEligible(): Boolean {
        if (order.status.equals("completed") && !businessName.isNullOrEmpty() && !order.receiptUrl.isNullOrEmpty()) {
            showReceiptView()
            return true
        }
        if (order.status.equals("completed") && businessName.isNullOrEmpty()
        ) {
            Toast.makeText(
                this,
                "Please provide your business name in order to sent a receipt. You can add it under profile section in your account.",
                Toast.LENGTH_SHORT
            ).show()
        }
        return false
    }

    /**
     * The navigation button reaches onClick with View.NO_ID, which goes back.
     */
    private fun setUpToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar_orders_detail))
        findViewById<Toolbar>(R.id.toolbar_orders_detail)?.title = getString(R.string.orders_details)
        findViewById<Toolbar>(R.id.toolbar_orders_detail)?.setNavigationIcon(R.drawable.backarrow_green)
        findViewById<Toolbar>(R.id.toolbar_orders_detail)?.setNavigationOnClickListener(this)
    }

    /**
     * Makes both total views visible and shows the raw totalAmount value.
     */
    private fun showTotalAmount() {
        findViewById<TextView>(R.id.tvTotalText).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvTotalAmount).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvTotalAmount).text =
            order.totalAmount.toString()
    }
    private fun showReceiptView() {
        findViewById<TextView>(R.id.tvReceipt).visibility = View.VISIBLE
    }
    /**
     * Edits are saved only when both flags are true; any other pair, such as changed true with
     * isEdited false, restores the snapshot.
     */
    override fun onChanged(changed: Boolean, isEdited: Boolean) {
        if (changed && isEdited) {
            saveOrderEdits()
        } else {
            cancelEdits()
        }
    }

    /**
     * Success with a URL stores it and saves through saveOrderWithUrl. Success without one
     * completes the order directly. Failure zeroes the total, so the next press of the complete
     * button opens the dialog again.
     */
    override fun onResult(success: Boolean,mUrl:String?) {
        if (success) {
            if (!mUrl.isNullOrEmpty()) {
                sharedPreferences = mUrl
                receiptSaved = saveOrderWithUrl(mUrl)
            } else markOrderCompleted()
        } else {
            resetItemCount()
        }
    }

    /**
     * Sets only totalAmount to 0; the item list is left untouched.
     */
    private fun resetItemCount() {
        order.totalAmount = 0
    }
}
