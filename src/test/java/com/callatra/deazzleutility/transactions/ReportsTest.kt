package com.callatra.deazzleutility.transactions

import android.app.Activity
import android.app.DatePickerDialog
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.callatra.deazzleutility.LocalBackend
import com.callatra.deazzleutility.R
import com.callatra.deazzleutility.idleUntil
import com.callatra.deazzleutility.onboarding.Onboarding
import com.callatra.deazzleutility.onboarding.SmsInbox
import com.callatra.deazzleutility.service.SmsListeningService
import com.callatra.deazzleutility.transactions.Ledger.addCash
import com.callatra.deazzleutility.transactions.Ledger.click
import com.callatra.deazzleutility.transactions.Ledger.loggedIn
import com.callatra.deazzleutility.transactions.Ledger.open
import com.callatra.deazzleutility.transactions.Ledger.settle
import com.callatra.deazzleutility.transactions.Ledger.type
import com.callatra.deazzleutility.util.AppUtils
import com.callatra.deazzleutility.views.activity.CollectionReportsActivity
import com.callatra.deazzleutility.views.activity.HomeActivity
import com.callatra.deazzleutility.views.activity.PGCollectionSettlementReportActivity
import com.callatra.deazzleutility.views.activity.ReportInfoPenActivity
import com.callatra.deazzleutility.views.activity.SplashActivity
import com.callatra.deazzleutility.views.activity.TrendLineReportActivity
import com.callatra.deazzleutility.views.activity.WeeklyReportActivity
import com.callatra.deazzleutility.views.fragment.CreditDebtCollectionReportFragment
import com.callatra.deazzleutility.views.fragment.IncomeExpenseStartupReportFragment
import com.callatra.deazzleutility.views.fragment.ReportsFragment
import com.callatra.deazzleutility.views.fragment.StartupReportFragment
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.time.Duration
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendStandIn

/** Issue 7: the Reports tab and its report screens. */
@RunWith(AndroidJUnit4::class)
class ReportsTest {

    /** A payment gateway's rules (SMS-RULES.md): payment-link income and its settlement payout. */
    private val PAYLINK_RULES = listOf(
        mapOf("value" to "paylink", "ui_name" to "PayLink", "senders" to listOf("PAYLNK"),
            "condition" to "settlement&&credited", "payment_type" to "payout", "payment_mode" to "online"),
        mapOf("value" to "paylink", "ui_name" to "PayLink", "senders" to listOf("PAYLNK"),
            "condition" to "received&&payment link", "payment_type" to "income", "payment_mode" to "online"))

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /** The stand-in's settings this test changed, put back for the tests that run after it. */
    private val changed = HashMap<String, Any?>()

    private fun setConfig(backend: BackendStandIn, key: String, value: Any) {
        if (key !in changed) changed[key] = backend.config()[key]
        backend.config()[key] = value
    }

    @After
    fun restoreConfig() = changed.forEach { (key, value) -> LocalBackend.start()!!.config()[key] = value }

    /** A verified user whose inbox held a bank credit and debit and a UPI income (imported by the app), plus cash entries. */
    private fun userWithPayments(device: String, mobile: String, payLink: Boolean = false, smsDays: Int = 0, bank: Boolean = true, income: Boolean = true, moreSms: () -> Unit = {}) {
        val backend = Onboarding.newDevice(device)
        if (payLink) setConfig(backend, "paymentGateways", (backend.config()["paymentGateways"] as List<*>) + PAYLINK_RULES)
        if (smsDays > 0) setConfig(backend, "smsDays", smsDays)
        loggedIn(mobile)
        if (payLink) {
            SmsInbox.receive(Ledger.app, "BZ-PAYLNK", "Payment of Rs. 2,500.00 received from Rohan Mehta for payment link PL-1001.", hoursAgo = 0)
            SmsInbox.receive(Ledger.app, "BZ-PAYLNK", "Settlement of Rs 10,000.00 credited to your bank a/c. UTR AXN1234567", hoursAgo = 0)
        }
        if (bank) SmsInbox.receive(Ledger.app, "VM-DEMOBK", Onboarding.CREDIT, hoursAgo = 0)
        if (bank) SmsInbox.receive(Ledger.app, "VM-DEMOBK", Onboarding.DEBIT, hoursAgo = 0)
        if (income) SmsInbox.receive(Ledger.app, "AX-QPAYIN", Onboarding.INCOME, hoursAgo = 0)
        moreSms()
        Onboarding.grantSms()
        Ledger.app.startService(Intent(Ledger.app, SmsListeningService::class.java))
        Onboarding.runStartedImport()
        addCash("Ravi", "450")
    }

