/*
 * Queries and updates stored payment rows through the report DAO and returns the results as Gson
 * JSON trees or DAO models. Every public function has the same shape: it creates a new coroutine
 * scope, fills a local variable or Ref.ObjectRef inside the job, and reads that holder in the
 * job's completion handler, which is the only place that calls the callback. No state is kept
 * between calls; each call owns its holders, and the handler sees their values because it runs
 * only after the job has finished. The filtered reports build their SQL text here from optional
 * date, type, gateway and mode filters and pass it to a loader task; the fixed reports call named
 * DAO queries or the package's tasks.
 */
package com.oblalia.deazzlesdk.payment

import android.content.Context
import android.content.SharedPreferences

import androidx.sqlite.db.SupportSQLiteQuery
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.CallatraApp
import com.oblalia.deazzlesdk.ErrorMessages
import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.database.DatabaseManager
import com.oblalia.deazzlesdk.model.SmsMessage2
import com.oblalia.deazzlesdk.dao.DashboardDetails
import com.oblalia.deazzlesdk.dao.PaymentDb
import com.oblalia.deazzlesdk.dao.PaymentTotalResponse
import com.oblalia.deazzlesdk.dao.ReportDetails
import com.oblalia.deazzlesdk.dao.TotalCounts
import com.oblalia.deazzlesdk.util.UserPrefs

import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Local payment reports and writes on the PaymentDB table. Each load runs on the IO dispatcher and
 * reports through its callback: the data to onSuccess, the error text to onFailure. The nested
 * task classes at the end, and the tasks and callbacks of this package, are the steps these
 * functions run.
 */
object PaymentReports {


