package com.oblalia.deazzlesdk.sms

import android.content.Context
import android.net.Uri
import androidx.sqlite.db.SimpleSQLiteQuery
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.api.ApiClient
import com.oblalia.deazzlesdk.api.ApiClient2
import com.oblalia.deazzlesdk.api.ApiResponse
import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.dao.PaymentDb
import com.oblalia.deazzlesdk.database.DatabaseManager
import com.oblalia.deazzlesdk.model.SmsMessage2
import com.oblalia.deazzlesdk.model.config.AppConfig
import com.oblalia.deazzlesdk.payment.PaymentReports
import com.oblalia.deazzlesdk.util.UserPrefs
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Reads the SMS inbox through the SMS content provider and stores each message that a rule of the
 * SMS config matches as a PaymentDB row. A message stored once (same SMS id) is not stored again,
 * so a transaction removed by the user stays removed.
 */
object Sms {

    private const val INBOX = "content://sms/inbox"

    // SQLite allows 999 bound values in one statement.
    private const val ID_CHUNK = 500

    /**
     * Fetches the SMS config from the server and caches it for SmsParser; the callback gets it.
     */
    fun fetchConfig(callback: ResultCallback<AppConfig, String>) {
        val type = object : TypeToken<ApiResponse<AppConfig>>() {}.type
        val call = ApiClient2.getService()!!.fetchSettings()
        ApiClient.enqueue(call, type, callback = object : ResultCallback<AppConfig, String> {
            override fun onSuccess(result: AppConfig) {
                AppState.context.get()?.let {
                    UserPrefs.getPreferences(it).edit().putString(SmsParser.CONFIG_KEY, Gson().toJson(result)).apply()
                }
                callback.onSuccess(result)
            }

            override fun onFailure(error: String) {
                callback.onFailure(error)
            }
        })
    }

    /** Fetches the config, then reads the inbox of its number of days. */
    fun readMessages(context: Context, callback: ResultCallback<String, String>) {
        fetchConfig(object : ResultCallback<AppConfig, String> {
            override fun onSuccess(result: AppConfig) {
                readInBackground(context, result, daysStart(result.smsDays ?: 0), callback)
            }

            override fun onFailure(error: String) {
                callback.onFailure(error)
            }
        })
    }

    /** Reads the inbox of the configured number of days with the cached config. */
    fun readPendingMessages(context: Context, callback: ResultCallback<String, String>) {
        SmsParser.enqueue(object : ResultCallback<AppConfig, String> {
            override fun onSuccess(result: AppConfig) {
                readInBackground(context, result, daysStart(result.smsDays ?: 0), callback)
            }

            override fun onFailure(error: String) {
                callback.onFailure(error)
            }
        })
    }

    /** Reads today's and yesterday's messages with the cached config (called on a new SMS). */
    fun readRecentMessages(context: Context, callback: ResultCallback<String, String>) {
        SmsParser.enqueue(object : ResultCallback<AppConfig, String> {
            override fun onSuccess(result: AppConfig) {
                readInBackground(context, result, daysStart(1), callback)
            }

            override fun onFailure(error: String) {
                callback.onFailure(error)
            }
        })
    }

    /**
     * Blocking: reads the messages of the last days with the cached config and stores the new
     * payments. Returns what was done, or null when there is no config or the inbox can't be read.
     */
    fun readMessagesForDays(context: Context, days: Int): String? {
        val config = SmsParser.cachedConfig() ?: return null
        return readSince(context, config, daysStart(days))
    }

    /**
     * The payments of the configured days' SMS that PaymentDB doesn't hold yet (the churn job's
     * "added payments"), with the cached config; nothing is stored here.
     */
    fun readAddedPayments(context: Context, callback: ResultCallback<List<PaymentDb>, String>) {
        SmsParser.enqueue(object : ResultCallback<AppConfig, String> {
            override fun onSuccess(result: AppConfig) {
                CoroutineScope(Dispatchers.IO).launch {
                    val payments = try { newPayments(context, readInbox(context, daysStart(result.smsDays ?: 0)), result) } catch (e: Exception) { null }
                    if (payments != null) callback.onSuccess(payments) else callback.onFailure("Could not read the SMS inbox")
                }
            }

            override fun onFailure(error: String) {
                callback.onFailure(error)
            }
        })
    }

    private fun readInBackground(context: Context, config: AppConfig, since: Long, callback: ResultCallback<String, String>) {
        CoroutineScope(Dispatchers.IO).launch {
            val status = readSince(context, config, since)
            if (status != null) callback.onSuccess(status) else callback.onFailure("Could not read the SMS inbox")
        }
    }

    private fun readSince(context: Context, config: AppConfig, since: Long): String? {
        return try {
            val messages = readInbox(context, since)
            val payments = newPayments(context, messages, config)
            payments.forEach { PaymentReports.PaymentDbSaveTask(it).save() }
            "${payments.size} new payments from ${messages.size} messages"
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    // The payments of these messages whose SMS id PaymentDB doesn't hold yet.
    private fun newPayments(context: Context, messages: ArrayList<SmsMessage2>, config: AppConfig): List<PaymentDb> {
        val payments = SmsRepository.toPayments(messages, config)
        val stored = storedSmsIds(context, payments.mapNotNull { it.id })
        return payments.filter { it.id == null || it.id !in stored }
    }

    // Local midnight, days days back: 0 is the start of today.
    private fun daysStart(days: Int): Long {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        calendar.add(Calendar.DATE, -days)
        return calendar.timeInMillis
    }

    private fun readInbox(context: Context, since: Long): ArrayList<SmsMessage2> {
        val messages = ArrayList<SmsMessage2>()
        val cursor = context.contentResolver.query(
            Uri.parse(INBOX),
            arrayOf("_id", "address", "body", "date"),
            "date >= ?",
            arrayOf(since.toString()),
            "date DESC"
        ) ?: return messages
        cursor.use {
            while (it.moveToNext()) {
                val sms = SmsMessage2()
                sms.id = it.getInt(0)
                sms.address = it.getString(1)
                sms.body = it.getString(2)
                sms.date = it.getLong(3)
                messages.add(sms)
            }
        }
        return messages
    }

    // The SMS ids among these that PaymentDB already holds, excluded rows included.
    private fun storedSmsIds(context: Context, ids: List<Int>): Set<Int> {
        val dao = DatabaseManager.getDatabase(context).reportDao()
        val stored = HashSet<Int>()
        ids.chunked(ID_CHUNK).forEach { chunk ->
            val placeholders = chunk.joinToString(",") { "?" }
            val query = SimpleSQLiteQuery("SELECT * FROM PaymentDB WHERE id IN ($placeholders)", chunk.toTypedArray())
            dao.getItemsByQuery(query).forEach { payment -> payment.id?.let { stored.add(it) } }
        }
        return stored
    }
}
