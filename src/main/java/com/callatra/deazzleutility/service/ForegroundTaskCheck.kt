package com.callatra.deazzleutility.service

import android.content.Context
import android.os.AsyncTask
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

/**
 * Answers whether one of the app's screens is started, that is, whether the app is in front of the
 * user. AppUtils.isAppInForeground runs it and waits for the answer.
 */
class ForegroundTaskCheck : AsyncTask<Context, Void, Boolean>() {

    override fun doInBackground(vararg params: Context): Boolean {
        // The process lifecycle is started while at least one activity of the app is started, and
        // stops shortly after the last one stops.
        return ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
    }
}
