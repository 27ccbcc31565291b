/*
 * Declares one callback, onToggled, that reports a new on or off state.
 */
package com.callatra.deazzleutility.listener;

public interface ToggleListener {
    void onToggled(boolean state);
}
