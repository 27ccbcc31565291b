package com.callatra.deazzleutility.tracking;

public final class AnalyticsTracker implements Tracker {

    /**
     * Shared single instance; the private constructor blocks any other.
     */
    public static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    private AnalyticsTracker() {

    }

    public void reportOpen() {
        m.a.b.d.b.a(TrackingTarget.get());
    }

    public void reportClose() {
        m.a.b.d.b.b(TrackingTarget.get());
    }
}
