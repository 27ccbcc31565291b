/*
 * Declares one callback, onChanged, that delivers two boolean flags at once.
 */
package com.callatra.deazzleutility.listener;

public interface DoubleBoolListener {
    void onChanged(boolean changed1, boolean changed2);
}
