/*
 * Declares one callback, onSelected, that passes a version name, a PaymentRecord and a position.
 */
package com.callatra.deazzleutility.listener;

import com.callatra.deazzleutility.data.PaymentRecord;

public interface VersionListener {
    void onSelected(String versionName, PaymentRecord paymentRecord, int position);
}
