// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no Maven repository serves;
// written from the calls the app makes, with only those members.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/** Draws each entry as a bar of the data's bar width, with its value label above it. */
public class BarChart extends BarLineChartBase<BarData> {
    private boolean mFitBars = false;
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mValuePaint.setColor(Color.DKGRAY);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
    }

    public BarData getBarData() { return mData; }

    /** Groups the bars of the data sets (see BarData.groupBars) and redraws. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (mData == null) throw new IllegalStateException("You need to set data for the chart before grouping bars.");
        mData.groupBars(fromX, groupSpace, barSpace);
        notifyDataSetChanged();
    }

    /** When on, the x range is widened by half a bar on each side so the outer bars show whole. */
    public void setFitBars(boolean enabled) { mFitBars = enabled; }
    public boolean getFitBars() { return mFitBars; }

    @Override
    protected void calcMinMax() {
        super.calcMinMax();
        float half = mFitBars ? mData.getBarWidth() / 2f : 0f;
        mXAxis.calculate(mData.getXMin() - half, mData.getXMax() + half);
    }

    @Override
    protected void drawData(Canvas canvas) {
        Paint paint = mRenderer.getPaintRender();
        paint.setStyle(Paint.Style.FILL);
        mValuePaint.setTextSize(Utils.convertDpToPixel(9f));
        ValueFormatter formatter = mData.getValueFormatter();
        float half = mData.getBarWidth() / 2f;
        float base = Math.max(0f, mAxisLeft.mAxisMinimum);
        float[] pts = new float[4];
        for (IBarDataSet set : mData.getDataSets()) {
            List<BarEntry> entries = set.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                BarEntry e = entries.get(i);
                pts[0] = e.getX() - half;
                pts[1] = e.getY();
                pts[2] = e.getX() + half;
                pts[3] = base;
                mLeftAxisTransformer.pointValuesToPixel(pts);
                paint.setColor(set.getColor(i));
                canvas.drawRect(pts[0], Math.min(pts[1], pts[3]), pts[2], Math.max(pts[1], pts[3]), paint);
                String value = formatter != null ? formatter.getFormattedValue(e.getY()) : String.valueOf(e.getY());
                canvas.drawText(value, (pts[0] + pts[2]) / 2f, Math.min(pts[1], pts[3]) - mValuePaint.descent(), mValuePaint);
            }
        }
    }
}
