package com.oblalia.deazzlesdk

/**
 * Receives the result of a task run by BackgroundExecutor, on the main thread.
 */
interface ResultListener<R> {
    fun onResult(result: R)
}
