package com.oblalia.deazzlesdk.background

import com.oblalia.deazzlesdk.ResultListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object BackgroundExecutor {

    /**
     * Shared by both scopes; as a SupervisorJob, one failed task does not cancel the others. If
     * input throws, the listener is never called.
     */
    private val job = SupervisorJob()
    private val ioScope = CoroutineScope(Dispatchers.IO + job)
    private val mainScope = CoroutineScope(Dispatchers.Main + job)

    // Runs input off the main thread and delivers its result to the listener on the main thread
    fun <T, R> execute(
        value: T,
        input: (T) -> R,
        listner: ResultListener<R>
    ) {
        ioScope.launch {
            val result = input(value)
            mainScope.launch {
                listner.onResult(result)
            }
        }
    }


}
