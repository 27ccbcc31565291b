/*
 * Declares one callback, onResult, that delivers a boolean flag and a string together.
 */
package com.callatra.deazzleutility.listener;

public interface StringBoolListener {
    void onResult(boolean flag, String string);
}
