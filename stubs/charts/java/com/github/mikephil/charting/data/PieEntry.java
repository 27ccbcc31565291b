// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no Maven repository serves;
// written from the calls the app makes, with only those members.
package com.github.mikephil.charting.data;

/** A slice; its value is kept as y. */
public class PieEntry extends Entry {
    public PieEntry(float value) { super(0f, value); }
}
