package com.callatra.deazzleutility

import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.oblalia.deazzlesdk.api.ApiClient2
import com.oblalia.deazzlesdk.resetSdk
import org.robolectric.Robolectric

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
        freshProcess()
        super.onCreate()
        ApiClient2.reset()
    }

    /**
     * What a new process has and the JVM keeps from test to test: the process lifecycle forgets the screens
     * an earlier test left started and, as the manifest's initializer does on a device, watches this app;
     * FileProvider forgets the roots it cached under an earlier test's storage directories, and the local
 * broadcasts reach only this app's receivers, not those of the screens an earlier test left open.
     */
    private fun freshProcess() {
        val owner = ProcessLifecycleOwner.get()
        listOf("mStartedCounter", "mResumedCounter").forEach { field(ProcessLifecycleOwner::class.java, it).setInt(owner, 0) }
        listOf("mPauseSent", "mStopSent").forEach { field(ProcessLifecycleOwner::class.java, it).setBoolean(owner, true) }
        (owner.lifecycle as LifecycleRegistry).currentState = Lifecycle.State.CREATED
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java, "$packageName.lifecycle-process")
        (field(FileProvider::class.java, "sCache").get(null) as MutableMap<*, *>).clear()
        field(LocalBroadcastManager::class.java, "mInstance").set(null, null)
    }

    private fun field(type: Class<*>, name: String) = type.getDeclaredField(name).apply { isAccessible = true }
}