    /**
     * One bank-credit and one bank-debit summary of the range.
     */
    fun loadExpenseTotals(
        callback: ResultCallback<Pair<JsonArray?, JsonArray?>, String>,
        fromDate: Long,
        toDate: Long
    ) {
        // Both arrays are created outside the job so the completion handler can pass them on.
        // After a normal completion each array holds exactly one summary object.
        val incomeArray = JsonArray()
        val deductedArray = JsonArray()
        val gson = Gson()

        // The completion handler runs in whichever thread completes this job, which is an IO
        // worker here, so the callback is not called on the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            // If the context reference has been cleared, get() returns null and !! throws. The job
            // then fails, and the handler reports the exception's message, or an empty string if
            // there is none.
            val dao = DatabaseManager.getDatabase(CallatraApp.context.get()!!).reportDao()
            // The credit summary is built before the debit summary. Both read the same
            // fromDate..toDate range, and each becomes a single object however many rows the query
            // returns.
            incomeArray.add(
                summarizeWeek(ArrayList(dao.getTotalsBetweenByType(fromDate, toDate, "bank_credit")), fromDate, toDate, "bank_credit")
            )
            deductedArray.add(
                summarizeWeek(ArrayList(dao.getTotalsBetweenByType(fromDate, toDate, "bank_debit")), fromDate, toDate, "bank_debit")
            )
        }.invokeOnCompletion { throwable ->
            if (throwable == null) callback.onSuccess(Pair(incomeArray, deductedArray))
            else callback.onFailure(throwable.message ?: "")
        }
    }

    /**
     * Day by day bank credits (first) and bank debits (second) of the range, as {week, sum,
     * payment_type} objects.
     */
    fun loadIncomeTotals(
        callback: ResultCallback<Pair<JsonArray, JsonArray>, String>,
        fromDate: Long,
        toDate: Long
    ) {
        // weeklyBankReportTask fills both arrays inside the job, and PairResultHandler reads them
        // only after completion, so the arrays must not be handed out before then.
        val sumObj1 = JsonArray()
        val sumObj2 = JsonArray()

        CoroutineScope(Dispatchers.IO).launch {
            weeklyBankReportTask(sumObj1, fromDate, toDate, sumObj2)
        }.invokeOnCompletion(PairResultHandler(callback, sumObj1, sumObj2))
    }

    /**
     * Totals of income and bank credits per cashless payment mode, then one total of cash income:
     * {payment_mode, transaction, amount} objects.
     */
    fun loadModeTotals(
        fromDate: Long,
        toDate: Long,
        callback: ResultCallback<JsonArray, String>
    ) {
        // The job replaces this list, and the handler reads whichever list it holds when the job
        // ends.
        var lastPayments = arrayListOf<JsonObject>()
        CoroutineScope(Dispatchers.IO).launch {
            // A Ref.ObjectRef element starts out null, so the empty list is set before the task
            // runs and before the element is read at the map below.
            val totals = Ref.ObjectRef<ArrayList<PaymentTotalResponse>>()
            totals.element = ArrayList()
            paymentTotalReportsTask(totals, fromDate, toDate)
            // Each PaymentTotalResponse becomes a JsonObject through Gson's serialisation of that
            // model, so the keys follow its serialised field names.
            lastPayments = ArrayList(totals.element.map { Gson().toJsonTree(it).asJsonObject })
        }.invokeOnCompletion { throwable ->
            if (throwable == null) {
                // The objects are copied into a new JsonArray in the order the task produced them.
                // An empty list gives an empty array, which still goes to onSuccess.
                val sums = JsonArray()
                lastPayments.forEach { sums.add(it) }
                callback.onSuccess(sums)
            } else {
                callback.onFailure(throwable.message ?: "")
            }
        }
    }

    /**
     * Returns the text to put before the next grouping column: " group by" while nothing has been
     * grouped yet, otherwise a comma. For example, an empty group followed by gateway gives "
     * group by gateway", and a later payment_mode turns it into " group by gateway ,
     * payment_mode".
     */
    fun buildGroupSeparator(query: String): String {
        var chart = ""
        if (query.isEmpty()) chart = " group by" else chart = " ,"
        return chart
    }

    /**
     * Builds a sum-and-count query over non-excluded payments with payment_date in
     * fromDate..toDate, both ends inclusive, and narrows it by the optional type, gateway and mode
     * filters; a null or empty list adds no condition. Grouping columns are added only for the
     * filters given, so with no gateways, no modes and no checked type the query returns one
     * aggregate row.
     */
    fun loadTransactions(
        fromDate: Long, toDate: Long,
        paymentMode: List<String>?,
        getUniqueGatewayName: List<String>?,
        isChecked: Boolean?,
        categoryTypes: String?,
        callback: ResultCallback<ArrayList<JsonObject>, String>) {

        // The GROUP BY clause is collected separately because every WHERE condition must come
        // before it in the final string.
        var group = ""

        var query =
            "SELECT sum(amount) as 'amount' , count(amount) as 'transaction',payment_mode,gateway,transaction_id,payment_type from PaymentDB where exclude = 0 "

        if (!categoryTypes.isNullOrEmpty()) {
            // Each single quote is doubled, so in SQL a quote inside the value stays part of the
            // string literal instead of ending it.
            query = query + " AND payment_type = '" + categoryTypes.replace("'", "''") + "' "
            // The type adds gateway grouping only when isChecked is true; a null isChecked counts
            // as false.
            if (isChecked == true) {
                val chart = buildGroupSeparator(group)
                group += "$chart gateway"
            }
        }
        // Both dates are inlined as plain numeric literals, and both bounds are inclusive.
        query = query + " AND payment_date>= " + fromDate + " "

        query = query + " AND payment_date<= " + toDate + " "


        // Each name becomes a quoted item followed by a comma, and dropLast(1) then removes the
        // last comma. For [a, b] the clause reads " AND gateway in ( 'a', 'b' ) ".
        if (getUniqueGatewayName != null && getUniqueGatewayName.isNotEmpty()) {
            query = query + " AND gateway in ("
            getUniqueGatewayName.forEach {
                query = query + " '" + it.replace("'", "''") + "',"
            }
            query = query.dropLast(1)
            query += " ) "

            // A gateway list also groups by gateway. If a checked type has already added gateway,
            // the clause becomes " group by gateway , gateway".
            val chart = buildGroupSeparator(group)
            group += "$chart gateway"
        }

        if (paymentMode != null && paymentMode.isNotEmpty()) {
            query = query + " AND payment_mode in ("
            paymentMode.forEach {
                query = query + " '" + it.replace("'", "''") + "',"
            }
            query = query.dropLast(1)
            query += " ) "

            val chart = buildGroupSeparator(group)
            group += "$chart payment_mode"
        }
        // The grouping text must come after every condition and before the ordering. With no
        // grouping, only " order by payment_date " follows the conditions.
        query += " $group order by payment_date "

        println("reports$query")

        // The rows are assigned inside the job; the completion handler keeps those with a gateway
        // or, when cash is asked for, a cash mode, and posts them to the main thread.
        val reportRows = Ref.ObjectRef<List<PaymentDb>?>()
        // The SQL is passed in a Ref.ObjectRef because ReportsTotalLoader takes its query that
        // way; loadPaymentsByFilter uses the same loader.
        val sql = Ref.ObjectRef<Any?>()
        sql.element = query
        CoroutineScope(Dispatchers.IO).launch {
            ReportsTotalLoader(reportRows, sql).load()
        }.invokeOnCompletion { throwable ->
            ReportsFilterCallback(reportRows, paymentMode, callback).launchFilter(throwable)
        }
    }


    /**
     * Every payment not excluded; an empty table ends in onFailure("No Payments Sms").
     */
    fun loadAllPayments(callback: ResultCallback<ArrayList<PaymentDb>, String>) {
        // paymentSmsLoadTask sets payments.element inside the job, and PaymentsSmsCallback reads
        // it once the job has ended.
        val payments = Ref.ObjectRef<ArrayList<PaymentDb>?>()
        CoroutineScope(Dispatchers.IO).launch {
            paymentSmsLoadTask(payments)
        }.invokeOnCompletion(PaymentsSmsCallback(payments, callback))
    }

    /**
     * Inserts one payment in the background and returns at once. There is no callback, so an
     * exception inside the job reaches no caller.
     */
    fun savePayment(payment: PaymentDb) {
        CoroutineScope(Dispatchers.IO).launch {
            PaymentDbSaveTask(payment).save()
        }
    }

    /**
     * Loads the payments whose ids are in ids. A null result with no exception still ends in
     * onFailure, with an empty message.
     */
    fun loadPaymentsByIds(callback: ResultCallback<List<PaymentDb>, String>, ids: List<Int>) {
        var payments: List<PaymentDb>? = null
        CoroutineScope(Dispatchers.IO).launch {
            payments = DatabaseManager.getDatabase(CallatraApp.context.get()!!).reportDao().getItemsByIds(ids)
        }.invokeOnCompletion { throwable ->
            val data = payments
            if (throwable == null && data != null) callback.onSuccess(data)
            else callback.onFailure(throwable?.message ?: "")
        }
    }

    /**
     * Passes the transaction id and the income flag to setFlagByName in the background; nothing
     * reports when it has finished.
     */
    fun excludePayment(transactionId: String, isIncome: Boolean) {
        CoroutineScope(Dispatchers.IO).launch {
            DatabaseManager.getDatabase(CallatraApp.context.get()!!).reportDao()
                .setFlagByName(transactionId, isIncome)
        }
    }

    /**
     * Excludes the payments of these SMS ids. onSuccess receives "Completed deleting" and only
     * signals that the call completed.
     */
    fun deletePayments(ids: List<Int>, callback: ResultCallback<String, String>) {
        // PaymentExclusionTask makes a single deleteByIds call for the whole list.
        // DeleteCompletionLogger then reports a fixed message or the exception's message.
        CoroutineScope(Dispatchers.IO).launch {
            PaymentExclusionTask(ids).exclude()
        }.invokeOnCompletion(DeleteCompletionLogger(callback))
    }

    /**
     * Unlike the list filters in the query builders above, these lists go to the DAO unchanged,
     * including when they are empty. OfflineTotalTask picks the summary query from the filters
     * given; the result is one {transaction, amount, gateway, payment_mode} object.
     */
    fun loadPaymentsBetween(
        fromDate: Long?,
        toDate: Long?,
        paymentMode: List<String>,
        getUniqueGatewayName: List<String>?,
        paymentType: List<String>,
        callback: ResultCallback<JsonObject, String>
    ) {
        // OfflineTotalTask writes its one summary into this holder, and JsonConverter turns it
        // into a JsonObject after completion.
        val paymentsToApi3 = Ref.ObjectRef<PaymentTotalResponse?>()
        CoroutineScope(Dispatchers.IO).launch {
            // The constructor takes modes, gateways, holder and types in that order. Inside the
            // task, the mode list is therefore accountType, the gateway list is type, and the
            // payment types are reportItems.
            OfflineTotalTask(fromDate, toDate, paymentMode, getUniqueGatewayName, paymentsToApi3, paymentType).execute()
        }.invokeOnCompletion { throwable ->
            JsonConverter(paymentsToApi3, callback).convertAndDeliver(throwable)
        }
    }


    /**
     * Bank credit counts per gateway since dateTime, as {transaction, gateway} objects.
     */
    fun loadPaymentsSince(dateTime: Long, callback: ResultCallback<List<JsonObject>, String>) {
        var payments: List<JsonObject>? = null
        CoroutineScope(Dispatchers.IO).launch {
            val counts = Ref.ObjectRef<Any?>()
            // The fetcher stores its rows as Any?, so they are cast back to
            // List<PaymentTotalResponse> on the next line. A null element makes that cast throw,
            // which fails the job.
            BankCreditsFetcher(counts, dateTime).fetch()
            @Suppress("UNCHECKED_CAST")
            payments = (counts.element as List<PaymentTotalResponse>).map { Gson().toJsonTree(it).asJsonObject }
        }.invokeOnCompletion { throwable ->
            val data = payments
            if (throwable == null && data != null) callback.onSuccess(data)
            else callback.onFailure(throwable?.message ?: "")
        }
    }


    /**
     * Income counts per gateway of the given gateways since payment_date.
     */
    fun loadPaymentTotals(
        paymentMode: List<String>?,
        payment_date: Long,
        callback: ResultCallback<List<PaymentTotalResponse>, String>
    ) {
        val payments = Ref.ObjectRef<List<PaymentTotalResponse>?>()
        CoroutineScope(Dispatchers.IO).launch {
            // reportForRefTask sets payments.element. A null element after a normal completion
            // reaches onFailure with an empty message.
            reportForRefTask(payments, paymentMode, payment_date)
        }.invokeOnCompletion { throwable ->
            val data = payments.element
            if (throwable == null && data != null) callback.onSuccess(data)
            else callback.onFailure(throwable?.message ?: "")
        }
    }

    /**
     * Loads every stored SmsMessage2 through allSmsLoadTask. A null list with no exception is
     * reported as a failure with an empty message.
     */
    fun loadAllGateways(callback: ResultCallback<ArrayList<SmsMessage2>, String>) {
        var messages: ArrayList<SmsMessage2>? = null
        CoroutineScope(Dispatchers.IO).launch {
            val stored = Ref.ObjectRef<ArrayList<SmsMessage2>?>()
            allSmsLoadTask(stored)
            messages = stored.element
        }.invokeOnCompletion { throwable ->
            val data = messages
            if (throwable == null && data != null) callback.onSuccess(data)
            else callback.onFailure(throwable?.message ?: "")
        }
    }

    /**
     * Delivers the getBreakdowns rows unchanged as DashboardDetails. loadGateways reads the same
     * query and maps the rows to {ui_name, value} objects.
     */
    fun loadPaymentDetails(callback: ResultCallback<List<DashboardDetails>, String>) {
        var payDetails: List<DashboardDetails>? = null
        CoroutineScope(Dispatchers.IO).launch {
            payDetails = DatabaseManager.getDatabase(CallatraApp.context.get()!!).reportDao().getBreakdowns()
        }.invokeOnCompletion { throwable ->
            val data = payDetails
            if (throwable == null && data != null) callback.onSuccess(data)
            else callback.onFailure(throwable?.message ?: "")
        }
    }


    /**
     * Returns the result of getItemByNames for the gateway list. Unlike most loads here, a null
     * result goes to onSuccess instead of being treated as a failure, so callers must accept null.
     */
    fun loadGatewayDetails(callback: ResultCallback<PaymentDb?, String>,
                           gateways: ArrayList<String>) {
        var lastPayment: PaymentDb? = null
        CoroutineScope(Dispatchers.IO).launch {
            lastPayment = DatabaseManager.getDatabase(CallatraApp.context.get()!!).reportDao()
                .getItemByNames(gateways)
        }.invokeOnCompletion { throwable ->
            if (throwable == null) callback.onSuccess(lastPayment)
            else callback.onFailure(throwable.message ?: "")
        }
    }

    /**
     * The newest income of these gateways that came from the gateway (not from an SMS), as a list
     * of zero or one JSON object.
     */
    fun loadGatewaysByName(callback: ResultCallback<ArrayList<JsonObject>, String>, gateways: ArrayList<String>) {
        // Reuses loadGatewayDetails and wraps its nullable row, so a missing row becomes an empty
        // list rather than a failure. Failures pass through with the same message.
        loadGatewayDetails(object : ResultCallback<PaymentDb?, String> {
            override fun onSuccess(result: PaymentDb?) {
                val rows = ArrayList<JsonObject>()
                if (result != null) rows.add(Gson().toJsonTree(result).asJsonObject)
                callback.onSuccess(rows)
            }

            override fun onFailure(error: String) {
                callback.onFailure(error)
            }
        }, gateways)
    }

    /**
     * Today's payouts summed: {amount}.
     */
    fun loadSettlementTotal(
        callback: ResultCallback<JsonObject, String>
    ) {
        // SettlementTotalFetcher writes one PaymentTotalResponse into this holder, and
        // JsonConverter converts and delivers it after completion.
        val paymentToAppApi = Ref.ObjectRef<PaymentTotalResponse?>()
        CoroutineScope(Dispatchers.IO).launch {
            SettlementTotalFetcher(paymentToAppApi).fetch()
        }.invokeOnCompletion { throwable ->
            JsonConverter(paymentToAppApi, callback).convertAndDeliver(throwable)
        }
    }

    /**
     * Today's payouts summed per gateway: {gateway, ui_name, total_amount} objects.
     */
    fun loadGatewaySummary(
        callback: ResultCallback<ArrayList<JsonObject>, String>
    ) {
        // SettlementListFetcher stores a List<DashboardDetails> as Any?, and the handler below
        // casts it back.
        val settlements = Ref.ObjectRef<Any?>()
        CoroutineScope(Dispatchers.IO).launch {
            SettlementListFetcher(settlements).fetch()
        }.invokeOnCompletion { throwable ->
            if (throwable != null) {
                callback.onFailure(throwable.message ?: "")
            } else {
                val rows = ArrayList<JsonObject>()
                @Suppress("UNCHECKED_CAST")
                (settlements.element as List<DashboardDetails>).forEach {
                    // Only three fields of each row are copied. Gson is not used here, so the keys
                    // are fixed in this code regardless of the model's serialised names.
                    val row = JsonObject()
                    row.addProperty("gateway", it.gateway)
                    row.addProperty("ui_name", it.uiName)
                    row.addProperty("total_amount", it.totalAmount)
                    rows.add(row)
                }
                callback.onSuccess(rows)
            }
        }
    }

    /**
     * Returns the row from getLatestItem(). If the DAO returns none, null goes to onSuccess.
     */
    fun loadPaymentSummary(callback: ResultCallback<PaymentDb?, String>) {
        var lastPayment: PaymentDb? = null
        CoroutineScope(Dispatchers.IO).launch {
            lastPayment = DatabaseManager.getDatabase(CallatraApp.context.get()!!).reportDao()
                .getLatestItem()
        }.invokeOnCompletion { throwable ->
            if (throwable == null) callback.onSuccess(lastPayment)
            else callback.onFailure(throwable.message ?: "")
        }
    }

    /**
     * The newest income or bank credit not yet announced; once delivered it is marked announced,
     * so the next call gives the next one. Nothing left ends in onFailure.
     */
    fun loadLastPayment(callback: ResultCallback<PaymentDb, String>) {
        // lastTransactionMessagesTask writes into an untyped holder. The holder is then cast to
        // Ref.ObjectRef<PaymentDb?> for PaymentDetailCallback; type erasure lets this unchecked
        // cast through without a runtime check.
        val lastPayment = Ref.ObjectRef<Any?>()
        CoroutineScope(Dispatchers.IO).launch {
            lastTransactionMessagesTask(lastPayment)
        }.invokeOnCompletion { throwable ->
            @Suppress("UNCHECKED_CAST")
            PaymentDetailCallback(lastPayment as Ref.ObjectRef<PaymentDb?>, callback).invoke(throwable)
        }
    }

    /**
     * Counts of cashless income, bank credits and bank debits of the last 28 days.
     */
    fun loadTotalCounts(
        callback: ResultCallback<TotalCounts, String>
    ) {
        var weekAllCount: TotalCounts? = null

        // Both bounds come from one clock reading taken before the job starts. The window is 28 ×
        // 86,400,000 = 2,419,200,000 ms long.
        val dateNow = System.currentTimeMillis()

        val days28BeforeLong = dateNow - TimeUnit.DAYS.toMillis(28)

        CoroutineScope(Dispatchers.IO).launch {
            weekAllCount = DatabaseManager.getDatabase(CallatraApp.context.get()!!).reportDao()
                .getStatisticBetween(dateNow, days28BeforeLong)
        }.invokeOnCompletion { throwable ->
            val data = weekAllCount
            if (throwable == null && data != null) callback.onSuccess(data)
            else callback.onFailure(throwable?.message ?: "")
        }
    }

    /**
     * Four weeks of bank credits, then the same four weeks of bank debits: eight {week, sum,
     * payment_type} objects. weeks holds four start/end pairs.
     */
    fun loadWeeklyTotals(
        callback: ResultCallback<JsonArray, String>,
        weeks: ArrayList<Long>
    ) {
        // FourWeekReportTask appends eight summaries to result, and DeliverResultCallback passes
        // that same array on after completion.
        val result = JsonArray()
        CoroutineScope(Dispatchers.IO).launch {
            FourWeekReportTask(result, weeks).build()
        }.invokeOnCompletion(DeliverResultCallback(callback, result))
    }

    fun countRecentPayments(
        callback: ResultCallback<Int, String>
    ) {
        var paymentCount: Int? = null

        // payments of the last 30 days
        val since = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(30)

        // The 30-day window is 30 × 86,400,000 = 2,592,000,000 ms, measured back from when this
        // function was called, not from when the job starts.
        CoroutineScope(Dispatchers.IO).launch {
            paymentCount = DatabaseManager.getDatabase(CallatraApp.context.get()!!).reportDao()
                .countSince(since)
        }.invokeOnCompletion { throwable ->
            val data = paymentCount
            // A null count with no exception ends in onFailure, with an empty message.
            if (throwable == null && data != null) callback.onSuccess(data)
            else callback.onFailure(throwable?.message ?: "")
        }
    }

    /**
     * Folds the rows of one range into a single object. The label is the start and end, each
     * formatted as day and short month name in the device's default locale, joined by a hyphen.
     * The sum adds every row's totalAmount, so rows of 120.5 and 79.5 give 200.0, and no rows give
     * 0.0. A row with a null totalAmount throws at !!, which fails the calling job.
     */
    private fun summarizeWeek(
        counts: ArrayList<ReportDetails>,
        startTime: Long,
        endTime: Long,
        paymentType: String
    ): JsonObject {
        val paymentsDlyObj2 = JsonObject()
        val weekDateObj = "${SimpleDateFormat("dd MMM").format(Date(startTime))}-${
            SimpleDateFormat(
                "dd MMM"
            ).format(Date(endTime))
        }"
        paymentsDlyObj2.addProperty("week", weekDateObj)
        var sum = 0.0

        if (counts.size > 0) {
            counts.forEach { sticksTickerEditObj ->
                sum += sticksTickerEditObj.totalAmount!!
            }
        }

        paymentsDlyObj2.addProperty("sum", sum)
        paymentsDlyObj2.addProperty("payment_type", paymentType)
        return paymentsDlyObj2
    }

    /**
     * Lines up the report with the expected dates. For each entry of dates, in order, it adds a
     * {week_date, total_amount} object for every report row whose weekDate equals that entry, or
     * one object with 0.0 if none does. A null report gives a zero row for each date. Rows
     * matching no date are dropped, and two rows for one date give two objects, so the result has
     * at least dates.size entries.
     */
    fun fillMissingWeeks(
        dates: ArrayList<String>,
        report: List<ReportDetails>?
    ): ArrayList<JsonObject> {
        val alll = arrayListOf<JsonObject>()
        dates.forEach { weekDate ->
            var every = false
            report?.forEach { weekReport ->
                if (weekReport.weekDate == weekDate) {
                    val paymentsToApi4 = JsonObject()

                    paymentsToApi4.addProperty("week_date", weekReport.weekDate)
                    paymentsToApi4.addProperty("total_amount", weekReport.totalAmount)
                    alll.add(paymentsToApi4)
                    every = true
                }
            }
            if (!every) {
                val paymentBalObj1 = JsonObject()
                paymentBalObj1.addProperty("week_date", weekDate)
                paymentBalObj1.addProperty("total_amount", 0.0)
                alll.add(paymentBalObj1)

            }
        }

        return alll
    }

    /**
     * Uses the context passed in rather than CallatraApp.context. The update is fire-and-forget.
     */
    fun syncPayments(
        context: Context,
        payments: List<PaymentDb>
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            uploadStatusUpdateTask(payments, context)
        }
    }

    /**
     * Passes the prepared query to insertUiNamesCoroutine in the background; no result or error
     * comes back to the caller.
     */
    fun runQuery(query: SupportSQLiteQuery) {
        CoroutineScope(Dispatchers.IO).launch {
            insertUiNamesCoroutine(query)
        }
    }

    /**
     * Runs AnnouncementStatusTask, whose update() calls deleteByName with this id; nothing waits
     * for it to finish.
     */
    fun deletePayment(id: String) {
        CoroutineScope(Dispatchers.IO).launch {
            AnnouncementStatusTask(id).update()
        }
    }


    /**
     * The filtering runs on the caller's thread before the launch, so excludedGateway is read
     * once, at call time. The comparison uses equals, so a payment is dropped only when its
     * gateway exactly matches excludedGateway, including case. Only the remaining payments go to
     * one updateItems call.
     */
    fun uploadPendingPayments(
        payments: List<PaymentDb>
    ) {
        val paymentDetail = arrayListOf<PaymentDb>()

        // payments of the excluded gateway are not stored
        payments.forEach {
            if (CallatraApp.excludedGateway != it.gateway) {
                paymentDetail.add(it)
            }
        }

        CoroutineScope(Dispatchers.IO).launch {
            MultiPaymentSaveTask(paymentDetail).save()
        }
    }


    /**
     * Writes the source column when payment_mode is given, otherwise the destination column from
     * remark.
     */
    fun updateTransaction(
        payment_mode: String?,
        remark: String?,
        transId: String,
        callback: ResultCallback<String, String>
    ) {
        // UpdateSuccessCallback reports the outcome once updateBankDetailsTask has returned or
        // thrown.
        CoroutineScope(Dispatchers.IO).launch {
            updateBankDetailsTask(payment_mode, transId, remark)
        }.invokeOnCompletion(UpdateSuccessCallback(callback))
    }

    /**
     * Returns pages of non-excluded payments, newest first. Null dates and null or empty lists add
     * no condition, so with every filter absent the query matches all non-excluded rows. LIMIT and
     * OFFSET come last: limitVal 10 with offsetVal 20 returns the 21st to 30th rows of the
     * descending order.
     */
    fun searchPayments(
        fromDate: Long?,
        toDate: Long?,
        paymentModes: List<String>?,
        getUniqueGatewayName: List<String>?,
        offsetVal: Int,
        limitVal: Int,
        categoryType: List<String>?,
        callback: ResultCallback<ArrayList<JsonObject>, String>
    ) {
        var query =
            "select * from paymentdb where exclude = 0 "
        var orderBy = ""
        if (categoryType != null && categoryType.isNotEmpty()) {
            query = query + " AND payment_type in ( "
            categoryType.forEach {
                // This uses the same list-to-IN pattern as loadTransactions: each item is quoted
                // with its quotes doubled and followed by a comma, and the last comma is removed
                // below.
                query = query + " '" + it.replace("'", "''") + "'" + ","
            }
            query = query.dropLast(1)
            query += " ) "
        }
        if (fromDate != null) {
            query = query + " AND payment_date>= " + fromDate + " "
        }

        if (toDate != null) {
            query = query + " AND payment_date<= " + toDate + " "
        }


        if (getUniqueGatewayName != null && getUniqueGatewayName.isNotEmpty()) {
            query = query + " AND gateway in ("
            getUniqueGatewayName.forEach {
                query = query + " '" + it.replace("'", "''") + "',"

            }
            query = query.dropLast(1)
            query += " ) "


        }

        if (paymentModes != null && paymentModes.isNotEmpty()) {
            query = query + " AND payment_mode in ("
            paymentModes.forEach {
                query = query + " '" + it.replace("'", "''") + "',"

            }
            query = query.dropLast(1)
            query += " ) "


        }

        orderBy = " order by payment_date"

        query += orderBy
        // desc applies to the payment_date ordering just above, so the newest payment comes first
        // and OFFSET counts from the newest.
        query += " desc LIMIT " + limitVal + " OFFSET " + offsetVal

        println("income:" + query)

        // The rows come back as PaymentDb and are handed on as their JSON, on the main thread.
        val payments = Ref.ObjectRef<List<PaymentDb>?>()
        val sql = Ref.ObjectRef<String>()
        sql.element = query
        CoroutineScope(Dispatchers.IO).launch {
            paymentDetailCoroutine(payments, sql)
        }.invokeOnCompletion(PaymentDetailListCallback(payments, callback))
    }

    /**
     * Two totals: [0] income and bank credits paid cashless, [1] cash income, each
     * {transaction, amount}. Delivered on the main thread.
     */
    fun loadGatewayTotals(
        startTime: Long,
        endTime: Long,
        callback: ResultCallback<JsonArray, String>
    ) {
        // Same pattern as loadModeTotals, with one total per side instead of one per mode.
        val sumObj = Ref.ObjectRef<ArrayList<PaymentTotalResponse>>()
        // The element must be set before the task runs, because a Ref.ObjectRef starts out null
        // and PaymentTotalNotifier serialises it even when the job fails.
        sumObj.element = arrayListOf()
        CoroutineScope(Dispatchers.IO).launch {
            paymentTotalCoroutine(sumObj, startTime, endTime)
        }.invokeOnCompletion(PaymentTotalNotifier(sumObj, callback))
    }


    /**
     * The bank gateways stored, as {ui_name, value} choices (value is the gateway).
     */
    fun loadGateways(
        callback: ResultCallback<ArrayList<JsonObject>, String>
    ) {
        var paymentToAppApi: ArrayList<JsonObject>? = null

        CoroutineScope(Dispatchers.IO).launch {
            val rows = arrayListOf<JsonObject>()

            // If getBreakdowns() returns null, the ?. call skips the loop, rows stays empty and
            // onSuccess receives an empty list. A null row inside the list throws at !!, which
            // fails the job.
            DatabaseManager.getDatabase(CallatraApp.context.get()!!).reportDao()
                .getBreakdowns()?.forEach { gatewayPayments ->
                    val row = JsonObject()
                    row.addProperty("ui_name", gatewayPayments!!.uiName)
                    row.addProperty("value", gatewayPayments.gateway)
                    rows.add(row)
                }
            paymentToAppApi = rows
        }.invokeOnCompletion { throwable ->
            val data = paymentToAppApi
            if (throwable == null && data != null) callback.onSuccess(data)
            else callback.onFailure(throwable?.message ?: "")
        }
    }

    /**
     * The distinct gateways of all stored payments.
     */
    fun loadPaymentTypes(
        callback: ResultCallback<List<String>, String>
    ) {
        // DistinctGatewaysFetcher stores its list as Any?, and ListDeliveryHandler reads it after
        // completion.
        val paymentTypes = Ref.ObjectRef<Any?>()
        CoroutineScope(Dispatchers.IO).launch {
            DistinctGatewaysFetcher(paymentTypes).fetch()
        }.invokeOnCompletion(ListDeliveryHandler(callback, paymentTypes))
    }

    /**
     * The bank gateways stored, as {ui_name, value} pairs.
     */
    fun loadUiNames(
        callback: ResultCallback<List<JsonObject>, String>
    ) {
        val details = Ref.ObjectRef<Any?>()
        CoroutineScope(Dispatchers.IO).launch {
            DistinctBankNamesFetcher(details).fetch()
        }.invokeOnCompletion { throwable ->
            @Suppress("UNCHECKED_CAST")
            UiNameValueMapper(details as Ref.ObjectRef<List<DashboardDetails>?>, callback).convertAndDeliver(throwable)
        }
    }

    /**
     * One total of the matching payments: {transaction (the count), amount}; zeros when nothing
     * matches.
     */
    fun loadPaymentSummary(
        fromDate: Long?, toDate: Long?,
        cmp_paymentMode: List<String>?,
        cmp_gateway: List<String>?,
        categoryType: List<String>?,
        callback: ResultCallback<JsonObject, String>
    ) {

        // The count column is aliased as id. With no GROUP BY, the query returns one aggregate row
        // over all matching payments.
        var query =
            "SELECT transaction_id,sum(amount) as 'amount' , count(amount) as 'id',payment_mode as 'payment_mode',payment_type,gateway From paymentdb where exclude = 0"

        if (categoryType != null && categoryType.isNotEmpty()) {
            query = query + " AND payment_type in ( "
            categoryType.forEach {
                query = query + " '" + it.replace("'", "''") + "'" + ","
            }
            query = query.dropLast(1)
            query += " ) "
        }
        if (fromDate != null) {
            query = query + " AND payment_date>= " + fromDate + " "
        }

        if (toDate != null) {
            query = query + " AND payment_date<= " + toDate + " "
        }


        if (cmp_gateway != null && cmp_gateway.isNotEmpty()) {
            query = query + " AND gateway in ("
            cmp_gateway.forEach {
                query = query + " '" + it.replace("'", "''") + "',"

            }
            query = query.dropLast(1)
            query += " ) "
        }

        if (cmp_paymentMode != null && cmp_paymentMode.isNotEmpty()) {
            query = query + " AND payment_mode in ("
            cmp_paymentMode.forEach {
                query = query + " '" + it.replace("'", "''") + "',"
            }
            query = query.dropLast(1)
            query += " ) "
            println("queryyyy-> $query")
        }

        val datass = Ref.ObjectRef<Any?>()
        val sql = Ref.ObjectRef<String?>()
        sql.element = query
        CoroutineScope(Dispatchers.IO).launch {
            sumAndCountTask(datass, sql, callback)
        }.invokeOnCompletion(TransactionLogHandler(callback, datass))
    }

    /**
     * Produces one income summary per week, each wrapped in a one-element list: the first for
     * thisWeek and the second for previousWeek. Only index 0 and 1 of each list are read, and any
     * extra values are ignored.
     */
    fun loadWeekComparison(
        callback: ResultCallback<Pair<List<JsonObject>, List<JsonObject>>, String>,
        thisWeek: ArrayList<Long>,
        previousWeek: ArrayList<Long>
    ) {

        var currentWeek = arrayListOf<JsonObject>()
        var lastWeek = arrayListOf<JsonObject>()

        CoroutineScope(Dispatchers.IO).launch {
            val dao = DatabaseManager.getDatabase(CallatraApp.context.get()!!).reportDao()
            // thisWeek and previousWeek must each hold at least two values, [start, end]. A
            // shorter list throws inside the job, and the call ends in onFailure.
            currentWeek = arrayListOf(
                summarizeWeek(
                    ArrayList(dao.getTotalsBetweenByType(thisWeek[0], thisWeek[1], "income")),
                    thisWeek[0],
                    thisWeek[1],
                    "income"
                )
            )
            lastWeek = arrayListOf(
                summarizeWeek(
                    ArrayList(dao.getTotalsBetweenByType(previousWeek[0], previousWeek[1], "income")),
                    previousWeek[0],
                    previousWeek[1],
                    "income"
                )
            )
        }.invokeOnCompletion { throwable ->
            if (throwable == null) callback.onSuccess(Pair(currentWeek, lastWeek))
            else callback.onFailure(throwable.message ?: "")
        }
    }

    /**
     * Income day by day of this week and of the previous one: two lists of seven {week_date,
     * total_amount} objects, 0.0 on a day without income.
     */
    fun compareWeeks(
        callback: ResultCallback<Pair<List<JsonObject>, List<JsonObject>>, String>,
        thisWeek: ArrayList<Long>,
        previousWeek: ArrayList<Long>
    ) {
        val currentWeek = Ref.ObjectRef<List<ReportDetails>?>()
        val lastWeek = Ref.ObjectRef<List<ReportDetails>?>()
        CoroutineScope(Dispatchers.IO).launch {
            weeklyReportTask(currentWeek, thisWeek, lastWeek, previousWeek)
        }.invokeOnCompletion(CalendarReportCallback(callback, currentWeek, lastWeek))
    }

    /**
     * Builds one income summary of month[0]..month[1] in a one-element array. Extra values in
     * month are ignored, and a list with fewer than two values throws inside the job, which then
     * ends in onFailure.
     */
    fun loadMonthlyTotals(
        callback: ResultCallback<JsonArray?, String>,
        month: ArrayList<Long>
    ) {
        val monthlyTotals = JsonArray()
        CoroutineScope(Dispatchers.IO).launch {
            val dao = DatabaseManager.getDatabase(CallatraApp.context.get()!!).reportDao()
            monthlyTotals.add(
                summarizeWeek(ArrayList(dao.getTotalsBetweenByType(month[0], month[1], "income")), month[0], month[1], "income")
            )
        }.invokeOnCompletion { throwable ->
            if (throwable == null) callback.onSuccess(monthlyTotals)
            else callback.onFailure(throwable.message ?: "")
        }
    }

    /**
     * Totals per gateway: {gateway, ui_name, amount, total_amount, ...} objects.
     */
    fun loadPaymentsByFilter(
        callback: ResultCallback<ArrayList<JsonObject>, String>,
        fromDate: Long?,
        toDate: Long?,
        paymentType: List<String>,
        getUniqueGatewayName: List<String>?,
        cmp_paymentMode: List<String>?
    ) {

        var query =
            "SELECT transaction_id,sum(amount) as 'amount',payment_mode as 'payment_mode',payment_type,gateway as 'gateway',ui_name as 'ui_name' From paymentdb where exclude = 0"

        // paymentType cannot be null, so this emptiness check is its only guard; an empty list
        // adds no type condition.
        if (paymentType.isNotEmpty()) {
            query = query + " AND payment_type in ( "
            paymentType.forEach {
                query = query + " '" + it.replace("'", "''") + "'" + ","
            }
            query = query.dropLast(1)
            query += " ) "
        }
        if (fromDate != null) {
            query = query + " AND payment_date>= " + fromDate + " "
        }

        if (toDate != null) {
            query = query + " AND payment_date<= " + toDate + " "
        }


        if (getUniqueGatewayName != null && getUniqueGatewayName.isNotEmpty()) {
            query = query + " AND gateway in ("
            getUniqueGatewayName.forEach {
                query = query + " '" + it.replace("'", "''") + "',"

            }
            query = query.dropLast(1)
            query += " ) "
        }

        if (cmp_paymentMode != null && cmp_paymentMode.isNotEmpty()) {
            query = query + " AND payment_mode in ("
            cmp_paymentMode.forEach {
                query = query + " '" + it.replace("'", "''") + "',"

            }
            query = query.dropLast(1)
            query += " ) "
            println("query header-> $query")
        }

        // Grouping by gateway is always applied after all the conditions above, so each row
        // carries one gateway's total.
        query += " group by gateway"

        // The aggregate rows go into a List<PaymentDb> holder, the same holder type
        // loadTransactions uses with this loader.
        val wihtdrawal = Ref.ObjectRef<List<PaymentDb>?>()
        val sql = Ref.ObjectRef<Any?>()
        sql.element = query
        CoroutineScope(Dispatchers.IO).launch {
            ReportsTotalLoader(wihtdrawal, sql).load()
        }.invokeOnCompletion { throwable ->
            TotalAmountMapper(wihtdrawal, callback).mapAndDeliver(throwable)
        }
    }

    /**
     * Completion handler for deletePayments. It implements the function type (Throwable?) -> Unit,
     * so invokeOnCompletion accepts it directly.
     */
    class DeleteCompletionLogger(private val accountType: ResultCallback<String, String>) : (Throwable?) -> Unit {
        override fun invoke(p1: Throwable?) {
            // onSuccess receives the same fixed message whenever the job ended normally.
            if (p1 == null) accountType.onSuccess("Completed deleting")
            else accountType.onFailure(p1.message ?: "")
        }
    }

    /**
     * Passes the whole list to one updateItems call. Like the other nested tasks, it reads
     * AppState.context and DatabaseManager.provider, not CallatraApp.context as the functions
     * above do.
     */
    class MultiPaymentSaveTask(private val accountType: List<PaymentDb>) {
        fun save() {
            val ctx = AppState.context.get()!!
            DatabaseManager.provider.getDatabase(ctx).reportDao().updateItems(accountType)
        }
    }

    /**
     * Inserts the payment, then, if the object carries an id after insertItem returns, stores that
     * id in the preferences under ErrorMessages.getKey(). A payment without an id changes no
     * preference. apply() updates the preferences in memory at once and writes them to disk in the
     * background.
     */
    class PaymentDbSaveTask(private val accountType: PaymentDb) {
        fun save() {
            val ctx = AppState.context.get()!!
            DatabaseManager.provider.getDatabase(ctx).reportDao().insertItem(accountType)
            if (accountType.id != null) {
                val sharedPreferences = UserPrefs.getPreferences(ctx)
                val editor: SharedPreferences.Editor = sharedPreferences.edit()
                editor.putInt(ErrorMessages.getKey(), accountType.id!!).apply()
            }
        }
    }

    /**
     * Switches to the main dispatcher before calling back. The list in the holder is serialised to
     * JSON text and parsed back as a JsonArray, so an empty list gives an empty array. This
     * conversion runs before the failure check, so it also runs when the job has failed.
     */
    class PaymentTotalNotifier(private val gson: Ref.ObjectRef<ArrayList<PaymentTotalResponse>>, private val response: ResultCallback<JsonArray, String>) : (Throwable?) -> Unit {

        override fun invoke(p1: Throwable?) {
            deliverTotals(p1)
        }

        private fun deliverTotals(p1: Throwable?) {
            CoroutineScope(Dispatchers.Main).launch {
                val jsonObj = Gson().toJson(gson.element)
                val responseObj = Gson().fromJson(jsonObj, JsonArray::class.java)
                if (p1 == null) response.onSuccess(responseObj) else response.onFailure(p1.message ?: "")
            }
        }

    }

    /**
     * Makes a single deleteByIds call with the whole id list; an empty list is passed on
     * unchanged.
     */
    class PaymentExclusionTask(private val accountType: List<Int>) {
        fun exclude() {
            val ctx = AppState.context.get()!!
            DatabaseManager.provider.getDatabase(ctx).reportDao().deleteByIds(accountType)
        }
    }

    /**
     * deletePayment calls this task with its id string, and update() passes that string to
     * deleteByName.
     */
    class AnnouncementStatusTask(private val accountType: String) {
        fun update() {
            val ctx = AppState.context.get()!!
            DatabaseManager.provider.getDatabase(ctx).reportDao().deleteByName(accountType)
        }
    }

    /**
     * Like PaymentTotalNotifier, but for a single PaymentTotalResponse, delivered as a JsonElement
     * on the main dispatcher. A failure is reported first and returns from the coroutine, so the
     * cast and conversion run only after a normal completion.
     */
    class PaymentTotalNotifier1(private val gson: Ref.ObjectRef<Any?>, private val response: ResultCallback<JsonElement, String>) : (Throwable?) -> Unit {

        override fun invoke(p1: Throwable?) {
            deliverTotals(p1)
        }

        private fun deliverTotals(p1: Throwable?) {
            CoroutineScope(Dispatchers.Main).launch {
                if (p1 != null) {
                    response.onFailure(p1.message ?: "")
                    return@launch
                }
                val responseObj = Gson().fromJson(Gson().toJson(gson.element as PaymentTotalResponse), JsonElement::class.java)
                response.onSuccess(responseObj)
            }
        }

    }

    // Picks the summary query according to which filters are given.
    class OfflineTotalTask(private val startDate: Long?, private val endDate: Long?, private val accountType: List<String>?, private val type: List<String>?, private val obj: Ref.ObjectRef<PaymentTotalResponse?>, private val reportItems: List<String>) {
        /**
         * The branches are checked in order, and the first that fits is used. If modes, gateways
         * and both dates are given, it calls getSummaryByPeriod; if only both dates are given,
         * getSummaryForItems; if only gateways are given, getSummaryByFilters; otherwise
         * getSummaryByNames. A date range with gateways but no modes therefore takes the second
         * branch, which receives no gateway list. A single date on its own counts as no dates.
         * reportItems, the payment types, is passed in every branch.
         */
        fun execute() {
            if (!accountType.isNullOrEmpty() && !type.isNullOrEmpty() && startDate != null && endDate != null) {
                println("PaymentTotal --- 1")
                val ctx = AppState.context.get()!!
                val dao = DatabaseManager.provider.getDatabase(ctx).reportDao()
                obj.element = dao.getSummaryByPeriod(startDate,endDate,accountType,type,reportItems)
            } else if (startDate != null && endDate != null) {
                println("PaymentTotal --- 5")
                val ctx = AppState.context.get()!!
                val dao = DatabaseManager.provider.getDatabase(ctx).reportDao()
                obj.element = dao.getSummaryForItems(reportItems,startDate, endDate, accountType)
            } else if (!type.isNullOrEmpty()) {
                println("PaymentTotal --- 3")
                val ctx = AppState.context.get()!!
                val dao = DatabaseManager.provider.getDatabase(ctx).reportDao()
                obj.element = dao.getSummaryByFilters(type, reportItems,accountType)
            }
            else {
                println("PaymentTotal --- 6")
                val ctx = AppState.context.get()!!
                val dao = DatabaseManager.provider.getDatabase(ctx).reportDao()
                obj.element = dao.getSummaryByNames(reportItems,accountType)
            }
        }
    }

    // Adds one summary per week pair in month, first for credits, then for debits.
    class FourWeekReportTask(private val result: JsonArray, private val month: ArrayList<Long>) {
        /**
         * i takes the values 0, 2, 4 and 6, so month[0]..month[7] are read as four start/end
         * pairs, and a shorter list throws IndexOutOfBoundsException. The credit loop finishes
         * before the debit loop starts, so result holds the credit summaries at indices 0 to 3 and
         * the debit summaries of the same ranges at 4 to 7.
         */
        fun build() {
            for (i in 0..7 step 2) {
                val ctx = AppState.context.get()!!
                val data =
                    DatabaseManager.provider.getDatabase(ctx).reportDao().getTotalsBetweenByType(month[i], month[i + 1], "bank_credit") as ArrayList<ReportDetails>
                result.add(
                    summarizeWeek(
                        data,
                        month[i],
                        month[i + 1],
                        "bank_credit"
                    )
                )
            }
            for (i in 0..7 step 2) {
                val ctx = AppState.context.get()!!
                val data =
                    DatabaseManager.provider.getDatabase(ctx).reportDao().getTotalsBetweenByType(month[i], month[i + 1], "bank_debit") as ArrayList<ReportDetails>
                result.add(
                    summarizeWeek(
                        data,
                        month[i],
                        month[i + 1],
                        "bank_debit"
                    )
                )
            }
        }
    }
}
