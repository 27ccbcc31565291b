/*
 * Declares one callback, onToggled, that reports the new checked state as a boolean.
 */
package com.callatra.deazzleutility.listener;

public interface BoolToggleListener {
    void onToggled(boolean isChecked);
}
