package com.oblalia.deazzlesdk.api

/**
 * The one callback type of the SDK: the data goes to [onSuccess], the error to [onFailure].
 */
interface ResultCallback<T, E> {

    fun onSuccess(result: T)

    fun onFailure(error: E)

    fun onStart() {}

    fun onComplete() {}
}
