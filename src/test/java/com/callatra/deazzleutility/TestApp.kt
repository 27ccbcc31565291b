package com.callatra.deazzleutility

import com.oblalia.deazzlesdk.api.ApiClient2
import com.oblalia.deazzlesdk.resetSdk

/**
 * Robolectric starts this in place of App (its naming rule) for every test: the SDK's statics that
 * still hold the previous test's database, preferences and session go first, and the stand-in serves its
 * own SMS config again (a test may have changed it), then App starts as usual.
 */
class TestApp : App() {
    override fun onCreate() {
        // On a device Retrofit and OkHttp see the Dalvik VM: Retrofit then hands its callbacks to the
        // main thread, where the view-models' setValue calls expect them. Set before either loads.
        System.setProperty("java.vm.name", "Dalvik")
        resetSdk()
        LocalBackend.start()?.resetConfig()
        super.onCreate()
        ApiClient2.reset()
    }
}
