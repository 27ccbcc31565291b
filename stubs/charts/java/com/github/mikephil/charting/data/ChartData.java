// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no Maven repository serves;
// written from the calls the app makes, with only those members.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

/** The data sets of a chart, their value range and the formatter of their value labels. */
public abstract class ChartData<T extends IDataSet<? extends Entry>> {
    private final List<T> mDataSets;
    private ValueFormatter mValueFormatter;
    private float mXMin, mXMax, mYMin, mYMax;

    protected ChartData(List<T> dataSets) {
        mDataSets = dataSets;
        notifyDataChanged();
    }

    public List<T> getDataSets() { return mDataSets; }

    /** Recomputes the x and y range after entries were added or moved. */
    public void notifyDataChanged() {
        boolean first = true;
        for (T set : mDataSets) {
            for (Entry e : set.getEntries()) {
                if (first) {
                    mXMin = mXMax = e.getX();
                    mYMin = mYMax = e.getY();
                    first = false;
                } else {
                    mXMin = Math.min(mXMin, e.getX());
                    mXMax = Math.max(mXMax, e.getX());
                    mYMin = Math.min(mYMin, e.getY());
                    mYMax = Math.max(mYMax, e.getY());
                }
            }
        }
        if (first) mXMin = mXMax = mYMin = mYMax = 0f;
    }

    public float getXMin() { return mXMin; }
    public float getXMax() { return mXMax; }
    public float getYMin() { return mYMin; }
    public float getYMax() { return mYMax; }

    public ValueFormatter getValueFormatter() { return mValueFormatter; }
    public void setValueFormatter(ValueFormatter f) { mValueFormatter = f; }
}
