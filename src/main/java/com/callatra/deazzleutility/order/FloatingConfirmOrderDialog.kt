/*
 * Shows parsed order messages over other apps and lets the user choose which of them become saved
 * orders. setRawOrder must run before the dialog is shown, because it stores the contact details
 * and fills the message list that onCreate reads for the contact line and the adapter. In each
 * message, isVisible serves as the selected flag; the adapter sets it per row, and select-all and
 * clear set it for every row. Both action buttons show a blocking loader and call saveOrders. That
 * uploads the unselected messages as plain messages and sends the merged items of the selected
 * ones to the server. On success it dismisses, and for the go-to button it also opens the app on
 * its orders screen.
 */
package com.callatra.deazzleutility.order

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.adapter.OrdersAdapter
import com.callatra.deazzleutility.util.AppUtils
import com.callatra.deazzleutility.views.activity.SplashActivity
import com.callatra.deazzleutility.workerhandlers.NotificationScheduler
import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.model.OrderItem
import com.oblalia.deazzlesdk.model.OrderMessage
import com.oblalia.deazzlesdk.payment.Orders

class FloatingConfirmOrderDialog(context: Context) :
    Dialog(context, R.style.CustomDialog) {
    private val orders = ArrayList<OrderMessage>()
    private lateinit var ordersAdapter: OrdersAdapter
    private lateinit var contactDetails: JsonObject

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.floating_order_dialog)
        // Drawing above other apps needs TYPE_APPLICATION_OVERLAY from Android O on, where apps
        // can no longer use TYPE_PHONE; both types need the draw-over-other-apps permission.
        val layoutType =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE
        window?.setType(layoutType)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        val bundle = Bundle()
        AppUtils.logFirebaseEvent(bundle, "load_order_popup_screen", context)

        ordersAdapter = OrdersAdapter(context, orders)
        findViewById<RecyclerView>(R.id.rv_order_items).adapter = ordersAdapter
        findViewById<RecyclerView>(R.id.rv_order_items)
            .layoutManager =
            LinearLayoutManager(
                context, LinearLayoutManager.VERTICAL, false
            )
        findViewById<RecyclerView>(R.id.rv_order_items).setHasFixedSize(true)
        // The loader covers the screen while a save runs; giving it a click listener makes it
        // consume taps, so the buttons underneath cannot start a second save.
        findViewById<ConstraintLayout>(R.id.loader).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // no-op
            }

        })

        findViewById<AppCompatButton>(R.id.btn_goto_paytrac).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<ConstraintLayout>(R.id.loader).visibility = View.VISIBLE
                saveOrders(true)
                val bundle = Bundle()
                AppUtils.logFirebaseEvent(bundle, "confirm_order_go_to_paytrac_click", context)
            }

        })
        // contactDetails is lateinit, so this line throws if setRawOrder was not called before the
        // dialog was shown.
        val name = contactDetails.get("name").asString
        val number = contactDetails.get("number").asString

        if (name != null && name.isNotEmpty()) {
            // matches tests the whole string, so a letters-only name such as "Abc" is shown
            // together with the number, while "Abc D" or a name with digits falls back to the
            // number alone.
            val re = Regex("[a-zA-Z]+")
            if (re.matches(name)) {
                findViewById<AppCompatTextView>(R.id.tv_contact).text = String.format(context.getString(
                    R.string.order_placed_by), "$name, $number")
            } else {
                findViewById<AppCompatTextView>(R.id.tv_contact).text = String.format(context.getString(
                    R.string.order_placed_by), number)
            }
        } else {
            findViewById<AppCompatTextView>(R.id.tv_contact).text = String.format(context.getString(
                R.string.order_placed_by), number)
        }

        findViewById<AppCompatButton>(R.id.btn_continue_capturing).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<ConstraintLayout>(R.id.loader).visibility = View.VISIBLE
                saveOrders()
                val bundle = Bundle()
                AppUtils.logFirebaseEvent(bundle, "confirm_order_continue_capture_click", context)
            }

        })

        findViewById<AppCompatTextView>(R.id.tv_select_all).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setOrdersSelected(true)
                val bundle = Bundle()
                AppUtils.logFirebaseEvent(bundle, "confirm_order_select_all_click", context)
            }

        })
        findViewById<AppCompatTextView>(R.id.tv_clear).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setOrdersSelected(false)
                val bundle = Bundle()
                AppUtils.logFirebaseEvent(bundle, "confirm_order_clear_all_click", context)
            }

        })
    }

    private fun setOrdersSelected(selected: Boolean) {
        for (h in orders) {
            h.isVisible = selected
        }
        // Every row is rebound so that its checked state follows the new flag.
        ordersAdapter.notifyItemRangeChanged(0, orders.size)
    }

    /**
     * Replaces any earlier messages instead of appending to them, and returns the dialog so the
     * call can be chained.
     */
    suspend fun setRawOrder(rawOrder: JsonObject, contactDetails: JsonObject): FloatingConfirmOrderDialog {
        this.contactDetails = contactDetails
        orders.clear()
        val messages = Orders.extractOrdersWithMessages(rawOrder, this.contactDetails)
        orders.addAll(messages)
        return this
    }

    private fun saveOrders(goToOrders: Boolean = false) {
        // Selected messages contribute their items; the others are kept as plain messages
        val orderItems = ArrayList<OrderItem>()
        val saved = ArrayList<OrderMessage>()
        // messageId ends up as the time of the last selected message: with A (selected, 2 items,
        // time t1), B (not selected) and C (selected, 1 item, time t3), three items are sent under
        // t3 and B is uploaded on its own.
        var messageId = ""
        for (h in orders) {
            if (h.isVisible) {
                orderItems.addAll(h.orderItems)
                messageId = h.time
            } else {
                saved.add(h)
            }
        }
        // Unselected messages are uploaded whether or not any items get saved, and with no
        // callback, so their outcome is not reported here.
        uploadUnsavedOrders(saved)

        // A selection whose messages hold no items counts the same as selecting nothing: the
        // dialog closes with a toast and no server call is made.
        if (orderItems.size > 0) {
            saveOrdersToServer(orderItems, messageId, goToOrders)
            // The reminder is scheduled as soon as the save is requested, before the server has
            // answered.
            NotificationScheduler.scheduleOrderCompletedReminder(context)
        } else {
            dismiss()
            Toast.makeText(context, context.getString(R.string.no_orders_saved), Toast.LENGTH_LONG)
                .show()
        }
    }

    private fun uploadUnsavedOrders(unsaved: ArrayList<OrderMessage>) {
        if (unsaved.size > 0) {
            Orders.saveOrderMessages(unsaved, null)
        }
    }

    private fun saveOrdersToServer(
        orderItems: ArrayList<OrderItem>,
        messageId: String,
        goToOrders: Boolean
    ) {
        // The loader stays visible until one of these callbacks hides it; on failure the dialog
        // stays open, so the user can retry or change the selection.
        Orders.saveOrders(orderItems, contactDetails, messageId, object : ResultCallback<String, String> {
            override fun onFailure(failure: String) {
                findViewById<ConstraintLayout>(R.id.loader).visibility = View.GONE
                Toast.makeText(
                    context,
                    context.getString(R.string.failed) + " :" + failure,
                    Toast.LENGTH_LONG
                ).show()
                val bundle = Bundle()
                AppUtils.logFirebaseEvent(bundle, "confirm_order_save_failed", context)
            }

            override fun onSuccess(response: String) {
                findViewById<ConstraintLayout>(R.id.loader).visibility = View.GONE
                if (goToOrders) {
                    val intent = Intent(context, SplashActivity::class.java)
                    // NEW_TASK is required to start an activity from a non-Activity context such
                    // as this overlay's; the intent is shaped like a launcher start and carries
                    // the goto_orders flag.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.putExtra("goto_orders", true)
                    intent.action = Intent.ACTION_MAIN
                    intent.addCategory(Intent.CATEGORY_LAUNCHER)
                    context.startActivity(intent)
                }
                dismiss()
                Toast.makeText(context, context.getString(R.string.order_saved), Toast.LENGTH_LONG)
                    .show()
                val bundle = Bundle()
                AppUtils.logFirebaseEvent(bundle, "confirm_order_saved", context)
            }
        })
    }
}
