package com.oblalia.deazzlesdk.payment

import com.oblalia.deazzlesdk.api.ResultCallback

// Reports a successful update.
internal class UpdateSuccessCallback(private val callback: ResultCallback<String, String>) :
    (Throwable?) -> Unit {
    /**
     * Sends a fixed message when the update ran, the failure otherwise.
     */
    override fun invoke(cause: Throwable?) {
        notifySuccess(cause)
    }

    fun notifySuccess(cause: Throwable?) {
        if (cause == null) callback.onSuccess("Successfully update !")
        else callback.onFailure(cause.message ?: "")
    }
}
