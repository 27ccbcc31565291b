package com.callatra.deazzleutility.workerhandlers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.callatra.deazzleutility.util.PrefsUtils

/**
 * Runs once, two hours after IncomeFragment queued it. It sets "istoShowMSwipe", so the next time
 * the income screen sees an m_swipe gateway it shows the connect dialog instead of queueing this
 * worker again.
 */
class MswipeDialogWorker(private val context: Context, parameters: WorkerParameters) :
    Worker(context, parameters) {

    override fun doWork(): Result {
        PrefsUtils.putValue(
            context.getSharedPreferences("PAYTRAC_SHARED_PREFS", Context.MODE_PRIVATE),
            "istoShowMSwipe", true
        )
        return Result.success()
    }
}
