package com.callatra.deazzleutility;

/**
 * Attribute sets of the app's custom views. LogCountLayout reads index 0 as the count, 1 as the
 * title and 2 as the bar colour.
 */
public final class Styleables {

    public static final int[] LogCountLayout = R.styleable.LogCountLayout;

    private Styleables() {
    }
}
