package com.callatra.deazzleutility.transactions

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.transactions.Home.launchHome
import com.callatra.deazzleutility.transactions.Home.shown
import com.callatra.deazzleutility.transactions.Home.tab
import com.callatra.deazzleutility.transactions.Ledger.loggedIn
import com.callatra.deazzleutility.transactions.Ledger.settle
import com.callatra.deazzleutility.views.activity.BroadcastActivity
import com.callatra.deazzleutility.views.activity.FeedbackActivity
import com.callatra.deazzleutility.views.activity.OrdersActivity
import com.callatra.deazzleutility.views.activity.PartnerActivity
import com.callatra.deazzleutility.views.activity.ProfileActivity
import com.callatra.deazzleutility.views.activity.ReferralActivity
import com.callatra.deazzleutility.views.activity.SoundSettings
import com.callatra.deazzleutility.views.fragment.BankFragment
import com.callatra.deazzleutility.views.fragment.CashFragment
import com.callatra.deazzleutility.views.fragment.IncomeFragment
import com.callatra.deazzleutility.views.fragment.ReportsFragment
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.android.material.navigation.NavigationView
import com.google.firebase.dynamiclinks.internal.DynamicLinkData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Home from the launcher: its tabs, its drawer and its helpers (J005-J007). */
@RunWith(AndroidJUnit4::class)
class HomeTest {

    /** Starts what Home asked to start, as the system would, and checks it is the [type] screen. */
    private fun opens(home: Activity, type: Class<out Activity>) {
        val next = shadowOf(home).nextStartedActivity
        assertEquals(type.name, next.component!!.className)
        Robolectric.buildActivity(type, next).setup()
        settle()
    }

    @Test
    fun tabsAndDrawerItemsOpenTheirScreens() {
        loggedIn("9876530001")
        val home = launchHome()
        assertEquals(IncomeFragment::class.java, shown(home).javaClass)
        assertEquals(BankFragment::class.java, tab(home, R.id.navigation_bank).javaClass)
        assertEquals(CashFragment::class.java, tab(home, R.id.navigation_cash).javaClass)
        assertEquals(ReportsFragment::class.java, tab(home, R.id.navigation_report).javaClass)
        assertEquals(IncomeFragment::class.java, tab(home, R.id.navigation_qrpos).javaClass)

        val drawer = home.findViewById<NavigationView>(R.id.side_nav_view).menu
        for ((item, type) in listOf(R.id.nav_orders to OrdersActivity::class.java, R.id.nav_broadcast to BroadcastActivity::class.java,
                R.id.nav_refernearn to ReferralActivity::class.java, R.id.nav_partner to PartnerActivity::class.java,
                R.id.nav_settings to ProfileActivity::class.java, R.id.nav_feedback to FeedbackActivity::class.java)) {
            drawer.performIdentifierAction(item, 0)
            settle()
            opens(home, type)
        }
        shadowOf(home).clickMenuItem(R.id.action_item_sound)
        opens(home, SoundSettings::class.java)
    }

    /** J006: support on WhatsApp, from the drawer's dialog. */
    @Test
    fun supportOpensWhatsApp() {
        loggedIn("9876530002")
        shadowOf(Ledger.app.packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })
        val home = launchHome()
        home.findViewById<NavigationView>(R.id.side_nav_view).menu.performIdentifierAction(R.id.nav_support, 0)
        settle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
        val next = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, next.action)
        assertEquals("https://api.whatsapp.com/send?phone=+91 0000000000", next.dataString)
    }

    /** Home's start: goto_orders opens Orders; a stored deep-link screen and the Monday action open the Reports tab. */
    @Test
    fun startExtrasOpenOrdersOrReports() {
        loggedIn("9876530003")
        val home = launchHome { putExtra("goto_orders", true) }
        assertEquals(OrdersActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        Ledger.app.getSharedPreferences(com.callatra.deazzleutility.App.PREFS_NAME, 0).edit().putString("screenName", "report").commit()
        assertEquals(ReportsFragment::class.java, shown(launchHome()).javaClass)

        val monday = Intent(Ledger.app, com.callatra.deazzleutility.views.activity.HomeActivity::class.java)
            .setAction("Reports").putExtra("isLastWeek", true)
        val reports = Robolectric.buildActivity(com.callatra.deazzleutility.views.activity.HomeActivity::class.java, monday).setup().get()
        settle()
        assertEquals(ReportsFragment::class.java, shown(reports).javaClass)
    }

    /** J002: a dynamic link with a query, as Play services hands it to the launched app, opens its screen. */
    @Test
    fun dynamicLinkWithQueryOpensItsScreen() {
        loggedIn("9876530004")
        val link = DynamicLinkData(null, "https://callatra.com/orders?utm_source=whatsapp&utm_campaign=diwali&partner=KHATAPLUS", 0, 0L, Bundle(), null)
        val home = launchHome { SafeParcelableSerializer.serializeToIntentExtra(link, this, "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA") }
        assertEquals(OrdersActivity::class.java.name, shadowOf(home).nextStartedActivity?.component?.className)
    }
}
