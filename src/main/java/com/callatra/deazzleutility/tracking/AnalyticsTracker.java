/*
 * Singleton that loads the Koin modules returned by TrackingTarget.get() into Koin's global
 * context on reportOpen and unloads them on reportClose. The two calls therefore work as a pair.
 */
package com.callatra.deazzleutility.tracking;

public final class AnalyticsTracker implements Tracker {

    public static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    /**
     * Private constructor, so INSTANCE is the only AnalyticsTracker that can exist.
     */
    private AnalyticsTracker() {

    }

    public void reportOpen() {
        org.koin.core.context.GlobalContextExtKt.loadKoinModules(TrackingTarget.get());
    }

    public void reportClose() {
        org.koin.core.context.GlobalContextExtKt.unloadKoinModules(TrackingTarget.get());
    }
}
