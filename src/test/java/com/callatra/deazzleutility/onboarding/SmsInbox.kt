package com.callatra.deazzleutility.onboarding

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Looper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric

/**
 * The phone's SMS inbox as the host holds it: content://sms/inbox over an in-memory table with the
 * columns the app and the SDK read (_id, address, body, date).
 */
class SmsInbox : ContentProvider() {

    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE inbox (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT, body TEXT, date INTEGER)")
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        // A held inbox answers readers off the main thread (the SDK's import) only once released.
        if (Looper.myLooper() != Looper.getMainLooper()) gate?.await(30, TimeUnit.SECONDS)
        return db.query("inbox", projection, selection, selectionArgs, null, null, sortOrder)
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri = ContentUris.withAppendedId(uri, db.insert("inbox", null, values))

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = db.delete("inbox", selection, selectionArgs)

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
