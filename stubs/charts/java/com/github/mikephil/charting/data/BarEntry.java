// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no Maven repository serves;
// written from the calls the app makes, with only those members.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float x, float y) { super(x, y); }
}
