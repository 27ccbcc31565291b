/*
 * Maps one weekly summary row from JSON: a payment type, a week label and a sum. All three are
 * read-only.
 */
package com.callatra.deazzleutility.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class WeekSummary {

    public final String getPaymentType() {
        return paymentType;
    }

    public final Double getSum() {
        return sum;
    }


    @SerializedName("payment_type")
    @Expose
    private String paymentType;
    @SerializedName("week")
    @Expose
    private String week;
    /**
     * Boxed Double, so getSum returns null when the key is absent; unboxing it for arithmetic
     * needs a null check first.
     */
    @SerializedName("sum")
    @Expose
    private Double sum;

    public final String getWeek() {
        return week;
    }

}
