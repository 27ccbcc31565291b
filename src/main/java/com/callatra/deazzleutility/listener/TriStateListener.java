/*
 * Declares one callback, onChanged3, that delivers three boolean flags in one call.
 */
package com.callatra.deazzleutility.listener;

public interface TriStateListener {
    void onChanged3(boolean changed1, boolean changed2, boolean changed3);
}
