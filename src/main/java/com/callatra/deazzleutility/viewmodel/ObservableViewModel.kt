/*
 * Base ViewModel that implements data binding's Observable through a PropertyChangeRegistry
 * created only when the first callback is added. Subclasses call notifyPropertyChanged, which does
 * nothing until then. It also offers a helper that seeds a MutableLiveData, and holds a
 * main-thread coroutine scope that is cancelled in onCleared.
 */
package com.callatra.deazzleutility.viewmodel

import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

open class ObservableViewModel : ViewModel(), Observable {

    @Transient
    private var dataBinding: PropertyChangeRegistry? = null

    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        synchronized(this) {
            // Only add creates the registry, so remove and notify return early while no callback
            // has ever been added.
            dataBinding = dataBinding ?: PropertyChangeRegistry()
        }
        dataBinding!!.add(callback)
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        synchronized(this) {
            dataBinding ?: return
        }
        dataBinding!!.remove(callback)
    }

    override fun onCleared() {
        super.onCleared()
        scope.coroutineContext.cancel()
    }

    /**
     * fieldId is the binding property id. No extra argument is passed to the callbacks.
     */
    fun notifyPropertyChanged(fieldId: Int) {
        synchronized(this) {
            dataBinding ?: return
        }
        dataBinding!!.notifyCallbacks(this, fieldId, null)
    }

    /**
     * setValue must run on the main thread, and unlike postValue the default is present at once
     * for the first observer.
     */
    fun <T> withDefault(d: MutableLiveData<T>, default: T): MutableLiveData<T> {
        d.value = default
        return d
    }

}
