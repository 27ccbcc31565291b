package com.callatra.deazzleutility

import com.oblalia.deazzlesdk.api.ApiClient2
import com.oblalia.deazzlesdk.resetSdk

/**
 * Robolectric starts this in place of App (its naming rule) for every test: the SDK's statics that
 * still hold the previous test's database, preferences and session go first, and the stand-in starts afresh
 * (users, OTPs, orders and its own SMS config: a test may have changed them), then App starts as usual.
 */
class TestApp : App() {
    override fun onCreate() {
        // On a device Retrofit and OkHttp see the Dalvik VM: Retrofit then hands its callbacks to the
        // main thread, where the view-models' setValue calls expect them. Set before either loads.
        System.setProperty("java.vm.name", "Dalvik")
        resetSdk()
        LocalBackend.start()?.reset()
        super.onCreate()
        ApiClient2.reset()
    }
}
