/*
 * Holds one JSON entry pairing a transaction count with an amount; there are no setters, so both
 * fields change only through Gson's field mapping.
 */
package com.callatra.deazzleutility.data;

import com.google.gson.annotations.SerializedName;

public final class AmountTransaction {

    @SerializedName("transaction")
    private int transaction;

    @SerializedName("amount")
    private double amount;

    public final double getAmount() {
        return amount;
    }

    public final int getTransaction() {
        return transaction;
    }
}
