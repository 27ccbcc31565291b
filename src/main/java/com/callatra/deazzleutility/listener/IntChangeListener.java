package com.callatra.deazzleutility.listener;

/**
 * Reports the position of the template whose remove button was tapped.
 */
public interface IntChangeListener {
    void onRemoveTemplate(int pos);
}
