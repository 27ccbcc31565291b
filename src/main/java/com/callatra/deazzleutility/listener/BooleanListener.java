/*
 * Declares one callback, onResult, that delivers a single boolean outcome.
 */
package com.callatra.deazzleutility.listener;

public interface BooleanListener {
    void onResult(boolean flag);
}
