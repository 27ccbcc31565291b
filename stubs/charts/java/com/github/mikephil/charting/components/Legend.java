// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no Maven repository serves;
// written from the calls the app makes, with only those members.
package com.github.mikephil.charting.components;

import java.util.List;

public class Legend extends ComponentBase {
    public enum LegendVerticalAlignment { TOP, BOTTOM }
    public enum LegendHorizontalAlignment { LEFT, RIGHT }
    public enum LegendOrientation { HORIZONTAL, VERTICAL }
    public enum LegendDirection { LEFT_TO_RIGHT }

    private LegendEntry[] mEntries = new LegendEntry[0];
    private boolean mIsLegendCustom = false;
    private LegendVerticalAlignment mVerticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendHorizontalAlignment mHorizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendOrientation mOrientation = LegendOrientation.HORIZONTAL;
    private LegendDirection mDirection = LegendDirection.LEFT_TO_RIGHT;
    private boolean mDrawInside = false;
    private boolean mWordWrapEnabled = false;
    private float mXEntrySpace = 6f;
    private float mYEntrySpace = 0f;

    public LegendEntry[] getEntries() { return mEntries; }

    /** Entries built by the chart from its data sets; kept out once custom entries are set. */
    public void setEntries(List<LegendEntry> entries) {
        if (!mIsLegendCustom) mEntries = entries.toArray(new LegendEntry[0]);
    }

    /** Replaces the entries built from the data with these. */
    public void setCustom(List<LegendEntry> entries) {
        mEntries = entries.toArray(new LegendEntry[0]);
        mIsLegendCustom = true;
    }

    public LegendVerticalAlignment getVerticalAlignment() { return mVerticalAlignment; }
    public void setVerticalAlignment(LegendVerticalAlignment value) { mVerticalAlignment = value; }
    public LegendHorizontalAlignment getHorizontalAlignment() { return mHorizontalAlignment; }
    public void setHorizontalAlignment(LegendHorizontalAlignment value) { mHorizontalAlignment = value; }
    public LegendOrientation getOrientation() { return mOrientation; }
    public void setOrientation(LegendOrientation value) { mOrientation = value; }
    public LegendDirection getDirection() { return mDirection; }
    public void setDirection(LegendDirection value) { mDirection = value; }
    public void setDrawInside(boolean value) { mDrawInside = value; }
    public void setWordWrapEnabled(boolean enabled) { mWordWrapEnabled = enabled; }
    public float getXEntrySpace() { return mXEntrySpace; }
    public void setXEntrySpace(float space) { mXEntrySpace = space; }
    public float getYEntrySpace() { return mYEntrySpace; }
    public void setYEntrySpace(float space) { mYEntrySpace = space; }
}
