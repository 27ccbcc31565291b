// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no Maven repository serves;
// written from the calls the app makes, with only those members.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/** A view that keeps its data and settings and draws the data in onDraw. */
public abstract class Chart<T extends ChartData<?>> extends View {
    protected T mData;
    protected Description mDescription = new Description();
    protected final Legend mLegend = new Legend();
    protected final DataRenderer mRenderer = new DataRenderer();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    /** In dp. */
    protected float mExtraBottomOffset = 0f;
    /** The durations of the last animateXY call, in ms; the stand-in draws the end state at once. */
    protected int mAnimationDurationX, mAnimationDurationY;

    public Chart(Context context, AttributeSet attrs) { super(context, attrs); }

    public T getData() { return mData; }

    public void setData(T data) {
        mData = data;
        notifyDataSetChanged();
    }

    /** Drops the data. */
    public void clear() {
        mData = null;
        invalidate();
    }

    /** Recomputes the data's range and the legend entries, and redraws. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
            List<LegendEntry> entries = new ArrayList<>();
            for (IDataSet<? extends Entry> set : mData.getDataSets()) {
                LegendEntry entry = new LegendEntry();
                entry.label = set.getLabel();
                entry.formColor = set.getColor(0);
                entries.add(entry);
            }
            mLegend.setEntries(entries);
        }
        invalidate();
    }

    public Description getDescription() { return mDescription; }
    public void setDescription(Description desc) { mDescription = desc; }
    public Legend getLegend() { return mLegend; }
    public DataRenderer getRenderer() { return mRenderer; }
    public ViewPortHandler getViewPortHandler() { return mViewPortHandler; }
    public float getExtraBottomOffset() { return mExtraBottomOffset; }
    public void setExtraBottomOffset(float offset) { mExtraBottomOffset = offset; }

    public void animateXY(int durationMillisX, int durationMillisY) {
        mAnimationDurationX = durationMillisX;
        mAnimationDurationY = durationMillisY;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) return;
        float pad = Utils.convertDpToPixel(10f);
        mViewPortHandler.getContentRect().set(getPaddingLeft() + pad, getPaddingTop() + pad,
                getWidth() - getPaddingRight() - pad,
                getHeight() - getPaddingBottom() - pad - Utils.convertDpToPixel(mExtraBottomOffset));
        drawChart(canvas);
    }

    /** Draws mData (not null) into the content rect of the view port. */
    protected abstract void drawChart(Canvas canvas);
}
