package com.oblalia.deazzlesdk

import android.app.Application
import android.content.ContentValues
import android.net.Uri
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.callatra.deazzleutility.callSdk
import com.callatra.deazzleutility.idleUntil
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.dao.OrderInfo
import com.oblalia.deazzlesdk.dao.PaymentDb
import com.oblalia.deazzlesdk.dao.TotalCounts
import com.oblalia.deazzlesdk.database.DatabaseManager
import com.oblalia.deazzlesdk.util.AppUtils
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** Issue 4: the SMS import, the local reports and the orders, through AppState on Robolectric's database. */
@RunWith(AndroidJUnit4::class)
class PaymentStorageTest {

    private lateinit var app: Application
    private val locale = Locale.getDefault()
    private var thisWeek = arrayListOf<Long>()
    private var lastWeek = arrayListOf<Long>()

    private val inbox by lazy {
        val day = maxOf(thisWeek[0], System.currentTimeMillis() - TimeUnit.HOURS.toMillis(1))
        val lastWeekDay = lastWeek[0] + TimeUnit.HOURS.toMillis(1)
        listOf(
            Triple("VM-DEMOBK", "Rs.1,250.00 credited to a/c XX1234 on 12-05-24 by a/c linked to VPA ramesh@okdemo (UPI Ref No 412345678901).", day),
            Triple("VM-DEMOBK", "Rs.500.00 debited from a/c XX1234 on 12-05-24 to VPA shop@ydemo (UPI Ref No 412345678902). Not you? Call 1800000000", day),
            Triple("VM-DEMOBK", "INR 2,000.00 debited from a/c XX1234 on 13-05-24 at POS MART STORE card XX9876. Ref No 778899", day),
            Triple("AX-QPAYIN", "You have received Rs 350 from Anita Sharma (anita@qdemo) on your UPI ID merchant@qpay. UPI Ref: 412345678903", day),
            Triple("VK-SWIPEK", "Payment of INR 780.00 received at your store via QR from Vikram. Txn ID QR99887766", day),
            Triple("VK-SWIPEK", "Card payment of INR 1,999.00 received on POS terminal T1002 from Meena. Txn ID POS55443322", lastWeekDay),
            Triple("BZ-PAYLNK", "Payment of Rs. 2,500.00 received from Rohan Mehta for payment link PL-1001.", day),
            Triple("BZ-PAYLNK", "Settlement of Rs 10,000.00 credited to your bank a/c. UTR AXN1234567", day),
            Triple("VM-DEMOBK", "Your OTP for login is 123456. Do not share it.", day),
            Triple("AD-SHOPPY", "Get Rs 100 cashback on your next order!", day),
            Triple("AX-QPAYIN", "You have received Rs 999 from Old Payer (old@qdemo) on your UPI ID merchant@qpay. UPI Ref: 4100", day - TimeUnit.DAYS.toMillis(90))
        )
    }

    @Before
    fun setUp() {
        Locale.setDefault(Locale.UK) // weeks start on Monday, so this week holds today
        val calendar = Calendar.getInstance()
        thisWeek = AppUtils.getWeekRangeMillis(Calendar.MONDAY, calendar)
        lastWeek = AppUtils.getPreviousWeekRangeMillis(calendar)
        app = startSdk().first
        Robolectric.setupContentProvider(InboxProvider::class.java, "sms")
        inbox.forEach { (address, body, date) ->
            app.contentResolver.insert(Uri.parse("content://sms/inbox"),
                ContentValues().apply { put("address", address); put("body", body); put("date", date) })
        }
    }

    @After
    fun tearDown() {
        Locale.setDefault(locale)
        resetSdk()
    }

    /** The import as SmsListeningService runs it: the configured number of days, then the inbox of those days. */
    private fun importInbox(): String {
        val days = callSdk<Int, String> { AppState.fetchSmsDays(it) }.getOrThrow()
        return callSdk<String, String> { AppState.readSmsForDays(app, it, days) }.getOrThrow()
    }

    private fun rows(): List<PaymentDb> = runBlocking(Dispatchers.IO) {
        DatabaseManager.getDatabase(app).reportDao().getItemsByQuery(SimpleSQLiteQuery("SELECT * FROM PaymentDB ORDER BY id, payment_type"))
    }

    private fun row(address: String, type: String) = rows().first { it.address == address && it.paymentType == type }

