/*
 * Submits user feedback through AppState and exposes progress and the resulting text as LiveData
 * for the screen to observe. submitFeedback raises loading, and either callback clears it and
 * posts the returned text into message.
 */
package com.callatra.deazzleutility.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.callatra.deazzleutility.util.AppUtils
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.api.ResultCallback
import com.oblalia.deazzlesdk.model.FeedbackModel

class FeedbackViewModel : ViewModel() {

    val message = MutableLiveData<String>()
    val loading = MutableLiveData<Boolean>()

    init {
        AppUtils.setDefaultValue(message, "")
        AppUtils.setDefaultValue(loading, false)
    }

    fun setLoading(value:Boolean) {
        loading.postValue(value)
    }

    fun submitFeedback(feedbackModel: FeedbackModel) {
        setLoading(true)
        AppState.postFeedback(feedbackModel, object : ResultCallback<String, String> {
            override fun onSuccess(response: String) {
                setLoading(false)
                message.postValue(response)
            }

            // Failure text goes into the same message field as success text, so an observer cannot
            // tell the outcome from message alone.
            override fun onFailure(failure: String) {
                setLoading(false)
                message.postValue(failure)
            }
        })
    }

}
