package com.callatra.deazzleutility.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.provider.Telephony
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.api.ResultCallback
import java.util.Calendar

/**
 * The first bulk import of past SMS. It reads the inbox through the SDK over the number of days the
 * SMS config names, reports its progress with the local broadcast "...progress_update" (extras
 * progress and total) and, when the import has ended, sends "...new_transaction_data" and stops.
 */
class SmsListeningService : Service() {

    companion object {
        /**
         * True from the start of an import until its end. The SDK calls back on an IO thread.
         */
        @Volatile
        var running = false

        fun isRunning(): Boolean {
            return running
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A start that arrives while an import runs joins it instead of reading the inbox again.
        if (!running) {
            running = true
            importMessages()
        }
        return START_NOT_STICKY
    }

    private fun importMessages() {
        AppState.api.fetchSmsDays(object : ResultCallback<Int, String> {
            override fun onSuccess(result: Int) {
                // The messages of the window are counted first, so the screens can show how far
                // the import is.
                val total = countInboxMessages(result)
                sendProgress(0, total)
                AppState.api.readSmsForDays(this@SmsListeningService, object : ResultCallback<String, String> {
                    override fun onSuccess(result: String) {
                        sendProgress(total, total)
                        finishImport()
                    }

                    override fun onFailure(error: String) {
                        finishImport()
                    }
                }, result)
            }

            override fun onFailure(error: String) {
                finishImport()
            }
        })
    }

    /**
     * Number of inbox messages since local midnight [days] days back, the window the SDK reads.
     */
    private fun countInboxMessages(days: Int): Int {
        val start = Calendar.getInstance()
        start.set(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DATE), 0, 0, 0)
        start.set(Calendar.MILLISECOND, 0)
        start.add(Calendar.DATE, -days)
        val since = start.timeInMillis
        contentResolver.query(
            Telephony.Sms.Inbox.CONTENT_URI,
            arrayOf(Telephony.Sms._ID),
            Telephony.Sms.DATE + " >= ?",
            arrayOf(since.toString()),
            null
        ).use { cursor ->
            return cursor?.count ?: 0
        }
    }

    private fun sendProgress(progress: Int, total: Int) {
        val intent = Intent("com.callatra.deazzleutility.progress_update")
        intent.putExtra("progress", progress)
        intent.putExtra("total", total)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    private fun finishImport() {
        running = false
        // Sent whether or not the reading succeeded, so the waiting screens move on.
        LocalBroadcastManager.getInstance(this)
            .sendBroadcast(Intent("com.callatra.deazzleutility.new_transaction_data"))
        stopSelf()
    }
}