    /** The launcher starts the splash, whose route for a verified user starts Home; the Reports tab is chosen. */
    private fun reportsTab(): ReportsFragment {
        val app = Ledger.app
        val splash = Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().visible().get()
        home.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.navigation_report
        settle()
        return home.supportFragmentManager.findFragmentById(R.id.fragment_container) as ReportsFragment
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun cards(tab: ReportsFragment): List<List<String>> {
        val list = tab.requireView().findViewById<RecyclerView>(R.id.rvItems)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.adapter!!.itemCount).map { texts(list.findViewHolderForAdapterPosition(it)!!.itemView) }
    }

    /** J127: the report cards with their headline numbers (last month's QR and POS income, this and last week, top gateways, bank credit and debit). */
    @Test
    fun reportCardsShowTheirHeadlineNumbers() {
        userWithPayments("dev-r127", "9876521127")
        addCash("Meena", "200", daysAgo = 7)
        val tab = reportsTab()
        idleUntil { cards(tab).let { it[0][2] == "₹ 350" && it[1][2] == "₹ 800" && it[3][2] == "₹ 1,250" } }
        assertEquals(listOf("Collection report", "QR", "₹ 350", "POS"), cards(tab)[0].take(4))
        assertEquals(listOf("Weekly report", "This week", "₹ 800", "Last week", "₹ 200"), cards(tab)[1])
        assertEquals(listOf("Gateway report", "Top gateway", "quickpay", "Second gateway", "-"), cards(tab)[2])
        assertEquals(listOf("Trend report", "Credit", "₹ 1,250", "Debit", "₹ 500"), cards(tab)[3])
        val both = tab.requireView()
        assertEquals(listOf("₹ 1,250", "₹ 500"), listOf(text(both, R.id.tv_report_both_credit), text(both, R.id.tv_report_both_debit)))
        // a later visit of the tab shows this week's new entry
        val home = tab.requireActivity() as HomeActivity
        home.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.navigation_qrpos
        addCash("Ravi", "100")
        home.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.navigation_report
        settle()
        idleUntil { cards(tab)[1][2] == "₹ 900" }
    }

