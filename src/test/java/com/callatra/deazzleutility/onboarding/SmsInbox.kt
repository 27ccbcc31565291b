package com.callatra.deazzleutility.onboarding

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric

/**
 * The phone's SMS inbox as the host holds it: content://sms/inbox with the columns the app and the
 * SDK read (_id, address, body, date). It answers the one selection they use, "date >= ?", newest
 * first.
 */
class SmsInbox : ContentProvider() {

    private class Sms(val id: Long, val address: String, val body: String, val date: Long)

    private val rows = ArrayList<Sms>()

    override fun onCreate(): Boolean = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        // A held inbox answers readers off the main thread (the SDK's import) only once released.
        if (Looper.myLooper() != Looper.getMainLooper()) gate?.await(30, TimeUnit.SECONDS)
        val since = if (selection != null && selection.contains(">=")) selectionArgs!![0].toLong() else Long.MIN_VALUE
        val columns = projection ?: arrayOf("_id", "address", "body", "date")
        val cursor = MatrixCursor(columns)
        synchronized(rows) {
            rows.filter { it.date >= since }.sortedByDescending { it.date }.forEach { sms ->
                cursor.addRow(columns.map {
                    when (it) { "_id" -> sms.id; "address" -> sms.address; "body" -> sms.body; else -> sms.date }
                })
            }
        }
        return cursor
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri = synchronized(rows) {
        val sms = Sms(rows.size + 1L, values!!.getAsString("address"), values.getAsString("body"), values.getAsLong("date"))
        rows.add(sms)
        ContentUris.withAppendedId(uri, sms.id)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0

    override fun getType(uri: Uri): String? = null

    companion object {
        @Volatile
        private var gate: CountDownLatch? = null

        /** Keeps a background read of the inbox waiting until [release]: the import stays running. */
        fun hold() { gate = CountDownLatch(1) }

        fun release() { gate?.countDown(); gate = null }

        fun install() {
            Robolectric.setupContentProvider(SmsInbox::class.java, "sms")
        }

        /** Puts one received SMS into the inbox, [hoursAgo] hours old. */
        fun receive(context: Context, address: String, body: String, hoursAgo: Long = 24) {
            context.contentResolver.insert(Uri.parse("content://sms/inbox"), ContentValues().apply {
                put("address", address)
                put("body", body)
                put("date", System.currentTimeMillis() - hoursAgo * 3600_000L)
            })
        }
    }
}
