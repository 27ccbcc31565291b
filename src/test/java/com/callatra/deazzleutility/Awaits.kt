package com.callatra.deazzleutility

import android.os.Looper
import com.oblalia.deazzlesdk.api.ResultCallback
import org.robolectric.Shadows.shadowOf

/** Idles the paused main looper until [done] holds, or fails after [timeoutMs]. */
fun idleUntil(timeoutMs: Long = 15000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        if (System.currentTimeMillis() > end) throw AssertionError("timed out")
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** Runs an SDK call and returns what reached its callback: Result.success(data) or Result.failure(error). */
fun <T, E> callSdk(start: (ResultCallback<T, E>) -> Unit): Result<T> {
    var outcome: Result<T>? = null
    start(object : ResultCallback<T, E> {
        override fun onSuccess(result: T) { outcome = Result.success(result) }
        override fun onFailure(error: E) { outcome = Result.failure(AssertionError(error.toString())) }
    })
    idleUntil { outcome != null }
    return outcome!!
}
