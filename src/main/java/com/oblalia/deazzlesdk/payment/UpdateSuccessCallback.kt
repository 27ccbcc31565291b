package com.oblalia.deazzlesdk.payment

import com.oblalia.deazzlesdk.api.ResultCallback

// Reports a successful update.
internal class UpdateSuccessCallback(private val callback: ResultCallback<Any, Any>) :
    (Throwable?) -> Unit {
    /**
     * Sends a fixed message, whatever the cause.
     */
    override fun invoke(cause: Throwable?) {
        notifySuccess(cause)
    }

    fun notifySuccess(cause: Throwable?) {
        callback.onFailure("Successfully update !")
    }
}
