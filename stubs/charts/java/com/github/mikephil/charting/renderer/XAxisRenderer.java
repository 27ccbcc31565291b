// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no Maven repository serves;
// written from the calls the app makes, with only those members.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws the x axis labels (and grid lines) of a bar or line chart. */
public class XAxisRenderer {
    protected final ViewPortHandler mViewPortHandler;
    protected final XAxis mXAxis;
    protected final Transformer mTrans;
    protected final Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint();

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mXAxis = xAxis;
        mTrans = trans;
        mAxisLabelPaint.setColor(Color.BLACK);
        mGridPaint.setColor(Color.GRAY);
    }

    /**
     * One label per interval from the axis minimum: the interval is the range divided by the label
     * count (by count - 1 when forced), at least the granularity when that is on. Centred labels
     * sit half an interval to the right of the value they name.
     */
    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled()) return;
        mAxisLabelPaint.setTextSize(Utils.convertDpToPixel(mXAxis.getTextSize()));
        RectF content = mViewPortHandler.getContentRect();
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float y = bottom ? content.bottom + Utils.convertDpToPixel(4f) : content.top - Utils.convertDpToPixel(4f);
        MPPointF anchor = new MPPointF(0.5f, bottom ? 0f : 1f);

        float min = mXAxis.mAxisMinimum, max = mXAxis.mAxisMaximum;
        int count = Math.max(mXAxis.getLabelCount(), 1);
        boolean forced = mXAxis.isForceLabelsEnabled();
        float interval = (max - min) / (forced ? Math.max(count - 1, 1) : count);
        if (mXAxis.isGranularityEnabled() && interval < mXAxis.getGranularity()) interval = mXAxis.getGranularity();
        if (!(interval > 0f)) return;
        float first = forced ? min : (float) Math.ceil(min / interval) * interval;
        ValueFormatter formatter = mXAxis.getValueFormatter();
        float[] pt = new float[2];
        for (int i = 0; i < (forced ? count : count + 1); i++) {
            float value = first + i * interval;
            float position = mXAxis.isCenterAxisLabels() ? value + interval / 2f : value;
            if (position > max + 1e-4f) break;
            pt[0] = position;
            pt[1] = 0f;
            mTrans.pointValuesToPixel(pt);
            if (mXAxis.isDrawGridLinesEnabled()) c.drawLine(pt[0], content.top, pt[0], content.bottom, mGridPaint);
            String label = formatter != null ? formatter.getFormattedValue(value) : String.valueOf(value);
            drawLabel(c, label, pt[0], y, anchor, 0f);
        }
    }

    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        Utils.drawXAxisValue(c, formattedLabel, x, y, mAxisLabelPaint, anchor, angleDegrees);
    }
}
