package com.callatra.deazzleutility.listener;

/**
 * Reports a single int position.
 */
public interface IntChangeListener {
    void onChanged2(int pos);
}
