/*
 * Declares one callback, onPayment, that delivers a payment method id together with its Order.
 */
package com.callatra.deazzleutility.listener;

import com.oblalia.deazzlesdk.order.Order;

public interface PaymentListener {
    void onPayment(int paymentMethodId,Order order);
}
