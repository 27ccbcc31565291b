/*
 * Maps a gateway's name, its total amount and a display name from JSON, with setters for the name
 * and the display name.
 */
package com.callatra.deazzleutility.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class GatewayInfo {

    @SerializedName("gateway")
    @Expose
    private String gateway;
    /**
     * Kept as the raw JSON string rather than a number, so callers must parse it before doing
     * arithmetic and must handle null when the key is absent.
     */
    @SerializedName("total_amount")
    @Expose
    private String totalAmount;

    @SerializedName("ui_name")
    @Expose
    private String uiName;

    public final String getGateway() {
        return gateway;
    }

    public final void setGateway(String gateway) {
        this.gateway = gateway;
    }

    /**
     * Lets code replace the display name after parsing without changing the gateway key.
     */
    public final void setUiName(String mName) {
        this.uiName = mName;
    }

    public final String getUiName() {
        return uiName;
    }

    public final String getTotalAmount() {
        return totalAmount;
    }
}
