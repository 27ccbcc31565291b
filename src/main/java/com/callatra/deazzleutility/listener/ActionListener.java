/*
 * Declares one no-argument callback, onAction, that passes no data or result.
 */
package com.callatra.deazzleutility.listener;

public interface ActionListener{
    void onAction();
}
