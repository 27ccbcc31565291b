/*
 * Maps a message string and a timer value from JSON. Both are read-only, and the timer is a boxed
 * Integer that reads as null when its key is absent.
 */
package com.callatra.deazzleutility.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class TimerMessage {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("timer")
    @Expose
    private Integer timer;

    public final String getMessage() {
        return message;
    }

    public final Integer getTimer() {
        return timer;
    }
}
