package com.oblalia.deazzlesdk

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.callatra.deazzleutility.LocalBackend
import com.oblalia.deazzlesdk.api.ApiClient
import com.oblalia.deazzlesdk.api.ApiClient2
import com.oblalia.deazzlesdk.database.DatabaseManager
import com.oblalia.deazzlesdk.session.SessionHolder
import java.lang.ref.WeakReference
import java.util.UUID
import stubs.backend.BackendStandIn

/**
 * Starts the stand-in and the SDK as App.onCreate does, on this test's application, a fresh database
 * and fresh SDK preferences.
 */
fun startSdk(): Pair<Application, BackendStandIn> {
    val backend = LocalBackend.start()!!
    val app = ApplicationProvider.getApplicationContext<Application>()
    resetSdk()
    AppState.context = WeakReference(app)
    ApiClient2.reset()
    AppState.init(app, true, UUID.randomUUID().toString())
    return Pair(app, backend)
}

/**
 * The SDK keeps its database, preferences and session in statics that outlive Robolectric's
 * per-test application: let them go, so that the next test (of any class) starts without them.
 */
fun resetSdk() {
    DatabaseManager::class.java.getDeclaredField("database").apply { isAccessible = true }.set(null, null)
    Class.forName("com.oblalia.deazzlesdk.util.UserPrefs").getDeclaredField("prefs").apply { isAccessible = true }.set(null, null)
    SessionHolder.authData = null
    SessionHolder.merchantProfile = null
    ApiClient.retryCount = 1
}
