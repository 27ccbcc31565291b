/*
 * Maps one payment mode's totals from JSON: the mode name, a transaction count and an amount. Only
 * the mode name can be replaced after parsing.
 */
package com.callatra.deazzleutility.data;

import com.google.gson.annotations.SerializedName;

public final class PaymentModeAmount {

    @SerializedName("payment_mode")
    private String paymentMode;

    /**
     * Primitives, so a missing key leaves the count at 0 and the amount at 0.0.
     */
    @SerializedName("transaction")
    private int transaction;

    @SerializedName("amount")
    private double amount;

    public final void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public final int getTransaction() {
        return transaction;
    }

    public final String getPaymentMode() {
        return paymentMode;
    }

    public final double getAmount() {
        return amount;
    }

}
