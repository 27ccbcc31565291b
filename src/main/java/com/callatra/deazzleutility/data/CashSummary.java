/*
 * Carries two double totals, one for cash and one for pg, mapped from the JSON keys cashTotal and
 * pgTotal or filled through the setters.
 */
package com.callatra.deazzleutility.data;

import com.google.gson.annotations.SerializedName;

public final class CashSummary {
    /**
     * Primitive doubles, so a missing key leaves each total at 0.0 rather than null.
     */
    @SerializedName("cashTotal")
    private double cashTotal;

    @SerializedName("pgTotal")
    private double pgTotal;

    public final double getCashTotal() {
        return cashTotal;
    }

    public final double getPgTotal() {
        return pgTotal;
    }

    public final void setCashTotal(double cashTotal) {
        this.cashTotal = cashTotal;
    }

    public final void setPgTotal(double pgTotal) {
        this.pgTotal = pgTotal;
    }
}
