/*
 * Declares one callback, onResult, that delivers a result string along with PaymentDetails.
 */
package com.callatra.deazzleutility.listener;

import com.oblalia.deazzlesdk.model.PaymentDetails;

public interface StringListener {
    void onResult(String resultString, PaymentDetails details);
}
