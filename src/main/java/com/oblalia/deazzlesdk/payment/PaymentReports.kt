package com.oblalia.deazzlesdk.payment

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.ErrorMessages
import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.dao.PaymentDb
import com.oblalia.deazzlesdk.dao.PaymentTotalResponse
import com.oblalia.deazzlesdk.dao.ReportDetails
import com.oblalia.deazzlesdk.database.DatabaseManager
import com.oblalia.deazzlesdk.util.UserPrefs
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal object PaymentReports {

    // Sums the amounts of the given account type and labels the result with the date range.
    private fun summarizeWeek(list: ArrayList<ReportDetails>, from: Long, to: Long, bankType: String): ReportDetails {
        var totalCredit = 0.0
        list.forEach { detail ->
            try {
                // Entries of any other account type in the list are left out of the total.
                if (detail.accountType == bankType) {
                    totalCredit += detail.accountTotalAmount.toDouble()
                }
            } catch (e: NumberFormatException) {
                // An unparseable amount is skipped, so the total covers only the valid entries.
                println("Invalid number format: ${detail.accountTotalAmount}")
            }
        }

        // The dates are formatted in the device's default time zone, so the label's days can
        // differ from UTC days.
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val startDate = sdf.format(Date(from))
        val endDate = sdf.format(Date(to))


        return  ReportDetails().apply {
            accountTotalAmount = totalCredit.toString()
            // createdAt carries the range label "yyyy-MM-dd <-> yyyy-MM-dd" instead of a
            // timestamp.
            createdAt = "$startDate <-> $endDate"
        }
    }


    class DeleteCompletionLogger(private val accountType: ResultCallback<String>) : (Throwable?) -> Unit {
        override fun invoke(p1: Throwable?) {
            // The throwable is ignored; onFailure receives the same fixed message in every case.
            accountType.onFailure("Completed deleting")
        }
    }

    class MultiPaymentSaveTask(private val accountType: List<PaymentDb>) {
        fun save() {
            // This throws NullPointerException if the context reference has been cleared.
            val ctx = AppState.AppContextHolder.contextRef.get()!!
            DatabaseManager.provider.getDatabase(ctx).reportDao().updateItems(accountType)
        }
    }

    class PaymentDbSaveTask(private val accountType: PaymentDb) {
        fun save() {
            val ctx = AppState.AppContextHolder.contextRef.get()!!
            DatabaseManager.provider.getDatabase(ctx).reportDao().insertItem(accountType)
            // Only a non-null id is stored in preferences; apply() writes it asynchronously.
            if (accountType.id != null) {
                val sharedPreferences = UserPrefs.instance.getPreferences(ctx)
                val editor: SharedPreferences.Editor = sharedPreferences.edit()
                editor.putInt(ErrorMessages.getKey(), accountType.id!!).apply()
            }
        }
    }

    class PaymentTotalNotifier(private val gson: Ref.ObjectRef<ArrayList<*>>, private val response: ResultCallback<JsonArray>) : (Throwable?) -> Unit {

        override fun invoke(p1: Throwable?) {
            deliverTotals(p1)
        }

        private fun deliverTotals(p1: Throwable?) {
            // The callback always runs on the main thread, whatever thread invokes this handler.
            CoroutineScope(Dispatchers.Main).launch {
                val jsonObj = Gson().toJson(gson.element)
                // Round-tripping through JSON turns the list into a JsonArray; fromJson fails if
                // the element does not serialize to a JSON array.
                val responseObj = Gson().fromJson(jsonObj, JsonArray::class.java)
                response.onFailure(responseObj)
            }
        }

    }

    class PaymentExclusionTask(private val accountType: List<Int>) {
        fun exclude() {
            val ctx = AppState.AppContextHolder.contextRef.get()!!
            DatabaseManager.provider.getDatabase(ctx).reportDao().deleteByIds(accountType)
        }
    }

    class AnnouncementStatusTask(private val accountType: String) {
        fun update() {
            val ctx = AppState.AppContextHolder.contextRef.get()!!
            DatabaseManager.provider.getDatabase(ctx).reportDao().deleteByName(accountType)
        }
    }

    class PaymentTotalNotifier1(private val gson: Ref.ObjectRef<Any?>, private val response: ResultCallback<JsonElement>) : (Throwable?) -> Unit {

        override fun invoke(p1: Throwable?) {
            deliverTotals(p1)
        }

        private fun deliverTotals(p1: Throwable?) {
            CoroutineScope(Dispatchers.Main).launch {
                // The cast throws if the element is null or not a PaymentTotalResponse, so
                // OfflineTotalTask must have filled it first.
                val responseObj = Gson().fromJson(Gson().toJson(gson.element as PaymentTotalResponse), JsonElement::class.java)
                response.onFailure(responseObj)
            }
        }

    }

    // Picks the summary query according to which filters are given.
    class OfflineTotalTask(private val startDate: Long?, private val endDate: Long?, private val accountType: List<String>?, private val type: List<String>?, private val obj: Ref.ObjectRef<Any?>, private val reportItems: List<String>) {
        fun execute() {
            // Both lists must be non-empty and both dates set. With only one date set, the dates
            // are ignored and the type or name query runs instead.
            if (!accountType.isNullOrEmpty() && !type.isNullOrEmpty() && startDate != null && endDate != null) {
                println("PaymentTotal --- 1")
                val ctx = AppState.AppContextHolder.contextRef.get()!!
                val dao = DatabaseManager.provider.getDatabase(ctx).reportDao()
                obj.element = dao.getSummaryByPeriod(startDate,endDate,accountType,type,reportItems)
            } else if (startDate != null && endDate != null) {
                println("PaymentTotal --- 5")
                val ctx = AppState.AppContextHolder.contextRef.get()!!
                val dao = DatabaseManager.provider.getDatabase(ctx).reportDao()
                // accountType may be null or empty here.
                obj.element = dao.getSummaryForItems(reportItems,startDate, endDate, accountType)
            } else if (!type.isNullOrEmpty()) {
                println("PaymentTotal --- 3")
                val ctx = AppState.AppContextHolder.contextRef.get()!!
                val dao = DatabaseManager.provider.getDatabase(ctx).reportDao()
                obj.element = dao.getSummaryByFilters(type, reportItems,accountType)
            }
            else {
                println("PaymentTotal --- 6")
                val ctx = AppState.AppContextHolder.contextRef.get()!!
                val dao = DatabaseManager.provider.getDatabase(ctx).reportDao()
                obj.element = dao.getSummaryByNames(reportItems,accountType)
            }
        }
    }

    // Adds one summary per week pair in month, first for credits, then for debits.
    class FourWeekReportTask(private val result: JsonArray, private val month: ArrayList<Long>) {
        fun build() {
            // i takes 0, 2, 4 and 6, so month must hold at least eight entries as four start/end
            // pairs; a shorter list throws IndexOutOfBoundsException. The result gets four credit
            // entries followed by four debit entries.
            for (i in 0..7 step 2) {
                val ctx = AppState.AppContextHolder.contextRef.get()!!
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
                val ctx = AppState.AppContextHolder.contextRef.get()!!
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
