package com.callatra.deazzleutility

/**
 * Tells the registered activities that the app language changed, so each can rebuild itself.
 * Koin holds one instance for the whole app.
 */
class ActivityListenerManager {

    private val listeners = ArrayList<ActivityListener>()

    fun addListener(listener: ActivityListener) {
        // An activity that registers twice is still told once.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: ActivityListener) {
        listeners.remove(listener)
    }

    fun notifyListeners() {
        // A copy is walked, because a listener that recreates itself removes and adds entries.
        ArrayList(listeners).forEach { it.onEvent() }
    }

    interface ActivityListener {
        fun onEvent()
    }
}
