package com.callatra.deazzleutility.orders

import android.app.Application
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
import com.callatra.deazzleutility.ViewIdResources
import com.callatra.deazzleutility.callSdk
import com.callatra.deazzleutility.idleUntil
import com.callatra.deazzleutility.order.FloatingConfirmOrderDialog
import com.callatra.deazzleutility.service.Access
import com.callatra.deazzleutility.service.FloatingViewService
import com.callatra.deazzleutility.views.activity.HomeActivity
import com.callatra.deazzleutility.views.activity.SplashActivity
import com.callatra.deazzleutility.transactions.Ledger
import com.callatra.deazzleutility.util.OrderMapper
import com.callatra.deazzleutility.views.activity.OrderDetailsActivity
import com.callatra.deazzleutility.views.activity.OrdersActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.dao.OrderInfo
import kotlinx.coroutines.runBlocking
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
        dialog.findViewById<View>(ViewIdResources.btn_continue_capturing).performClick()
        idleUntil { !dialog.isShowing }
    }

    /** A node of the chat screen as the accessibility framework hands it to the service. */
    private fun node(id: String?, text: String?, vararg children: AccessibilityNodeInfo) = AccessibilityNodeInfo.obtain().apply {
        if (id != null) viewIdResourceName = "com.whatsapp:id/$id"
        if (text != null) this.text = text
        children.forEach { shadowOf(this).addChild(it) }
    }

    private fun checks(dialog: FloatingConfirmOrderDialog): List<Boolean> {
        val rows = dialog.findViewById<RecyclerView>(ViewIdResources.rv_order_items)
        return (0 until rows.childCount).map { rows.getChildAt(it).findViewById<CheckBox>(ViewIdResources.chk_text).isChecked }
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
        assertTrue(dialog.findViewById<TextView>(ViewIdResources.tv_contact).text.contains("9876543210"))
        // the line with an item comes ticked, the greeting does not
        assertEquals(listOf(true, false), checks(dialog))
        dialog.findViewById<View>(ViewIdResources.tv_clear).performClick()
        settle()
        assertEquals(listOf(false, false), checks(dialog))
        dialog.findViewById<View>(ViewIdResources.tv_select_all).performClick()
        settle()
        assertEquals(listOf(true, true), checks(dialog))

        dialog.findViewById<View>(ViewIdResources.btn_goto_paytrac).performClick()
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
    fun completingAnOrderWithNoTotalAsksForTheAmount() { // J037, J143
        captureOrder("5 kg rice")
        val order = OrderMapper.toOrders(storedOrders(), Gson())[0]
        val intent = Intent(app, OrderDetailsActivity::class.java).putExtra("order", order).putExtra("isNew", true)
        val activity = Robolectric.buildActivity(OrderDetailsActivity::class.java, intent).setup().get()
        settle()
        activity.findViewById<View>(R.id.btnOrderCompleted).performClick()
        settle()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("completeOrderDialog"))
    }
}