    /** J128: each card opens its report. */
    @Test
    fun eachCardOpensItsReport() {
        userWithPayments("dev-r128", "9876521128")
        val tab = reportsTab()
        val list = tab.requireView().findViewById<RecyclerView>(R.id.rvItems)
        val opened = (0 until 4).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.performClick()
            shadowOf(tab.requireActivity()).nextStartedActivity.component!!.className
        }
        assertEquals(listOf(CollectionReportsActivity::class.java.name, WeeklyReportActivity::class.java.name,
            PGCollectionSettlementReportActivity::class.java.name, TrendLineReportActivity::class.java.name), opened)
    }

    /** J129: the startup report card shown is the one the counts call for, and it opens ReportInfoPenActivity with its pane. */
    private fun startupCard(card: Int, hidden: List<Int>, pane: Class<*>, whichToOpen: Int) {
        val tab = reportsTab()
        idleUntil { tab.requireView().findViewById<View>(card).visibility == View.VISIBLE }
        assertEquals(listOf(View.GONE, View.GONE), hidden.map { tab.requireView().findViewById<View>(it).visibility })
        click(tab.requireActivity(), card)
        val intent = shadowOf(tab.requireActivity()).nextStartedActivity
        assertEquals(whichToOpen, intent.getIntExtra("whichToOpen", 0))
        val shown = show(intent).get() as ReportInfoPenActivity
        assertTrue(pane.isInstance(shown.supportFragmentManager.findFragmentById(R.id.flContainerReports)))
    }

    /** J129 with bank SMS and income both counted: the card of both opens pane 1. */
    @Test
    fun startupReportCardOpensThePaneTheCountsCallFor() {
        userWithPayments("dev-r129", "9876521129")
        startupCard(R.id.cvStartupReportsboth, listOf(R.id.cvReportBank, R.id.cvReportGateway), CreditDebtCollectionReportFragment::class.java, 1)
    }

    /** J129 with income alone: the gateway card opens pane 2. */
    @Test
    fun startupReportCardForIncomeOnly() {
        userWithPayments("dev-r129i", "9876521130", bank = false)
        startupCard(R.id.cvReportGateway, listOf(R.id.cvStartupReportsboth, R.id.cvReportBank), StartupReportFragment::class.java, 2)
    }

    /** J129 with bank SMS alone: the bank card opens pane 3. */
    @Test
    fun startupReportCardForBankOnly() {
        userWithPayments("dev-r129b", "9876521131", income = false)
        startupCard(R.id.cvReportBank, listOf(R.id.cvStartupReportsboth, R.id.cvReportGateway), IncomeExpenseStartupReportFragment::class.java, 3)
    }

    /** Taps report card [index] on the Reports tab and shows the report it starts. */
    private fun openCard(tab: ReportsFragment, index: Int): ActivityController<out Activity> {
        tab.requireView().findViewById<RecyclerView>(R.id.rvItems).findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        return show(shadowOf(tab.requireActivity()).nextStartedActivity)
    }

    private fun show(intent: Intent): ActivityController<out Activity> {
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(type, intent).setup().visible().also { settle() }
    }

    private fun pick(report: Activity, spinner: Int, position: Int) {
        report.findViewById<Spinner>(spinner).setSelection(position)
        settle()
    }

    /** Opens a date field's picker and picks the day [daysAgo] before today. */
    private fun pickDate(report: Activity, field: Int, daysAgo: Int) {
        click(report, field)
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -daysAgo) }
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(day[Calendar.YEAR], day[Calendar.MONTH], day[Calendar.DAY_OF_MONTH])
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
    }

    /** The collection report's total, count, table rows and pie slices (in percent, rounded). */
    private fun collection(report: Activity): List<Any> {
        idleUntil { report.findViewById<View>(R.id.layout_progress).visibility == View.GONE }
        val table = report.findViewById<RecyclerView>(R.id.recycler_view).adapter?.itemCount ?: 0
        val slices = report.findViewById<PieChart>(R.id.chart).data?.dataSets?.get(0)?.entries?.map { Math.round(it.y) }
        return listOf(text(report, R.id.text_collection_amount), text(report, R.id.text_transactions_count), table, slices ?: emptyList<Int>())
    }

    /** J019: collection by payment mode for this month (the default), today, last week and a custom range. */
    @Test
    fun collectionByPaymentModeForEachPeriod() {
        userWithPayments("dev-r019", "9876521019")
        addCash("Meena", "200", daysAgo = 7)
        val report = openCard(reportsTab(), 0).get()
        val month = listOf("₹ 2,250", "4", 2, listOf(71, 29))
        idleUntil { collection(report) == month }
        pick(report, R.id.spinner_filter, 0)
        assertEquals(listOf("₹ 2,050", "3", 2, listOf(78, 22)), collection(report))
        pick(report, R.id.spinner_filter, 1)
        assertEquals(listOf("₹ 200", "1", 1, listOf(100)), collection(report))
        pick(report, R.id.spinner_filter, 3)
        pickDate(report, R.id.edit_from_date, 7)
        pickDate(report, R.id.edit_to_date, 7)
        assertEquals(listOf("₹ 200", "1", 1, listOf(100)), collection(report))
    }

    /** J020: a notification's tap opens the report with its filter: today instead of the month. */
    @Test
    fun collectionReportFromANotificationShowsToday() {
        userWithPayments("dev-r020", "9876521020")
        addCash("Meena", "200", daysAgo = 3)
        val intent = Intent(Ledger.app, CollectionReportsActivity::class.java)
            .putExtra("notification_tap_event", "collection_notification_tap").putExtra("filter", "today")
        val report = show(intent).get()
        assertEquals(0, report.findViewById<Spinner>(R.id.spinner_filter).selectedItemPosition)
        assertEquals(listOf("₹ 2,050", "3", 2, listOf(78, 22)), collection(report))
    }

    /** J021: a cash entry added from the report is counted when the report shows again. */
    @Test
    fun cashEntryAddedFromTheReport() {
        userWithPayments("dev-r021", "9876521021")
        val screen = openCard(reportsTab(), 0)
        val report = screen.get()
        pick(report, R.id.spinner_filter, 0)
        assertEquals("₹ 2,050", collection(report)[0])
        click(report, R.id.btn_add_transaction)
        val form = show(shadowOf(report).nextStartedActivity).get()
        type(form, R.id.edit_text_name, "Kiran")
        type(form, R.id.edit_text_amount, "150")
        click(form, R.id.btn_create_transaction)
        idleUntil { form.isFinishing }
        screen.pause().resume()
        settle()
        pick(report, R.id.spinner_filter, 0)
        assertEquals(listOf("₹ 2,200", "4", 2, listOf(73, 27)), collection(report))
    }

    /** Period rules: last week runs from last Monday 00:00 to last Sunday 23:59:59; a range with nothing in it shows the no-data pane. */
    @Test
    fun lastWeekBoundsAndAnEmptyRange() {
        loggedIn("9876521090")
        val sinceMonday = (Calendar.getInstance()[Calendar.DAY_OF_WEEK] - Calendar.MONDAY + 7) % 7
        addCash("This Monday", "1", daysAgo = sinceMonday)
        addCash("Last Sunday", "20", daysAgo = sinceMonday + 1)
        addCash("Last Monday", "300", daysAgo = sinceMonday + 7)
        addCash("Sunday before", "4000", daysAgo = sinceMonday + 8)
        val report = show(Intent(Ledger.app, CollectionReportsActivity::class.java)).get()
        pick(report, R.id.spinner_filter, 1)
        assertEquals(listOf("₹ 320", "2", 1, listOf(100)), collection(report))
        pick(report, R.id.spinner_filter, 3)
        pickDate(report, R.id.edit_from_date, sinceMonday + 9)
        pickDate(report, R.id.edit_to_date, sinceMonday + 9)
        assertEquals(listOf("₹ 0", "0"), collection(report).take(2))
        assertEquals(View.VISIBLE, report.findViewById<View>(R.id.no_data_layout).visibility)
        assertEquals(View.GONE, report.findViewById<View>(R.id.layout_data).visibility)
    }

    /** The series of a bar or line chart as the chart was given them: label to values. */
    private fun series(chart: BarLineChartBase<*>): Map<String, List<Float>> =
        chart.data?.dataSets.orEmpty().associate { set -> set.label to set.entries.map { it.y } }

    private fun axisLabels(chart: BarLineChartBase<*>, count: Int) = (0 until count).map { chart.xAxis.valueFormatter.getFormattedValue(it.toFloat()) }

    /** J086: this week against last week as a grouped bar chart (one bar a weekday) with the change in percent. */
    @Test
    fun weeklyReportComparesThisWeekWithLast() {
        userWithPayments("dev-r086", "9876521086")
        addCash("Meena", "200", daysAgo = 7)
        val report = openCard(reportsTab(), 1).get()
        idleUntil { text(report, R.id.tv_amount_this_week) == "₹ 800" }
        assertEquals("₹ 200", text(report, R.id.tv_amount_last_week))
        assertEquals(View.VISIBLE, report.findViewById<View>(R.id.ll_percentage).visibility)
        assertTrue(text(report, R.id.tv_percentage).startsWith("400"))
        val day = (Calendar.getInstance()[Calendar.DAY_OF_WEEK] - Calendar.MONDAY + 7) % 7
        val bars = series(report.findViewById(R.id.barchart))
        assertEquals(List(7) { if (it == day) 200f else 0f }, bars["Last Week"])
        assertEquals(List(7) { if (it == day) 800f else 0f }, bars["This Week"])
    }

    /** The weekly rule when last week is empty: no percent change, and the no-data pane instead of the chart. */
    @Test
    fun weeklyReportWithNothingLastWeekShowsNoChange() {
        loggedIn("9876520006")
        addCash("Ravi", "300")
        val report = open(WeeklyReportActivity::class.java)
        idleUntil { report.findViewById<View>(R.id.no_data_layout_weekly_report).visibility == View.VISIBLE }
        assertEquals(View.GONE, report.findViewById<View>(R.id.ll_percentage).visibility)
        assertEquals(View.GONE, report.findViewById<View>(R.id.barchart).visibility)
    }

    /** J050: gateway collection by period as a bar chart, highest first (last month by default, today, an empty last week). */
    @Test
    fun gatewayCollectionByPeriod() {
        userWithPayments("dev-r050", "9876521050", payLink = true)
        val report = openCard(reportsTab(), 2).get()
        val chart = report.findViewById<BarChart>(R.id.barchart_gateway)
        idleUntil { series(chart).values.firstOrNull()?.firstOrNull() == 2500f }
        assertEquals(listOf(2500f, 350f, 0f, 0f, 0f, 0f, 0f), series(chart).values.single())
        assertEquals(listOf("paylink", "quickpay"), axisLabels(chart, 2))
        pick(report, R.id.spinner_filter_gateway, 1)
        idleUntil { report.findViewById<View>(R.id.no_data_layout_gateway).visibility == View.VISIBLE }
        assertEquals(View.GONE, chart.visibility)
        // a load the spinner's own selection event started may still be on its way: let it land first
        Thread.sleep(500)
        settle()
        pick(report, R.id.spinner_filter_gateway, 0)
        idleUntil { chart.visibility == View.VISIBLE && series(chart).values.single()[0] == 2500f }
    }

    /** J051: the switch turns the gateway report from collection to settlement and back. */
    @Test
    fun gatewayReportSwitchesToSettlement() {
        userWithPayments("dev-r051", "9876521051", payLink = true)
        val report = openCard(reportsTab(), 2).get()
        val chart = report.findViewById<BarChart>(R.id.barchart_gateway)
        idleUntil { series(chart).values.firstOrNull()?.firstOrNull() == 2500f }
        click(report, R.id.switch_settlement)
        idleUntil { series(chart).values.single()[0] == 10000f }
        assertEquals(listOf("paylink", "          "), axisLabels(chart, 2))
        click(report, R.id.switch_settlement)
        idleUntil { series(chart).values.single()[0] == 2500f }
    }

    /** J085: bank credits (income) against debits (expense) as a line chart: by week for the month (default), by day for last week, for the last quarter and the whole range. */
    @Test
    fun trendReportLinesForEachPeriod() {
        val quarterAgo = Calendar.getInstance().apply { add(Calendar.MONTH, -3); set(Calendar.HOUR_OF_DAY, 12) }
        userWithPayments("dev-r085", "9876521085", smsDays = 200) {
            SmsInbox.receive(Ledger.app, "VM-DEMOBK", "Rs.800.00 credited to a/c XX1234 by a/c linked to VPA ravi@okdemo (UPI Ref No 412345678911).", hoursAgo = 7 * 24)
            SmsInbox.receive(Ledger.app, "VM-DEMOBK", "Rs.700.00 credited to a/c XX1234 by a/c linked to VPA ravi@okdemo (UPI Ref No 412345678912).",
                hoursAgo = (System.currentTimeMillis() - quarterAgo.timeInMillis) / 3600_000L)
        }
        val report = openCard(reportsTab(), 3).get()
        val chart = report.findViewById<LineChart>(R.id.trendline)
        idleUntil { series(chart)["Income"]?.size == 4 }
        assertEquals(mapOf("Income" to listOf(0f, 0f, 800f, 1250f), "Expense" to listOf(0f, 0f, 0f, 500f)), series(chart))
        assertEquals("₹ 2,050", text(report, R.id.tv_amount_this_period))
        assertEquals("₹ 500", text(report, R.id.tv_amount_last_period))
        pick(report, R.id.spinner_filter_trend, 0)
        idleUntil { series(chart)["Income"]?.size == 1 }
        assertEquals(mapOf("Income" to listOf(800f), "Expense" to emptyList()), series(chart))
        pick(report, R.id.spinner_filter_trend, 2)
        idleUntil { series(chart)["Income"]?.sum() == 700f }
        assertEquals(mapOf("Income" to listOf(700f), "Expense" to listOf(0f)), series(chart))
        pick(report, R.id.spinner_filter_trend, 3)
        idleUntil { series(chart)["Expense"]?.isNotEmpty() == true && series(chart)["Income"]?.sum() != 700f }
        assertEquals(mapOf("Income" to 2750f, "Expense" to 500f), series(chart).mapValues { it.value.sum() })
    }

    /** J078: the settlement notification opens today's gateway settlements and their total. */
    @Test
    fun settlementNotificationOpensTodaysSettlements() {
        userWithPayments("dev-r078", "9876521078", payLink = true)
        AppUtils.showSettlementNotification(Ledger.app, "PayLink settled your payments", "Settlement")
        val manager = Ledger.app.getSystemService(NotificationManager::class.java)
        val tap = shadowOf(shadowOf(manager).allNotifications.single().contentIntent).savedIntent
        val screen = show(tap).get()
        val list = screen.findViewById<RecyclerView>(R.id.rvSettlement)
        idleUntil { list.adapter?.itemCount == 1 && text(screen, R.id.tv_settlement_total) == "₹ 10,000" }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        assertEquals(listOf("PayLink", "₹10000"), texts(list.findViewHolderForAdapterPosition(0)!!.itemView).filter { it.isNotBlank() })
    }

    /** J033 then J019: a cash-in entry is saved and the month's collection report counts it. */
    @Test
    fun cashEntryShowsInTheCollectionReport() {
        loggedIn("9876520001")
        val form = addCash("Ravi", "450", phone = "9876543210")
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
        assertFalse(shadowOf(form).resultIntent.getBooleanExtra("isCashOut", true))

        val report = show(Intent(Ledger.app, CollectionReportsActivity::class.java)).get()
        pick(report, R.id.spinner_filter, 2)
        idleUntil { text(report, R.id.text_transactions_count) == "1" }
        assertEquals("₹ 450", text(report, R.id.text_collection_amount))
        val table = report.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(1, table.adapter!!.itemCount)
        val slices = report.findViewById<PieChart>(R.id.chart).data.dataSets[0].entries
        assertEquals(listOf(100f), slices.map { it.y })
    }
}
