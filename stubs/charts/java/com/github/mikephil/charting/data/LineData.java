// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no Maven repository serves;
// written from the calls the app makes, with only those members.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.Arrays;

public class LineData extends ChartData<ILineDataSet> {
    public LineData(ILineDataSet... dataSets) { super(Arrays.asList(dataSets)); }
}