    private fun total(modes: List<String>?, gateways: List<String>?, types: List<String>?, start: Long = lastWeek[0], end: Long = thisWeek[1]) =
        callSdk<JsonObject, String> { AppState.fetchPaymentReport(start, end, modes, gateways, types, it) }.getOrThrow()
            .let { "${it["transaction"].asInt} ${it["amount"].asDouble}" }

    private fun counts() = callSdk<TotalCounts, String> { AppState.fetchTotalCounts(it) }.getOrThrow()
        .let { listOf(it.total, it.income, it.bankCredit, it.bankDebit) }

    private fun addCash(amount: Double, type: String) {
        val entry = JsonObject().apply {
            addProperty("amount_paid", amount); addProperty("payment_mode", "cash"); addProperty("payment_status", "Success")
            addProperty("gateway", ""); addProperty("payment_type", type); addProperty("payment_date", inbox[0].third)
        }
        callSdk<String, String> { AppState.addPayment(9876500000, "counter sale", "", entry, null, it) }.getOrThrow()
    }

    @Test
    fun storedSmsTextIsUnreadableAndReadsBackThroughDecryptString() {
        importInbox()
        val stored = row("AX-QPAYIN", "income").msg!!
        assertFalse(stored.contains("Anita"))
        assertEquals(inbox[3].second, AppState.decryptString(stored))
    }

    @Test
    fun cashInAndCashOutAreStored() {
        addCash(300.0, "income")
        addCash(120.0, "expense")
        idleUntil { rows().size == 2 }
        assertEquals(listOf("300.0 income cash counter sale 9876500000", "120.0 expense cash counter sale 9876500000"),
            rows().sortedByDescending { it.amount }.map { "${it.amount} ${it.paymentType} ${it.paymentMode} ${it.destination} ${it.personPhoneNumber}" })
    }

    @Test
    fun removedTransactionLeavesTheTotalsAndComesBackWhenRestored() {
        importInbox()
        val upiIncome = { total(listOf("UPI"), null, listOf("income")) }
        val payment = row("AX-QPAYIN", "income").transactionId
        AppState.setRemoved(payment, true)
        idleUntil { upiIncome() == "0 0.0" }
        AppState.setRemoved(payment, false)
        idleUntil { upiIncome() == "1 350.0" }
    }

    @Test
    fun aRangeThatHoldsNothingGivesZeroTotals() {
        importInbox()
        val start = lastWeek[0] - TimeUnit.DAYS.toMillis(400)
        val end = start + TimeUnit.DAYS.toMillis(7)
        assertEquals("0 0.0", total(null, null, listOf("income"), start, end))
        val byMode = callSdk<JsonArray, String> { AppState.fetchSummaryRange(start, end, it) }.getOrThrow()
        assertEquals(0.0, byMode.sumOf { it.asJsonObject["amount"]?.asDouble ?: 0.0 }, 0.0)
        val (credits, debits) = callSdk<Pair<JsonArray, JsonArray>, String> { AppState.getReport(start, end, it) }.getOrThrow()
        assertEquals(0.0, (credits + debits).sumOf { it.asJsonObject["sum"].asDouble }, 0.0)
    }

    private fun order(id: String, status: String, saved: Long, completed: Long = 0, uploaded: Int = 0) =
        OrderInfo(id, "", JsonObject(), "Meena", "9876500011", saved, saved, "", status, 2, uploaded, 0, "", 1, completed)

    @Test
    fun ordersAreSavedListedByStatusAndDateAndUpdated() {
        val now = System.currentTimeMillis()
        val yesterday = now - TimeUnit.DAYS.toMillis(1)
        callSdk<Boolean, String> { AppState.saveOrders(arrayListOf(order("o1", "pending", yesterday), order("o2", "pending", now)), it) }.getOrThrow()
        val pendingToday = { callSdk<List<OrderInfo>, String> { AppState.loadSummaryPage(now - 1000, null, 10, 0, true, it) }.getOrThrow().map { it.id } }
        assertEquals(listOf("o2"), pendingToday())

        callSdk<Boolean, String> { AppState.saveOrder(order("o2", "completed", now, completed = now, uploaded = 1), it) }.getOrThrow()
        assertEquals(listOf<String>(), pendingToday())
        assertEquals(listOf("o2"), callSdk<List<OrderInfo>, String> { AppState.loadSummaryPage(now - 1000, null, 10, 0, false, it) }.getOrThrow().map { it.id })
        assertEquals(listOf("o1"), callSdk<List<OrderInfo>, String> { AppState.loadLocalOrders(it) }.getOrThrow().map { it.id })
    }
}
