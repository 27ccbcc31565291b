/*
 * Maps a gateway status reply: a swipe status string and a list of gateway merchant ids, both
 * read-only after Gson fills them.
 */
package com.callatra.deazzleutility.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class GatewayStatus {

    @SerializedName("m_swipe_status")
    @Expose
    private String swipeStatus;

    @SerializedName("gateway_merchant_id")
    @Expose
    private ArrayList<String> gatewayMerchantIds;

    public final String getSwipeStatus() {
        return swipeStatus;
    }

    /**
     * Returns the list itself, not a copy, so callers' changes affect this object; it is null when
     * the key was absent.
     */
    public final ArrayList<String> getGatewayMerchantIds() {
        return gatewayMerchantIds;
    }
}
