package com.oblalia.deazzlesdk

import android.app.Application
import android.content.ContentValues
import android.net.Uri
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.callatra.deazzleutility.LocalBackend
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
        // an hour ago, but not before today began: the weekly report's first range starts today
        val today = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 1) }.timeInMillis
        val day = maxOf(thisWeek[0], today, System.currentTimeMillis() - TimeUnit.HOURS.toMillis(1))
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
    fun importTurnsEachPaymentSmsOfTheWindowIntoOneRow() {
        assertEquals("8 new payments from 10 messages", importInbox())
        assertEquals(listOf(
            "VM-DEMOBK 1250.0 bank_credit UPI demo_bank ramesh@okdemo",
            "VM-DEMOBK 500.0 bank_debit UPI demo_bank ",
            "VM-DEMOBK 2000.0 bank_debit POS demo_bank ",
            "AX-QPAYIN 350.0 income UPI quickpay Anita Sharma",
            "VK-SWIPEK 780.0 income QR swipekart Vikram",
            "VK-SWIPEK 1999.0 income POS swipekart Meena",
            "BZ-PAYLNK 2500.0 income online paylink Rohan Mehta",
            "BZ-PAYLNK 10000.0 payout online paylink "
        ), rows().map { "${it.address} ${it.amount} ${it.paymentType} ${it.paymentMode} ${it.gateway} ${it.source}" })
        assertEquals(inbox.take(8).map { it.third }, rows().map { it.paymentDate })

        // the same inbox read again adds nothing
        assertEquals("0 new payments from 10 messages", importInbox())
        assertEquals(8, rows().size)
    }

    /** The churn job (ChurningSmsService, UploadMessagesService): the added payments are the inbox's not yet stored. */
    @Test
    fun addedPaymentsAreThePaymentSmsNotYetStored() {
        importInbox()
        app.contentResolver.insert(Uri.parse("content://sms/inbox"), ContentValues().apply {
            put("address", "AX-QPAYIN"); put("date", System.currentTimeMillis())
            put("body", "You have received Rs 75 from Ravi (ravi@qdemo) on your UPI ID merchant@qpay. UPI Ref: 412345678904")
        })
        val added = callSdk<List<PaymentDb>, String> { AppState.fetchAddedPayments(it) }.getOrThrow()
        assertEquals(listOf("75.0 Ravi"), added.map { "${it.amount} ${it.source}" })
        AppState.addPayments(added)
        idleUntil { rows().size == 9 }
    }

    /** The churn job's second step: the stored SMS payments that the served rules no longer match (a cash entry is no SMS). */
    @Test
    fun correctedMessagesAreTheStoredSmsThatTheRulesNoLongerMatch() {
        importInbox()
        addCash(300.0, "income")
        idleUntil { rows().size == 9 }
        assertEquals(listOf<PaymentDb>(), callSdk<List<PaymentDb>, String> { AppState.fetchCorrectedMessages(it) }.getOrThrow())

        val config = LocalBackend.start()!!.config()
        config["paymentGateways"] = (config["paymentGateways"] as List<*>).filter { (it as Map<*, *>)["value"] != "quickpay" }
        callSdk<Int, String> { AppState.fetchSmsDays(it) }.getOrThrow()
        val corrected = callSdk<List<PaymentDb>, String> { AppState.fetchCorrectedMessages(it) }.getOrThrow()
        assertEquals(listOf("AX-QPAYIN 350.0"), corrected.map { "${it.address} ${it.amount}" })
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
    fun totalsAndCountsOfARangeByModeGatewayAndType() {
        importInbox()
        addCash(300.0, "income")
        idleUntil { rows().size == 9 }
        assertEquals("2 1600.0", total(listOf("UPI"), null, listOf("income", "bank_credit")))
        assertEquals("2 2779.0", total(null, listOf("swipekart"), listOf("income")))
        assertEquals("2 2500.0", total(null, null, listOf("bank_debit")))
        val byMode = callSdk<JsonArray, String> { AppState.fetchSummaryRange(lastWeek[0], thisWeek[1], it) }.getOrThrow()
        assertEquals(mapOf("UPI" to 1600.0, "QR" to 780.0, "POS" to 1999.0, "online" to 2500.0, "cash" to 300.0),
            byMode.associate { it.asJsonObject["payment_mode"].asString to it.asJsonObject["amount"].asDouble })
        assertEquals(listOf(7, 4, 1, 2), counts())
    }

    @Test
    fun thisWeekAgainstLastWeekAndTheWeeklyAndYearTotals() {
        importInbox()
        addCash(300.0, "income")
        idleUntil { rows().size == 9 }
        val (current, previous) = callSdk<Pair<List<JsonObject>, List<JsonObject>>, String> { AppState.fetchMonthlySummary(it) }.getOrThrow()
        assertEquals(3930.0, current.sumOf { it["total_amount"].asDouble }, 0.0)
        assertEquals(1999.0, previous.sumOf { it["total_amount"].asDouble }, 0.0)

        val weeks = callSdk<JsonArray, String> { AppState.fetchWeeklyReport(it) }.getOrThrow()
        assertEquals(8, weeks.size())
        assertEquals("1250.0 bank_credit", weeks[0].asJsonObject.let { "${it["sum"].asDouble} ${it["payment_type"].asString}" })
        assertEquals("2500.0 bank_debit", weeks[4].asJsonObject.let { "${it["sum"].asDouble} ${it["payment_type"].asString}" })

        val (credits, debits) = callSdk<Pair<JsonArray?, JsonArray?>, String> { AppState.getReportByRange(it) }.getOrThrow()
        assertEquals(1250.0, credits!![0].asJsonObject["sum"].asDouble, 0.0)
        assertEquals(2500.0, debits!![0].asJsonObject["sum"].asDouble, 0.0)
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
    fun payerIsRenamedAndAListIsArchived() {
        importInbox()
        callSdk<String, String> { AppState.updateTransaction("Anita S.", null, row("AX-QPAYIN", "income").transactionId, it) }.getOrThrow()
        assertEquals("Anita S.", row("AX-QPAYIN", "income").source)

        val debits = rows().filter { it.paymentType == "bank_debit" }.map { it.id!! }
        callSdk<String, String> { AppState.deleteTransactions(debits, it) }.getOrThrow()
        assertTrue(rows().filter { it.paymentType == "bank_debit" }.all { it.exclude })
        assertEquals(listOf(5, 4, 1, 0), counts())
    }

    @Test
    fun aRangeThatHoldsNothingGivesZeroTotals() {
        importInbox()
        val start = lastWeek[0] - TimeUnit.DAYS.toMillis(400)
        val end = start + TimeUnit.DAYS.toMillis(7)
        assertEquals("0 0.0", total(null, null, listOf("income"), start, end))
        val byMode = callSdk<JsonArray, String> { AppState.fetchSummaryRange(start, end, it) }.getOrThrow()
        assertEquals(0, byMode.size())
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
