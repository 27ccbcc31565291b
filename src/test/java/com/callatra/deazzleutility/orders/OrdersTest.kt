package com.callatra.deazzleutility.orders

import android.app.Application
import android.app.DatePickerDialog
import android.content.ComponentName
import android.content.DialogInterface
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.provider.Settings
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.android.material.tabs.TabLayout
import java.net.URL
import java.util.Calendar
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.Manifest
import android.app.Activity
import android.app.Service
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.widget.EditText
import androidx.recyclerview.widget.ItemTouchHelper
import com.callatra.deazzleutility.order.ReceiptDialogFragment
import com.callatra.deazzleutility.order.EditOrderDialog
import com.callatra.deazzleutility.adapter.OrderListAdapter
import com.callatra.deazzleutility.views.fragment.OrderFilterSheet
import com.callatra.deazzleutility.service.OrderDownloadService
import com.callatra.deazzleutility.service.OrderUploadService
import com.oblalia.deazzlesdk.order.Order
import com.oblalia.deazzlesdk.order.OrderItem
import java.io.File
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.callatra.deazzleutility.App
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.callSdk
import com.callatra.deazzleutility.idleUntil
import com.callatra.deazzleutility.order.FloatingConfirmOrderDialog
import com.callatra.deazzleutility.service.Access
import com.callatra.deazzleutility.service.FloatingViewService
import com.callatra.deazzleutility.views.activity.HomeActivity
import com.callatra.deazzleutility.views.activity.SplashActivity
import com.callatra.deazzleutility.transactions.Home
import com.callatra.deazzleutility.transactions.Ledger
import com.callatra.deazzleutility.util.OrderMapper
import com.callatra.deazzleutility.views.activity.OrderDetailsActivity
import com.callatra.deazzleutility.views.activity.OrdersActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.dao.OrderInfo
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.Dispatchers
import androidx.sqlite.db.SimpleSQLiteQuery
import com.oblalia.deazzlesdk.database.DatabaseManager
import stubs.backend.BackendStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.shadows.ShadowSettings
import java.time.Duration

/** Orders: capture from a chat (J146-J148), the list and its refresh (J042, J046), completing (J037). */
@RunWith(AndroidJUnit4::class)
class OrdersTest {

    private val app: Application get() = ApplicationProvider.getApplicationContext()

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** A chat screen as the accessibility service reads it: today's messages of one contact. */
    private fun chat(vararg lines: String): Pair<JsonObject, JsonObject> {
        val day = JsonObject()
        lines.forEachIndexed { i, text ->
            val message = JsonObject()
            message.addProperty("text", text)
            message.addProperty("time", "9:3$i pm")
            day.addProperty("$i", message.toString())
        }
        val messages = JsonObject()
        messages.addProperty("TODAY", day.toString())
        val contact = JsonObject()
        contact.addProperty("name", "Anita")
        contact.addProperty("number", "9876543210")
        return Pair(messages, contact)
    }

    private fun storedOrders(): List<OrderInfo> = callSdk<List<OrderInfo>, String> { AppState.loadLocalOrders(it) }.getOrThrow()

    private fun captureOrder(vararg lines: String) {
        val (messages, contact) = chat(*lines)
        val dialog = runBlocking { FloatingConfirmOrderDialog(app).setRawOrder(messages, contact) }
        dialog.show()
        settle()
        dialog.findViewById<View>(R.id.btn_continue_capturing).performClick()
        idleUntil { !dialog.isShowing }
    }

    /** A node of the chat screen as the accessibility framework hands it to the service. */
    private fun node(id: String?, text: String?, vararg children: AccessibilityNodeInfo) = AccessibilityNodeInfo.obtain().apply {
        if (id != null) viewIdResourceName = "com.whatsapp:id/$id"
        if (text != null) this.text = text
        children.forEach { shadowOf(this).addChild(it) }
    }

