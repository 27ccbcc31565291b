// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no Maven repository serves;
// written from the calls the app makes, with only those members.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/** What a chart reads from a data set to draw it. */
public interface IDataSet<T extends Entry> {
    List<T> getEntries();
    String getLabel();
    /** The colour of the entry at this index (the colours repeat when fewer). */
    int getColor(int index);
}
