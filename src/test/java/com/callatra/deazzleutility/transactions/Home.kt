package com.callatra.deazzleutility.transactions

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.onboarding.Onboarding
import com.callatra.deazzleutility.onboarding.SmsInbox
import com.callatra.deazzleutility.service.SmsListeningService
import com.callatra.deazzleutility.transactions.Ledger.settle
import com.callatra.deazzleutility.util.SwipeDeleteCallback
import com.callatra.deazzleutility.views.activity.HomeActivity
import com.callatra.deazzleutility.views.activity.SplashActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.time.Duration
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Home as the launcher reaches it for the logged-in user, and the user's steps on its tabs. */
object Home {

    /** The launcher starts the splash; its route (verified user) starts Home, which is then shown. */
    fun launchHome(extras: Intent.() -> Unit = {}): HomeActivity {
        val app = Ledger.app
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.apply(extras)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(HomeActivity::class.java, next).setup().visible().get().also { settle() }
    }

    fun tab(home: HomeActivity, item: Int): Fragment {
        home.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = item
        settle()
        return shown(home)
    }

    fun shown(home: HomeActivity): Fragment = home.supportFragmentManager.findFragmentById(R.id.fragment_container)!!

    fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    fun count(view: View, id: Int) = view.findViewById<RecyclerView>(id).adapter!!.itemCount

    /**
     * A verified user whose phone received today a net-banking credit and debit, then a UPI income
     * (the newest), imported by the app's service.
     */
    fun withImportedSms(device: String, mobile: String) {
        val backend = Onboarding.newDevice(device)
        @Suppress("UNCHECKED_CAST")
        backend.config()["paymentGateways"] = (backend.config()["paymentGateways"] as List<Map<String, Any>>)
            .map { if (it["value"] == "demo_bank") it + ("payment_mode" to "online") else it }
        Ledger.loggedIn(mobile)
        SmsInbox.receive(Ledger.app, "VM-DEMOBK", Onboarding.CREDIT, 0)
        SmsInbox.receive(Ledger.app, "VM-DEMOBK", Onboarding.DEBIT, 0)
        Thread.sleep(5)
        SmsInbox.receive(Ledger.app, "AX-QPAYIN", Onboarding.INCOME, 0)
        Onboarding.grantSms()
        Ledger.app.startService(Intent(Ledger.app, SmsListeningService::class.java))
        Onboarding.runStartedImport()
    }

    /** The texts a list row shows. */
    fun rowTexts(list: RecyclerView, position: Int): List<String> {
        fun texts(view: View): List<String> = when (view) {
            is TextView -> listOf(view.text.toString())
            is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
        layOut(list)
        return texts(list.findViewHolderForAdapterPosition(position)!!.itemView)
    }

    private fun layOut(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
    }

    /** Taps a list row. */
    fun tapRow(list: RecyclerView, position: Int) {
        layOut(list)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        settle()
    }

    /** How many rows [list]'s adapter tells the list it removed from now on. */
    fun removalsTold(list: RecyclerView): () -> Int {
        var removed = 0
        list.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { removed += itemCount }
        })
        return { removed }
    }

    /** Swipes a row as ItemTouchHelper reports a finished swipe to the list's callback of [type]. */
    fun swipe(list: RecyclerView, position: Int, type: Class<*> = SwipeDeleteCallback::class.java, direction: Int = ItemTouchHelper.LEFT) {
        layOut(list)
        val field = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
        val callback = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>()
            .map { field.get(it) as ItemTouchHelper.Callback }.first { type.isInstance(it) }
        callback.onSwiped(list.findViewHolderForAdapterPosition(position)!!, direction)
        settle()
    }

    /** Opens a date field's picker by a click and picks the day [daysAgo] before today. */
    fun pickDate(field: View, daysAgo: Int) {
        field.performClick()
        settle()
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -daysAgo) }
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(day[Calendar.YEAR], day[Calendar.MONTH], day[Calendar.DAY_OF_MONTH])
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
    }
}
