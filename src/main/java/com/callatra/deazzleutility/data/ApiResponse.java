/*
 * Wraps a server reply as an untyped payload and a success flag, both mapped from JSON by Gson and
 * also settable, so code can build a response by hand.
 */
package com.callatra.deazzleutility.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ApiResponse {

    @SerializedName("response")
    @Expose
    private Object response;

    /**
     * Boxed Boolean, so it reads as null when the key is absent; unboxing it without a null check
     * would throw.
     */
    @SerializedName("isSuccess")
    @Expose
    private Boolean isSuccess;

    public final Object getResponse() {
        return this.response;
    }

    public final Boolean getIsSuccess() {
        return isSuccess;
    }

    public final void setResponse(Object variable) {
        this.response = variable;
    }

    public final void setSuccess(Boolean success) {
        isSuccess = success;
    }
}
