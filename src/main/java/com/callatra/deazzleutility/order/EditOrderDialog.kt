/*
 * Shows an editable list of order items in a dialog fragment and reports back to the hosting
 * OrderDetailsActivity when it closes. The item list arrives in the fragment arguments and is
 * handed to an OrderItemAdapter shown as a vertical list. The list grows when the add-items text
 * is tapped, and the item count label is refreshed after each add and each removal the adapter
 * reports. The adapter reports edits through onToggled, and the save and cancel buttons set saved
 * before dismissing, so onDismiss can pass both flags to the activity's DoubleBoolListener.
 */
package com.callatra.deazzleutility.order

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.custom.CustomRecyclerView
import com.callatra.deazzleutility.listener.DoubleBoolListener
import com.callatra.deazzleutility.listener.ToggleListener
import com.callatra.deazzleutility.views.activity.OrderDetailsActivity
import com.oblalia.deazzlesdk.order.OrderItem

class EditOrderDialog : DialogFragment(), View.OnClickListener, ToggleListener {
    lateinit var adapter: OrderItemAdapter
    private var orderItems: ArrayList<OrderItem>? = null
    /**
     * True only when the save button closed the dialog; the cancel button resets it to false.
     */
    private var saved = false
    private var listener: DoubleBoolListener? = null
    /**
     * Holds the last value from the adapter's toggle callback and stays false if no toggle ever
     * arrives.
     */
    private var changed = false

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.dialog_edit_order, container, false)
        val arguments = arguments
        // The list is read here, before onViewCreated, because the adapter built there needs it; a
        // missing "orderlist" argument leaves it null, and the !! in onViewCreated then throws.
        orderItems = arguments?.getParcelableArrayList("orderlist")
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<AppCompatButton>(R.id.btn_save).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.btn_cancel).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_add_items).setOnClickListener(this)
        adapter =
                OrderItemAdapter(
                        context!!,
                        orderItems!!,
                        object : OrderItemAdapter.ItemRemovedListener {
                            override fun onItemRemoved(orderItem: OrderItem) {
                                updateItemCount()
                            }
                        },
                        this
                )
        setupRecyclerView()
    }

    override fun onToggled(changed: Boolean) {
        this.changed = changed
    }

    private fun addItem() {
        orderItems?.add(OrderItem())
        // The new item sits at index size - 1: a list of 4 items becomes 5, so position 4 is
        // reported as inserted and is scrolled to.
        adapter.notifyItemInserted(orderItems!!.size - 1)
        requireView().findViewById<CustomRecyclerView>(R.id.rv_order_items_edit).smoothScrollToPosition(orderItems?.size!! - 1)
        updateItemCount()
    }

    private fun setupRecyclerView() {
        requireView().findViewById<CustomRecyclerView>(R.id.rv_order_items_edit).layoutManager = LinearLayoutManager(
            context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<CustomRecyclerView>(R.id.rv_order_items_edit).setHasFixedSize(false)
        requireView().findViewById<CustomRecyclerView>(R.id.rv_order_items_edit).adapter = adapter
        updateItemCount()
    }

    private fun updateItemCount() {
        requireView().findViewById<TextView>(R.id.tv_item_count).text = String.format("%d items", orderItems?.size)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be an OrderDetailsActivity; attaching to any other activity makes this
        // cast throw.
        listener = activity as OrderDetailsActivity
    }


    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_save -> {
                saved = true
                dialog?.dismiss()
            }
            R.id.btn_cancel -> {
                saved = false
                dialog?.dismiss()
            }
            R.id.tv_add_items -> {
                addItem()
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A window feature has to be requested before the dialog content is set, so it is done
        // here while the dialog is being created.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        return dialog
    }


    override fun onResume() {
        // Sizing is applied at resume, once the dialog window exists, so the window stretches to
        // full width while its height follows the content.
        val params = dialog!!.window!!.attributes
        params.width = LinearLayout.LayoutParams.MATCH_PARENT
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT
        dialog!!.window!!.attributes = params
        super.onResume()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after either button, so the activity gets (true, changed) after save and (false,
        // changed) after cancel.
        listener?.onChanged(saved, changed)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