    private fun checks(dialog: FloatingConfirmOrderDialog): List<Boolean> {
        val rows = dialog.findViewById<RecyclerView>(R.id.rv_order_items)
        return (0 until rows.childCount).map { rows.getChildAt(it).findViewById<CheckBox>(R.id.chk_text).isChecked }
    }

    @Test
    fun theOverlayShowsTheChatLinesTheAccessibilityServiceReadAndGoesToOrders() { // J146, J147, J149
        Ledger.loggedIn("9876500081")
        val access = Robolectric.setupService(Access::class.java)
        val screen = node(null, null,
            node("conversation_contact_name", "9876543210"),
            node("conversation_row_date_divider", "Today"),
            node(null, null, node("message_text", "2 kg sugar"), node("date", "9:30 pm")),
            node(null, null, node("message_text", "hello, are you open?"), node("date", "9:31 pm")))
        shadowOf(access).setRootInActiveWindow(screen)
        access.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED))

        val overlay = Robolectric.buildService(FloatingViewService::class.java, Intent().putExtra("activity_background", true)).create().startCommand(0, 1)
        assertTrue(FloatingViewService.isRunning())
        val windows = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java))
        windows.views.filterIsInstance<ImageView>().single().performClick()
        idleUntil { (ShadowDialog.getLatestDialog() as? FloatingConfirmOrderDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as FloatingConfirmOrderDialog
        settle()
        assertTrue(dialog.findViewById<TextView>(R.id.tv_contact).text.contains("9876543210"))
        // the line with an item comes ticked, the greeting does not
        assertEquals(listOf(true, false), checks(dialog))
        dialog.findViewById<View>(R.id.tv_clear).performClick()
        settle()
        assertEquals(listOf(false, false), checks(dialog))
        dialog.findViewById<View>(R.id.tv_select_all).performClick()
        settle()
        assertEquals(listOf(true, true), checks(dialog))

        dialog.findViewById<View>(R.id.btn_goto_paytrac).performClick()
        idleUntil { !dialog.isShowing }
        assertEquals(2, OrderMapper.toOrders(storedOrders(), Gson())[0].orders!!.size)
        val splash = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, splash.component!!.className)
        val splashScreen = Robolectric.buildActivity(SplashActivity::class.java, splash).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        val home = shadowOf(splashScreen).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        val homeScreen = Robolectric.buildActivity(HomeActivity::class.java, home).setup().get()
        assertEquals(OrdersActivity::class.java.name, shadowOf(homeScreen).nextStartedActivity.component!!.className)
        overlay.destroy()
        Access::class.java.getDeclaredField("lastRead").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun capturedLinesBecomeOnePendingOrderOfThatContact() { // J146, J148
        captureOrder("2 kg sugar", "hello, are you open?")
        val orders = storedOrders()
        assertEquals(1, orders.size)
        val order = OrderMapper.toOrders(orders, Gson())[0]
        assertEquals("pending", order.status)
        assertEquals(9876543210L, order.contactNumber)
        // the greeting holds no item, so it is not a line of the order
        assertEquals(1, order.orders!!.size)
        assertEquals("2", order.orders!![0].itemQty)
        assertEquals("kg", order.orders!![0].itemUnit)
        assertEquals("sugar", order.orders!![0].itemName!!.trim())
        // and is kept as a message of the chat
        val db = DatabaseManager.provider.getDatabase(app).openHelper.readableDatabase
        var kept = ""
        idleUntil { db.query("select orders from OrderMessageEntity").use { rows -> rows.moveToFirst().also { if (it) kept = rows.getString(0) } } }
        assertTrue(kept, kept.contains("hello, are you open?"))
    }

    @Test
    fun aUnitWordInsideAnItemNameStaysInTheName() { // J146
        captureOrder("1 lt salt")
        assertEquals("salt", stored().orders!![0].itemName!!.trim())
    }

    @Test
    fun theListShowsStoredOrdersAndReloadsWhenTheDownloadEnds() { // J042, J046
        ShadowSettings.setCanDrawOverlays(true)
        app.getSharedPreferences(App.PREFS_NAME, 0).edit().putBoolean("orderdownload", true).apply()
        captureOrder("3 packets milk")
        val activity = Robolectric.buildActivity(OrdersActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_order)
        idleUntil { list.adapter!!.itemCount == 1 }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.clWithTabs).visibility)

        captureOrder("1 dozen eggs")
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("downloadReceiver").putExtra("is_successful", true))
        idleUntil { list.adapter!!.itemCount == 2 }
    }

    @Test
    fun onlyAnOrderWithNoTotalAsksForOneBeforeItCompletes() { // the rule of J037, J143
        val backend = Ledger.loggedIn("9876500089")
        captureOrder("5 kg rice")
        val asking = details(stored(), isNew = true)
        asking.findViewById<View>(R.id.btnOrderCompleted).performClick()
        settle()
        assertNotNull(asking.supportFragmentManager.findFragmentByTag("completeOrderDialog"))

        // with its total known the order completes at once, and the reminder to share the receipt is set
        val screen = details(stored().apply { totalAmount = 300 }, isNew = true)
        screen.findViewById<View>(R.id.btnOrderCompleted).performClick()
        settle()
        assertEquals(null, screen.supportFragmentManager.findFragmentByTag("completeOrderDialog"))
        idleUntil { backend.ordersOf("9876500089").any { it["status"] == "completed" } }
        assertEquals(300, (backend.ordersOf("9876500089").single()["total_amount"] as Number).toInt())
        idleUntil { stored().status == "completed" }
        val reminders = WorkManager.getInstance(app).getWorkInfosByTag("order_receipt_not_shared").get()
        assertEquals(listOf(WorkInfo.State.ENQUEUED), reminders.map { it.state })
        WorkManager.getInstance(app).cancelAllWorkByTag("order_receipt_not_shared").result.get()
    }

    /** The one order of the app's database, excluded or not. */
    private fun withText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { withText(view.getChildAt(it), text) }
        else -> null
    }

    private fun stored(): Order {
        val dao = DatabaseManager.provider.getDatabase(app).orderDao()
        return OrderMapper.toOrders(runBlocking(Dispatchers.IO) { dao.rawQuery(SimpleSQLiteQuery("select * from OrderDB")) }, Gson()).single()
    }

    /** The orders the stand-in keeps for the user of that mobile number. */
    private fun BackendStandIn.ordersOf(mobile: String): List<Map<String, Any>> {
        val id = users().values.single { it["mobile_number"]?.toString() == mobile }["_id"]
        return orders().values.filter { it["x_user"] == id }
    }

    private fun details(order: Order, isNew: Boolean): OrderDetailsActivity {
        val intent = Intent(app, OrderDetailsActivity::class.java).putExtra("order", order).putExtra("isNew", isNew)
        return Robolectric.buildActivity(OrderDetailsActivity::class.java, intent).setup().get().also { settle() }
    }

    /** The next service the app asked Android to start, of that type. */
    private fun startedService(type: Class<out Service>): Intent {
        var found: Intent? = null
        idleUntil {
            found = generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.component?.className == type.name }
            found != null
        }
        return found!!
    }

    /** The upload and download services stop themselves a minute after they start. */
    private fun letServicesStop() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))

    @Test
    fun onFirstRunTheServersOrdersAreDownloadedIntoTheList() { // J042 first run
        val backend = Ledger.loggedIn("9876500084")
        ShadowSettings.setCanDrawOverlays(true)
        // an order of this user that the server kept from before
        val kept = Order().apply {
            orderId = "kept-1"; serverId = ""; customerName = "Ravi"; contactNumber = 9876543211L
            orderDate = System.currentTimeMillis(); createdDate = orderDate; imageUrl = ""; status = "pending"
            totalAmount = 0; isUploaded = 1; exclude = 0; receiptUrl = ""; orderNumber = 0; completedTime = 0L
            orders = arrayListOf(OrderItem().apply { itemName = "rice"; itemQty = "5"; itemUnit = "kg" })
        }
        callSdk<JsonObject, String> { AppState.postOrderItem(kept, it) }.getOrThrow()

        val activity = Robolectric.buildActivity(OrdersActivity::class.java).setup().get()
        Robolectric.buildService(OrderDownloadService::class.java, startedService(OrderDownloadService::class.java)).create().startCommand(0, 1)
        val list = activity.findViewById<RecyclerView>(R.id.rv_order)
        idleUntil { list.adapter!!.itemCount == 1 }
        assertEquals(backend.ordersOf("9876500084").single()["server_id"], stored().serverId)
        assertEquals("rice", stored().orders!![0].itemName)
        letServicesStop()
    }

    @Test
    fun theListUploadsStoredOrdersAndKeepsTheServerIdMatchedByTheirId() { // J048
        val backend = Ledger.loggedIn("9876500085")
        ShadowSettings.setCanDrawOverlays(true)
        app.getSharedPreferences(App.PREFS_NAME, 0).edit().putBoolean("orderdownload", true).apply()
        captureOrder("2 kg sugar")
        Robolectric.buildActivity(OrdersActivity::class.java).setup()
        Robolectric.buildService(OrderUploadService::class.java, startedService(OrderUploadService::class.java)).create().startCommand(0, 1)
        idleUntil { !stored().serverId.isNullOrEmpty() }
        val onServer = backend.ordersOf("9876500085").single()
        assertEquals(stored().orderId, onServer["id"])
        assertEquals(onServer["server_id"], stored().serverId)
        letServicesStop()
    }

    @Test
    fun aSwipedOrderLeavesTheListUntilUndone() { // J044
        ShadowSettings.setCanDrawOverlays(true)
        app.getSharedPreferences(App.PREFS_NAME, 0).edit().putBoolean("orderdownload", true).apply()
        captureOrder("2 kg sugar")
        val activity = Robolectric.buildActivity(OrdersActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_order)
        idleUntil { list.adapter!!.itemCount == 1 && list.childCount == 1 }
        // what ItemTouchHelper calls when the user's swipe to the left ends
        val helper = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        callback.onSwiped(list.findViewHolderForAdapterPosition(0)!!, ItemTouchHelper.LEFT)
        idleUntil { stored().exclude == 1 }
        assertEquals(0, list.adapter!!.itemCount)

        settle()
        withText(activity.window.decorView, "UNDO")!!.performClick()
        idleUntil { stored().exclude == 0 && list.adapter!!.itemCount == 1 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the snackbar leaves
    }

    @Test
    fun aSwipedOrderIsTheOnlyOneLeavingTheList() { // J044
        ShadowSettings.setCanDrawOverlays(true)
        app.getSharedPreferences(App.PREFS_NAME, 0).edit().putBoolean("orderdownload", true).apply()
        captureOrder("2 kg sugar")
        captureOrder("1 kg salt")
        val activity = Robolectric.buildActivity(OrdersActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_order)
        idleUntil { list.adapter!!.itemCount == 2 && list.childCount == 2 }
        val removed = Home.removalsTold(list)
        Home.swipe(list, 0)
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals(1, removed())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the snackbar leaves
    }

    @Test
    fun aTappedOrderOpensWithItsItemsAndStatus() { // J045, J035
        ShadowSettings.setCanDrawOverlays(true)
        app.getSharedPreferences(App.PREFS_NAME, 0).edit().putBoolean("orderdownload", true).apply()
        captureOrder("2 kg sugar\n1 kg salt\n3 packets milk")
        val activity = Robolectric.buildActivity(OrdersActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_order)
        idleUntil { list.childCount == 1 }
        list.getChildAt(0).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(OrderDetailsActivity::class.java.name, opened.component!!.className)
        assertTrue(opened.getBooleanExtra("isNew", false))

        val screen = Robolectric.buildActivity(OrderDetailsActivity::class.java, opened).setup().get()
        settle()
        val items = screen.findViewById<RecyclerView>(R.id.rv_order_items)
        assertEquals(3, items.adapter!!.itemCount)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.btnOrderCompleted).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.tvTotalAmount).visibility)
    }

    @Test
    fun editedItemsAreSavedLocallyAndOnTheServerAndACancelUndoesThem() { // J036, J139-J142
        val backend = Ledger.loggedIn("9876500086")
        captureOrder("2 kg sugar\n1 kg salt\n3 packets milk")
        val screen = details(stored(), isNew = true)

        fun edit(): EditOrderDialog {
            screen.findViewById<View>(R.id.ivEditPencil).performClick()
            settle()
            return screen.supportFragmentManager.findFragmentByTag("editOrderDialog") as EditOrderDialog
        }
        fun row(dialog: EditOrderDialog, i: Int) = dialog.requireView().findViewById<RecyclerView>(R.id.rv_order_items_edit).findViewHolderForAdapterPosition(i)!!.itemView
        fun type(row: View, id: Int, text: String) = row.findViewById<EditText>(id).apply { requestFocus(); setText(text) }

        // a cancelled edit leaves the items as they were
        var dialog = edit()
        type(row(dialog, 0), R.id.edt_item, "brown sugar")
        dialog.requireView().findViewById<View>(R.id.btn_cancel).performClick()
        settle()
        assertEquals("sugar", stored().orders!![0].itemName!!.trim())

        dialog = edit()
        type(row(dialog, 0), R.id.edt_item, "brown sugar")
        type(row(dialog, 0), R.id.edt_item_qty, "1.5 kg")
        row(dialog, 1).findViewById<View>(R.id.iv_remove).performClick()
        settle()
        dialog.requireView().findViewById<View>(R.id.tv_add_items).performClick()
        settle()
        type(row(dialog, 2), R.id.edt_item, "eggs")
        type(row(dialog, 2), R.id.edt_item_qty, "12")
        dialog.requireView().findViewById<View>(R.id.btn_save).performClick()
        idleUntil { backend.ordersOf("9876500086").size == 1 }

        val names = listOf("brown sugar", "milk", "eggs")
        assertEquals(names, stored().orders!!.map { it.itemName!!.trim() })
        assertEquals(listOf("1.5", " kg"), listOf(stored().orders!![0].itemQty, stored().orders!![0].itemUnit))
        @Suppress("UNCHECKED_CAST")
        val onServer = backend.ordersOf("9876500086").single()["orders"] as List<Map<String, Any>>
        assertEquals(names, onServer.map { (it["order_item_name"] as String).trim() })
    }

    @Test
    fun savingAnEditOfAnUploadedOrderKeepsItPending() { // J036
        val backend = Ledger.loggedIn("9876500090")
        captureOrder("2 kg basmati rice\n1 litre sunflower oil\n3 packets biscuits")
        // the order was uploaded before
        val order = stored().apply { serverId = callSdk<JsonObject, String> { AppState.postOrderItem(this, it) }.getOrThrow()["server_id"].asString }
        val screen = details(order, isNew = true)
        screen.findViewById<View>(R.id.ivEditPencil).performClick()
        settle()
        val dialog = screen.supportFragmentManager.findFragmentByTag("editOrderDialog") as EditOrderDialog
        val row = dialog.requireView().findViewById<RecyclerView>(R.id.rv_order_items_edit).findViewHolderForAdapterPosition(0)!!.itemView
        row.findViewById<EditText>(R.id.edt_item).apply { requestFocus(); setText("brown rice") }
        dialog.requireView().findViewById<View>(R.id.btn_save).performClick()
        idleUntil { stored().isUploaded == 1 }
        settle()
        assertEquals(listOf("pending", "pending"), listOf(backend.ordersOf("9876500090").single()["status"], stored().status))
        assertEquals("brown rice", stored().orders!![0].itemName!!.trim())
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.btnOrderCompleted).visibility)
    }

    @Test
    fun completingWithAnAmountAndAReceiptPhotoReachesTheServer() { // J037, J143-J145
        val backend = Ledger.loggedIn("9876500087")
        captureOrder("5 kg rice")
        val screen = details(stored(), isNew = true)
        screen.findViewById<View>(R.id.btnOrderCompleted).performClick()
        settle()
        val receipt = screen.supportFragmentManager.findFragmentByTag("completeOrderDialog") as ReceiptDialogFragment

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        receipt.requireView().findViewById<View>(R.id.add_receipt_bg).performClick()
        val chooser = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)
        // the user picks a photo in the gallery
        Robolectric.setupContentProvider(Gallery::class.java, "gallery")
        File(app.cacheDir, "shop-receipt.jpg").outputStream().use {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://gallery/images/1")))
        settle()

        receipt.requireView().findViewById<EditText>(R.id.edt_order_amount).setText("250")
        receipt.requireView().findViewById<View>(R.id.btn_done).performClick()
        idleUntil { backend.ordersOf("9876500087").any { it["status"] == "completed" } && stored().isUploaded == 1 }
        val onServer = backend.ordersOf("9876500087").single()
        assertEquals(250, (onServer["total_amount"] as Number).toInt())
        // both keep the link of the uploaded receipt photo
        assertTrue(onServer["image_url"].toString(), onServer["image_url"].toString().contains("/images/"))
        assertEquals(onServer["image_url"], stored().imageUrl)
        assertEquals(listOf("completed", 250), listOf(stored().status, stored().totalAmount))
    }

    /** A day picked in the sheet's date field. */
    private fun pickDay(field: View, day: Calendar) {
        field.performClick()
        settle()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(day[Calendar.YEAR], day[Calendar.MONTH], day[Calendar.DAY_OF_MONTH])
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
    }

    @Test
    fun theListFiltersByDateAndByStatus() { // J043, J137
        ShadowSettings.setCanDrawOverlays(true)
        app.getSharedPreferences(App.PREFS_NAME, 0).edit().putBoolean("orderdownload", true).apply()
        captureOrder("1 kg salt")
        captureOrder("2 kg sugar")
        captureOrder("3 packets milk")
        // the milk order was completed
        val milk = OrderMapper.toOrders(storedOrders(), Gson()).single { it.orders!![0].itemName!!.trim() == "milk" }
        milk.status = "completed"; milk.totalAmount = 90; milk.completedTime = System.currentTimeMillis()
        callSdk<Boolean, String> { AppState.saveOrder(OrderMapper.toOrderRecord(milk, OrderMapper.toGsonMap(milk.orders!!)), it) }.getOrThrow()

        val activity = Robolectric.buildActivity(OrdersActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_order)
        idleUntil { list.adapter!!.itemCount == 2 }

        // the completed tab lists the completed order only
        activity.findViewById<TabLayout>(R.id.tab_order_layout).getTabAt(1)!!.select()
        idleUntil { list.adapter!!.itemCount == 1 && (list.adapter as OrderListAdapter).orders[0].status == "completed" }

        // it was captured today, so a range that ends yesterday holds none
        activity.findViewById<View>(R.id.btnFilter_order).performClick()
        settle()
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<OrderFilterSheet>().single()
        assertEquals(false, sheet.requireArguments().getBoolean("isNew"))
        pickDay(sheet.requireView().findViewById(R.id.edit_from_date_income_order), Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -4) })
        pickDay(sheet.requireView().findViewById(R.id.edit_to_date_income_order), Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) })
        sheet.requireView().findViewById<View>(R.id.btn_apply_filter_order).performClick()
        idleUntil { activity.findViewById<View>(R.id.empty_view_order).visibility == View.VISIBLE }
        assertEquals(View.GONE, list.visibility)

        // back on the new tab, the completed tab's range is gone
        activity.findViewById<TabLayout>(R.id.tab_order_layout).getTabAt(0)!!.select()
        idleUntil { list.adapter!!.itemCount == 2 && (list.adapter as OrderListAdapter).orders.all { it.status == "pending" } }
    }

    @Test
    fun aCompletedOrderCallsChatsSharesAndOpensItsReceipt() { // J038, J039, J040, J041
        Ledger.loggedIn("9876500088")
        callSdk<JsonObject, String> { AppState.fetchWithParams(JsonObject().apply { addProperty("business_name", "Anita Stores") }, it) }.getOrThrow()
        captureOrder("5 kg rice")
        // the order was completed for 250
        val order = stored().apply { status = "completed"; totalAmount = 250; completedTime = System.currentTimeMillis() }
        order.serverId = callSdk<JsonObject, String> { AppState.postOrderItem(order, it) }.getOrThrow()["server_id"].asString
        order.receiptUrl = callSdk<JsonObject, String> { AppState.postOrder(order, it) }.getOrThrow()["receipt_url"].asString
        val screen = details(order, isNew = false)
        fun tap(id: Int): Intent { screen.findViewById<View>(id).performClick(); settle(); return shadowOf(screen).nextStartedActivity }

        val call = tap(R.id.cl_call)
        assertEquals(Intent.ACTION_DIAL, call.action)
        assertEquals("tel:9876543210", call.dataString)
        assertEquals("https://api.whatsapp.com/send?phone=+919876543210", tap(R.id.cl_chat).dataString)

        val whatsApp = tap(R.id.btnwhatsapp).data!!.getQueryParameter("text")!!
        val sms = tap(R.id.btnsms)
        assertEquals(whatsApp, sms.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("+91 9876543210", sms.getStringExtra("address"))
        assertTrue(whatsApp, whatsApp.startsWith("Thank you for your order at Anita Stores. Total: ₹ 250"))
        assertTrue(whatsApp.endsWith(order.receiptUrl!!))

        val page = tap(R.id.tvReceipt)
        assertEquals(order.receiptUrl, page.dataString)
        assertTrue(URL(page.dataString).readText().contains("Total: 250"))
    }

    @Test
    fun theFirstVisitAsksForBothPermissionsThenStartsTheOverlayAndItsReminder() { // J047
        ShadowSettings.setCanDrawOverlays(false)
        app.getSharedPreferences(App.PREFS_NAME, 0).edit().putBoolean("orderdownload", true).apply()
        val activity = Robolectric.buildActivity(OrdersActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.clWithGif).visibility)

        activity.findViewById<View>(R.id.btnEnable_permission).performClick()
        val overlay = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.action)
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(activity).receiveResult(overlay.intent, Activity.RESULT_OK, null)
        val accessibility = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, accessibility.intent.action)
        Settings.Secure.putInt(app.contentResolver, Settings.Secure.ACCESSIBILITY_ENABLED, 1)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "${app.packageName}/${Access::class.java.name}")
        shadowOf(activity).receiveResult(accessibility.intent, Activity.RESULT_OK, null)
        settle()

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.clWithTabs).visibility)
        assertTrue(startedService(FloatingViewService::class.java).getBooleanExtra("activity_background", false))
        val reminders = WorkManager.getInstance(app).getWorkInfosByTag("no_order_captured").get()
        assertEquals(listOf(WorkInfo.State.ENQUEUED), reminders.map { it.state })
        WorkManager.getInstance(app).cancelAllWorkByTag("no_order_captured").result.get()
    }

    @Test
    fun goToWhatsAppOpensIt() { // J049
        ShadowSettings.setCanDrawOverlays(true)
        app.getSharedPreferences(App.PREFS_NAME, 0).edit().putBoolean("orderdownload", true).apply()
        val whatsApp = ComponentName("com.whatsapp", "com.whatsapp.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(whatsApp)
        shadowOf(app.packageManager).addIntentFilterForActivity(whatsApp, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        val activity = Robolectric.buildActivity(OrdersActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.btn_goto_whatsapp).performClick()
        assertEquals(whatsApp, shadowOf(activity).nextStartedActivity.component)
    }
}


/** The phone's gallery as the receipt dialog reads it: the file path of a picked photo, no file descriptors. */
class Gallery : ContentProvider() {
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?): Cursor =
        MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { addRow(arrayOf(File(context!!.cacheDir, "shop-receipt.jpg").path)) }
    override fun getType(uri: Uri) = "image/jpeg"
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}
