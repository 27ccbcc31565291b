/*
 * Declares an empty interface with no methods, which AnalyticsTracker implements as a type tag.
 */
package com.callatra.deazzleutility.tracking;

public interface Tracker {
}
