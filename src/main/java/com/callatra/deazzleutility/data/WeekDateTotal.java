/*
 * Maps one week's date and total amount as strings from JSON. Only the total amount has a getter,
 * and it returns the string unparsed.
 */
package com.callatra.deazzleutility.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class WeekDateTotal {

    @SerializedName("week_date")
    @Expose
    private String weekDate;
    @SerializedName("total_amount")
    @Expose
    private String totalAmount;

    public final String getTotalAmount() {
        return totalAmount;
    }
}
