/*
 * Maps one gateway entry from JSON: a gateway name, an int icon value and an amount. Only the
 * gateway name can be replaced after parsing.
 */
package com.callatra.deazzleutility.data;

import com.google.gson.annotations.SerializedName;

public final class GatewayAmount{

    @SerializedName("gateway")
    private String gateway;

    @SerializedName("payment_mode_icon")
    private int paymentModeIcon;

    /**
     * Primitive double, so a missing key leaves the amount at 0.0.
     */
    @SerializedName("amount")
    private double amount;

    public final void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public final String getGateway() {
        return gateway;
    }

    public final double getAmount() {
        return amount;
    }

}
