// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no Maven repository serves;
// written from the calls the app makes, with only those members.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    /** Both in dp; a value text size of 0 draws no value on the slices. */
    private float mValueTextSize = 17f;
    private float mSliceSpace = 0f;

    public PieDataSet(List<PieEntry> entries, String label) { super(entries, label); }

    public float getValueTextSize() { return mValueTextSize; }
    public void setValueTextSize(float size) { mValueTextSize = size; }
    public float getSliceSpace() { return mSliceSpace; }
    public void setSliceSpace(float spaceDp) { mSliceSpace = spaceDp; }
}
