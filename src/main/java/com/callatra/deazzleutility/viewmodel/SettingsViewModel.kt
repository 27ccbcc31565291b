package com.callatra.deazzleutility.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * State of the account screen: whether work is in progress and the last message to show.
 */
class SettingsViewModel : ObservableViewModel() {

    val loading = MutableLiveData<Boolean>()

    val message = MutableLiveData<String>()
}
