package com.oblalia.deazzlesdk.payment

import android.content.Context

import androidx.sqlite.db.SupportSQLiteQuery
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.CallatraApp
import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.database.DatabaseManager
import com.oblalia.deazzlesdk.model.SmsMessage2
import com.oblalia.deazzlesdk.dao.DashboardDetails
import com.oblalia.deazzlesdk.dao.PaymentDb
import com.oblalia.deazzlesdk.dao.PaymentTotalResponse
import com.oblalia.deazzlesdk.dao.ReportDetails
import com.oblalia.deazzlesdk.dao.TotalCounts

import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object PaymentReports {

    fun loadTotalsBetween(
        callback: ResultCallback<Pair<JsonArray?, JsonArray?>, String>,
        fromDate: Long,
        toDate: Long
    ) {
        val incomeArray = JsonArray()
        val deductedArray = JsonArray()
        val gson = Gson()

        // Each array ends up holding exactly one summary object. The callback is invoked from the
        // completion handler, on the thread that finishes the job and not necessarily the main
        // thread.
        CoroutineScope(Dispatchers.IO).launch {
            val dao = DatabaseManager.getDatabase(CallatraApp.context.get()!!).paymentDao()
            incomeArray.add(
                summarizeWeek(ArrayList(dao.getWeeklyTotal("Income", fromDate, toDate)), fromDate, toDate, "Income")
            )
            deductedArray.add(
                summarizeWeek(ArrayList(dao.getWeeklyTotal("Deducted", fromDate, toDate)), fromDate, toDate, "Deducted")
            )
        }.invokeOnCompletion { throwable ->
            if (throwable == null) callback.onSuccess(Pair(incomeArray, deductedArray))
            else callback.onError(throwable.message ?: "")
        }
    }

    fun loadIncomeTotals(
        callback: ResultCallback<Pair<JsonArray?, JsonArray?>, String>,
        fromDate: Long,
        toDate: Long
    ) {
        val sumObj1 = JsonArray()
        val sumObj2 = JsonArray()
        val gson = Gson()

        CoroutineScope(Dispatchers.IO).launch {
            val dao = DatabaseManager.getDatabase(CallatraApp.context.get()!!).paymentDao()
            sumObj1.add(
                summarizeWeek(ArrayList(dao.getWeeklyTotal("Income", fromDate, toDate)), fromDate, toDate, "Income")
            )
            sumObj2.add(
                summarizeWeek(ArrayList(dao.getWeeklyTotal("Deducted", fromDate, toDate)), fromDate, toDate, "Deducted")
            )
        }.invokeOnCompletion { throwable ->
            if (throwable == null) callback.onSuccess(Pair(sumObj1, sumObj2))
            else callback.onError(throwable.message ?: "")
        }
    }

    fun loadSumsBetween(
        fromDate: Long,
        toDate: Long,
        callback: ResultCallback<JsonArray, String>
    ) {
        // Starts as an empty list, so the completion handler needs no null check. If no rows come
        // back, an empty JsonArray is sent to onSuccess.
        var lastPayments = arrayListOf<JsonObject>()
        CoroutineScope(Dispatchers.IO).launch {
            lastPayments = ArrayList(
                DatabaseManager.getDatabase(CallatraApp.context.get()!!).paymentDao()
                    .getTransactionTotal(fromDate, toDate)
            )
        }.invokeOnCompletion { throwable ->
            if (throwable == null) {
                val sums = JsonArray()
                lastPayments.forEach { sums.add(it) }
                callback.onSuccess(sums)
            } else {
                callback.onError(throwable.message ?: "")
            }
        }
    }

    /**
     * Returns the joiner for the next GROUP BY column: " group by" while nothing has been grouped
     * yet and " ," after that. So adding gateway and then payment_mode gives " group by gateway ,
     * payment_mode".
     */
    fun buildGroupSeparator(query: String): String {
        var chart = ""
        if (query.isEmpty()) chart = " group by" else chart = " ,"
        return chart
    }

    fun reportPayments(
        fromDate: Long, toDate: Long,
        paymentMode: List<String>?,
        getUniqueGatewayName: List<String>?,
        isChecked: Boolean?,
        categoryTypes: String?,
        callback: ResultCallback<ArrayList<JsonObject?>, String>) {

        // Collects the GROUP BY columns in the order the filters are applied. It stays empty when
        // no list filter is given and isChecked is not true, and the rows are then not grouped at
        // all.
        var group = ""

        // Only rows with exclude = 0 are reported. Rows marked through excludePayment drop out of
        // every query built in this file.
        var query =
            "SELECT sum(amount) as 'amount' , count(amount) as 'transaction',payment_mode,gateway,transaction_id,payment_type from PaymentDB where exclude = 0 "

        // categoryTypes is matched as a single value with "=", whereas the other query builders
        // take a list of types.
        if (!categoryTypes.isNullOrEmpty()) {
            query = query + " AND payment_type = '" + categoryTypes.replace("'", "''") + "' "
            // Gateway grouping is only added here when a category is given. If a gateway list is
            // also passed, gateway is added to the group a second time.
            if (isChecked == true) {
                val chart = buildGroupSeparator(group)
                group += "$chart gateway"
            }
        }
        // Unlike searchPayments, both bounds are always applied here, and both are inclusive.
        query = query + " AND payment_date>= " + fromDate + " "

        query = query + " AND payment_date<= " + toDate + " "


        // A null or empty list adds no condition at all rather than an empty "in ()". Every row is
        // then matched, whatever its gateway.
        if (getUniqueGatewayName != null && getUniqueGatewayName.isNotEmpty()) {
            query = query + " AND gateway in ("
            getUniqueGatewayName.forEach {
                // Doubling each single quote keeps the value inside its SQL literal. For example,
                // ab'c becomes 'ab''c'. The trailing comma after each item is removed by dropLast
                // below.
                query = query + " '" + it.replace("'", "''") + "',"
            }
            // Drops the comma left by the last item, so " ( 'a', 'b'," becomes " ( 'a', 'b'". This
            // only runs when the list has at least one item, so the opening parenthesis is never
            // removed.
            query = query.dropLast(1)
            query += " ) "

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
        // The GROUP BY clause has to come after every WHERE condition and before ORDER BY, so it
        // is appended here, after the last filter.
        query += " $group order by payment_date "

        // Prints the full query text, including every filter value.
        println("reports$query")

        // The result is assigned inside the job and read in the completion handler. A null result
        // with no exception still goes to onError, with an empty message.
        var reportRows: ArrayList<JsonObject?>? = null
        CoroutineScope(Dispatchers.IO).launch {
            reportRows = DatabaseManager.getDatabase(CallatraApp.context.get()!!).paymentDao()
                .getTotalCountByGateway(query)
        }.invokeOnCompletion { throwable ->
            val data = reportRows
            if (throwable == null && data != null) callback.onSuccess(data)
            else callback.onError(throwable?.message ?: "")
        }
    }


    fun loadAllPayments(callback: ResultCallback<ArrayList<PaymentDb>, String>) {
        var payments: ArrayList<PaymentDb>? = null
        CoroutineScope(Dispatchers.IO).launch {
            payments = ArrayList(
                DatabaseManager.getDatabase(CallatraApp.context.get()!!).paymentDao().allPayment
            )
        }.invokeOnCompletion { throwable ->
            val data = payments
            if (throwable == null && data != null) callback.onSuccess(data)
            else callback.onError(throwable?.message ?: "")
        }
    }

    /**
     * Fire-and-forget: the call returns before the insert runs, and no completion is reported.
     */
    fun savePayment(payment: PaymentDb) {
        CoroutineScope(Dispatchers.IO).launch {
            DatabaseManager.getDatabase(CallatraApp.context.get()!!).paymentDao().saveToPaymentDb(payment)
        }
    }

    fun loadPaymentsByIds(callback: ResultCallback<List<PaymentDb>, String>, ids: List<Int>) {
        var payments: List<PaymentDb>? = null
        CoroutineScope(Dispatchers.IO).launch {
            payments = DatabaseManager.getDatabase(CallatraApp.context.get()!!).paymentDao().uPaymentDb(ids)
        }.invokeOnCompletion { throwable ->
            val data = payments
            if (throwable == null && data != null) callback.onSuccess(data)
            else callback.onError(throwable?.message ?: "")
        }
    }

    /**
     * Fire-and-forget, like savePayment. A read made right after this call may still see the
     * transaction as not excluded.
     */
    fun excludePayment(transactionId: String, isIncome: Boolean) {
        CoroutineScope(Dispatchers.IO).launch {
            DatabaseManager.getDatabase(CallatraApp.context.get()!!).paymentDao()
                .excludeTransaction(transactionId, isIncome)
        }
    }

    /**
     * The DAO result is discarded. onSuccess always receives "" and only signals that the call
     * completed.
     */
    fun loadPaymentLabel(ids: List<Int>, callback: ResultCallback<String, String>) {
        CoroutineScope(Dispatchers.IO).launch {
            DatabaseManager.getDatabase(CallatraApp.context.get()!!).paymentDao().paymentLabel(ids)
        }.invokeOnCompletion { throwable ->
            if (throwable == null) callback.onSuccess("")
            else callback.onError(throwable.message ?: "")
        }
    }

    /**
     * Unlike the list filters in the query builders above, these lists go to the DAO unchanged,
     * including when they are empty.
     */
    fun loadPaymentsByFilter(
        fromDate: Long?,
        toDate: Long?,
        paymentMode: List<String>,
        getUniqueGatewayName: List<String>?,
        paymentType: List<String>,
        callback: ResultCallback<JsonObject?, String>
    ) {
        var paymentsToApi3: JsonObject? = null
        CoroutineScope(Dispatchers.IO).launch {
            paymentsToApi3 = DatabaseManager.getDatabase(CallatraApp.context.get()!!).paymentDao()
                .getPaymentDetailsfiter(
                    paymentType,
                    fromDate,
                    toDate,
                    getUniqueGatewayName,
                    paymentMode
                )
        }.invokeOnCompletion { throwable ->
            if (throwable == null) callback.onSuccess(paymentsToApi3)
            else callback.onError(throwable.message ?: "")
        }
    }


    fun loadPaymentsSince(dateTime: Long, callback: ResultCallback<List<PaymentTotalResponse>, String>) {
        var payments: List<PaymentTotalResponse>? = null
        CoroutineScope(Dispatchers.IO).launch {
            payments = DatabaseManager.getDatabase(CallatraApp.context.get()!!).paymentDao()
                .allpayment(dateTime)
        }.invokeOnCompletion { throwable ->
            val data = payments
            if (throwable == null && data != null) callback.onSuccess(data)
            else callback.onError(throwable?.message ?: "")
        }
    }


    fun loadGatewayPaymentsSince(
        paymentMode: List<String>?,
        payment_date: Long,
        callback: ResultCallback<List<PaymentTotalResponse>, String>
    ) {
        var payments: List<PaymentTotalResponse>? = null
        CoroutineScope(Dispatchers.IO).launch {
            payments = DatabaseManager.getDatabase(CallatraApp.context.get()!!).paymentDao()
                .getSettlementTransactions(paymentMode, payment_date)
        }.invokeOnCompletion { throwable ->
            val data = payments
            if (throwable == null && data != null) callback.onSuccess(data)
            else callback.onError(throwable?.message ?: "")
        }
    }

    fun loadAllGateways(callback: ResultCallback<ArrayList<SmsMessage2>, String>) {
        var messages: ArrayList<SmsMessage2>? = null
        CoroutineScope(Dispatchers.IO).launch {
            messages = ArrayList(
                DatabaseManager.getDatabase(CallatraApp.context.get()!!).paymentDao().getAllGatways()
            )
        }.invokeOnCompletion { throwable ->
            val data = messages
            if (throwable == null && data != null) callback.onSuccess(data)
            else callback.onError(throwable?.message ?: "")
        }
    }

    fun loadPaymentDetails(callback: ResultCallback<List<DashboardDetails>, String>) {
        var payDetails: List<DashboardDetails>? = null
        CoroutineScope(Dispatchers.IO).launch {
            payDetails = DatabaseManager.getDatabase(CallatraApp.context.get()!!).paymentDao().settledList()
        }.invokeOnCompletion { throwable ->
            val data = payDetails
            if (throwable == null && data != null) callback.onSuccess(data)
            else callback.onError(throwable?.message ?: "")
        }
    }


    /**
     * onSuccess may receive null when the DAO returns no payment.
     */
    fun loadGatewayDetails(callback: ResultCallback<PaymentDb?, String>,
                           gateways: ArrayList<String>) {
        var lastPayment: PaymentDb? = null
        CoroutineScope(Dispatchers.IO).launch {
            lastPayment = DatabaseManager.getDatabase(CallatraApp.context.get()!!).paymentDao()
                .getLastPgPayment(gateways)
        }.invokeOnCompletion { throwable ->
            if (throwable == null) callback.onSuccess(lastPayment)
            else callback.onError(throwable.message ?: "")
        }
    }

    fun loadGatewaySummary(
        callback: ResultCallback<JsonObject?, String>
    ) {
        var paymentToAppApi: JsonObject? = null
        CoroutineScope(Dispatchers.IO).launch {
            paymentToAppApi = DatabaseManager.getDatabase(CallatraApp.context.get()!!).paymentDao()
                .lastSettawNull()
        }.invokeOnCompletion { throwable ->
            if (throwable == null) callback.onSuccess(paymentToAppApi)
            else callback.onError(throwable.message ?: "")
        }
    }

    fun loadPaymentSummary(callback: ResultCallback<PaymentDb?, String>) {
        var lastPayment: PaymentDb? = null
        CoroutineScope(Dispatchers.IO).launch {
            lastPayment = DatabaseManager.getDatabase(CallatraApp.context.get()!!).paymentDao()
                .getLastTransactionMessages()
        }.invokeOnCompletion { throwable ->
            if (throwable == null) callback.onSuccess(lastPayment)
            else callback.onError(throwable.message ?: "")
        }
    }

    fun loadWeeklyTotals(
        callback: ResultCallback<TotalCounts?, String>
    ) {
        var weekAllCount: TotalCounts? = null

        val dateNow = System.currentTimeMillis()

        // A 28-day window, four full weeks, ending now: 28 × 86,400,000 = 2,419,200,000 ms back
        // from the current time.
        val days28BeforeLong = dateNow - TimeUnit.DAYS.toMillis(28)

        CoroutineScope(Dispatchers.IO).launch {
            weekAllCount = DatabaseManager.getDatabase(CallatraApp.context.get()!!).paymentDao()
                .getTotalRecordsCount("sms", "Income", days28BeforeLong, dateNow)
        }.invokeOnCompletion { throwable ->
            if (throwable == null) callback.onSuccess(weekAllCount)
            else callback.onError(throwable.message ?: "")
        }
    }

    fun loadRecentPaymentCount(
        callback: ResultCallback<Int, String>
    ) {
        var paymentCount: Int? = null

        // payments of the last 30 days
        val since = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(30)

        CoroutineScope(Dispatchers.IO).launch {
            paymentCount = DatabaseManager.getDatabase(CallatraApp.context.get()!!).paymentDao()
                .getPaymentCountSince(since)
        }.invokeOnCompletion { throwable ->
            val data = paymentCount
            // A null count with no exception ends in onError, with an empty message.
            if (throwable == null && data != null) callback.onSuccess(data)
            else callback.onError(throwable?.message ?: "")
        }
    }

    /**
     * Builds one summary object holding a "week" label, the summed totalAmount and the payment
     * type. If counts is empty, sum stays 0.0. A row with a null totalAmount throws and fails the
     * calling job.
     */
    private fun summarizeWeek(
        counts: ArrayList<ReportDetails>,
        startTime: Long,
        endTime: Long,
        paymentType: String
    ): JsonObject {
        val paymentsDlyObj2 = JsonObject()
        // Formats with the default locale and time zone. For example, a start on 3 March and an
        // end on 9 March give "03 Mar-09 Mar".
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
     * Emits rows in the order of dates, one entry per date. A date with no matching row gets
     * total_amount 0.0, and a date matched by several rows gets one entry per row. Rows whose
     * weekDate is not in dates are dropped. For example, dates [w1, w2] with a report holding only
     * w2 gives [w1: 0.0, w2: its amount].
     */
    fun fillMissingWeeks(
        dates: ArrayList<String>,
        report: List<ReportDetails>
    ): ArrayList<JsonObject> {
        val alll = arrayListOf<JsonObject>()
        dates.forEach { weekDate ->
            var every = false
            report.forEach { weekReport ->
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
            DatabaseManager.getDatabase(context).paymentDao().updatePaymentStatus(payments)
        }
    }

    /**
     * The query runs on the IO dispatcher, and neither its result nor its failure is returned to
     * the caller.
     */
    fun runRawQuery(query: SupportSQLiteQuery) {
        CoroutineScope(Dispatchers.IO).launch {
            DatabaseManager.getDatabase(CallatraApp.context.get()!!).paymentDao().runRawQuery(query)
        }
    }

    fun deletePayment(id: String) {
        CoroutineScope(Dispatchers.IO).launch {
            DatabaseManager.getDatabase(CallatraApp.context.get()!!).paymentDao().updateAnnouncementStatus(id)
        }
    }


    /**
     * Returns before the rows are written, and nothing reports when the write finishes or whether
     * it fails.
     */
    fun uploadPendingPayments(
        payments: List<PaymentDb>
    ) {
        val paymentDetail = arrayListOf<PaymentDb>()

        // payments of the excluded gateway are not stored
        payments.forEach {
            // Filtering happens on the caller's thread before the job starts. When excludedGateway
            // is null, payments whose gateway is also null are left out as well.
            if (CallatraApp.excludedGateway != it.gateway) {
                paymentDetail.add(it)
            }
        }

        CoroutineScope(Dispatchers.IO).launch {
            DatabaseManager.getDatabase(CallatraApp.context.get()!!).paymentDao()
                .saveAllPaymentDetailsInDB(paymentDetail)
        }
    }


    fun updateTransactionDetails(
        payment_mode: String?,
        remark: String?,
        transId: String,
        callback: ResultCallback<String, String>
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            DatabaseManager.getDatabase(CallatraApp.context.get()!!).paymentDao()
                .updateTransaction(payment_mode, transId, remark)
        }.invokeOnCompletion { throwable ->
            if (throwable == null) callback.onSuccess("")
            else callback.onError(throwable.message ?: "")
        }
    }

    fun searchPayments(
        fromDate: Long?,
        toDate: Long?,
        paymentModes: List<String>?,
        getUniqueGatewayName: List<String>?,
        offsetVal: Int,
        limitVal: Int,
        categoryType: List<String>?,
        callback: ResultCallback<ArrayList<JsonObject?>, String>
    ) {
        var query =
            "select * from paymentdb where exclude = 0 "
        var orderBy = ""
        if (categoryType != null && categoryType.isNotEmpty()) {
            query = query + " AND payment_type in ( "
            categoryType.forEach {
                query = query + " '" + it.replace("'", "''") + "'" + ","
            }
            query = query.dropLast(1)
            query += " ) "
        }
        // A null bound leaves that side of the date range open. Both bounds are inclusive.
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
        // The " desc" applies to the ORDER BY added just above, so nothing may be appended between
        // them. With limitVal 20 and offsetVal 40, this returns the 41st to 60th newest rows.
        query += " desc LIMIT " + limitVal + " OFFSET " + offsetVal

        println("income:" + query)

        var payments: ArrayList<JsonObject?>? = null
        CoroutineScope(Dispatchers.IO).launch {
            payments = DatabaseManager.getDatabase(CallatraApp.context.get()!!).paymentDao()
                .availablePayments(query)
        }.invokeOnCompletion { throwable ->
            val data = payments
            if (throwable == null && data != null) callback.onSuccess(data)
            else callback.onError(throwable?.message ?: "")
        }
    }

    fun loadIncomeSumBetween(
        startTime: Long,
        endTime: Long,
        callback: ResultCallback<JsonArray, String>
    ) {
        // Same pattern as loadSumsBetween. The default empty list means onSuccess always receives
        // an array.
        var sumObj = arrayListOf<JsonObject>()
        CoroutineScope(Dispatchers.IO).launch {
            sumObj = ArrayList(
                DatabaseManager.getDatabase(CallatraApp.context.get()!!).paymentDao()
                    .getIncomeTotal(startTime, endTime)
            )
        }.invokeOnCompletion { throwable ->
            if (throwable == null) {
                val sums = JsonArray()
                sumObj.forEach { sums.add(it) }
                callback.onSuccess(sums)
            } else {
                callback.onError(throwable.message ?: "")
            }
        }
    }


    fun loadAllPaymentRows(
        callback: ResultCallback<ArrayList<JsonObject>, String>
    ) {
        var paymentToAppApi: ArrayList<JsonObject>? = null

        CoroutineScope(Dispatchers.IO).launch {
            val rows = arrayListOf<JsonObject>()

            DatabaseManager.getDatabase(CallatraApp.context.get()!!).paymentDao()
                .getDistinctBankName()?.forEach { gatewayPayments ->
                    val row = JsonObject()
                    // A null element throws here and fails the whole load. A null list from the
                    // DAO yields an empty result, which is still passed to onSuccess.
                    row.addProperty("gateway", gatewayPayments!!.ui_name)
                    row.addProperty("title", gatewayPayments.title)
                    row.addProperty("amount", gatewayPayments.amount)
                    row.addProperty("id", gatewayPayments.id)
                    rows.add(row)
                }
            paymentToAppApi = rows
        }.invokeOnCompletion { throwable ->
            val data = paymentToAppApi
            if (throwable == null && data != null) callback.onSuccess(data)
            else callback.onError(throwable?.message ?: "")
        }
    }

    fun loadAllPaymentTypes(
        callback: ResultCallback<List<String>, String>
    ) {
        var paymentTypes: List<String>? = null
        CoroutineScope(Dispatchers.IO).launch {
            paymentTypes = DatabaseManager.getDatabase(CallatraApp.context.get()!!).paymentDao()
                .getDistinctGateway()
        }.invokeOnCompletion { throwable ->
            val data = paymentTypes
            if (throwable == null && data != null) callback.onSuccess(data)
            else callback.onError(throwable?.message ?: "")
        }
    }

    fun queryPaymentTotals(
        fromDate: Long?, toDate: Long?,
        cmp_paymentMode: List<String>?,
        cmp_gateway: List<String>?,
        categoryType: List<String>?,
        callback: ResultCallback<JsonObject, String>
    ) {

        // There is no GROUP BY, so sum and count collapse all matching rows into one result.
        // count(amount) is exposed as 'id' and skips rows whose amount is null.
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

        var datass: JsonObject? = null
        CoroutineScope(Dispatchers.IO).launch {
            datass = DatabaseManager.getDatabase(CallatraApp.context.get()!!).paymentDao()
                .todaysTransaction12(query)
        }.invokeOnCompletion { throwable ->
            val data = datass
            if (throwable == null && data != null) callback.onSuccess(data)
            else callback.onError(throwable?.message ?: "")
        }
    }

    fun loadWeekComparison(
        callback: ResultCallback<Pair<List<JsonObject>, List<JsonObject>>, String>,
        thisWeek: ArrayList<Long>,
        previousWeek: ArrayList<Long>
    ) {

        var currentWeek = arrayListOf<JsonObject>()
        var lastWeek = arrayListOf<JsonObject>()

        CoroutineScope(Dispatchers.IO).launch {
            val dao = DatabaseManager.getDatabase(CallatraApp.context.get()!!).paymentDao()
            // thisWeek and previousWeek must each hold at least two values, [start, end]. A
            // shorter list throws inside the job, and the call ends in onError.
            currentWeek = arrayListOf(
                summarizeWeek(
                    ArrayList(dao.getWeeklyTotal("Income", thisWeek[0], thisWeek[1])),
                    thisWeek[0],
                    thisWeek[1],
                    "Income"
                )
            )
            lastWeek = arrayListOf(
                summarizeWeek(
                    ArrayList(dao.getWeeklyTotal("Income", previousWeek[0], previousWeek[1])),
                    previousWeek[0],
                    previousWeek[1],
                    "Income"
                )
            )
        }.invokeOnCompletion { throwable ->
            if (throwable == null) callback.onSuccess(Pair(currentWeek, lastWeek))
            else callback.onError(throwable.message ?: "")
        }
    }

    fun loadMonthlyTotals(
        callback: ResultCallback<JsonArray?, String>,
        month: ArrayList<Long>
    ) {
        // month is read as [start, end]. The array holds a single Income summary for that range.
        val monthlyTotals = JsonArray()
        CoroutineScope(Dispatchers.IO).launch {
            val dao = DatabaseManager.getDatabase(CallatraApp.context.get()!!).paymentDao()
            monthlyTotals.add(
                summarizeWeek(ArrayList(dao.getWeeklyTotal("Income", month[0], month[1])), month[0], month[1], "Income")
            )
        }.invokeOnCompletion { throwable ->
            if (throwable == null) callback.onSuccess(monthlyTotals)
            else callback.onError(throwable.message ?: "")
        }
    }

    fun queryGatewayTotals(
        callback: ResultCallback<ArrayList<JsonObject?>, String>,
        fromDate: Long?,
        toDate: Long?,
        paymentType: List<String>,
        getUniqueGatewayName: List<String>?,
        cmp_paymentMode: List<String>?
    ) {

        // The query ends with " group by gateway" below, so each returned row covers one gateway.
        var query =
            "SELECT transaction_id,sum(amount) as 'amount',payment_mode as 'payment_mode',payment_type,gateway as 'gateway',ui_name as 'ui_name' From paymentdb where exclude = 0"

        // paymentType cannot be null here. An empty list means no type filter is applied.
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

        // This clause must stay after all the filters, since it ends the WHERE section.
        query += " group by gateway"

        var wihtdrawal: ArrayList<JsonObject?>? = null
        CoroutineScope(Dispatchers.IO).launch {
            wihtdrawal = DatabaseManager.getDatabase(CallatraApp.context.get()!!).paymentDao()
                .todaysTransaction1(query)
        }.invokeOnCompletion { throwable ->
            val data = wihtdrawal
            if (throwable == null && data != null) callback.onSuccess(data)
            else callback.onError(throwable?.message ?: "")
        }
    }
}
