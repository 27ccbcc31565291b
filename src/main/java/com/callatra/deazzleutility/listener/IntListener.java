/*
 * Declares one callback, onSelected, that reports a selected int id.
 */
package com.callatra.deazzleutility.listener;

public interface IntListener {
    void onSelected(int id);
}
