// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no Maven repository serves;
// written from the calls the app makes, with only those members.
package com.github.mikephil.charting.components;

/** One legend row: a colour square and its label. */
public class LegendEntry {
    public String label;
    public int formColor;
}
