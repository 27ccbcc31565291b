// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no Maven repository serves;
// written from the calls the app makes, with only those members.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/**
 * Draws the entries as slices of a ring (a disc when the hole radius is 0), each slice's angle its
 * share of the total, clockwise from the top, with the centre text in the hole.
 */
public class PieChart extends Chart<PieData> {
    private boolean mRotateEnabled = true;
    /** Radii in percent of the chart radius. */
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private int mHoleColor = Color.WHITE;
    private CharSequence mCenterText = "";
    private final Paint mCenterTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCenterTextPaint.setColor(Color.BLACK);
        mCenterTextPaint.setTextAlign(Paint.Align.CENTER);
        mCenterTextPaint.setTextSize(Utils.convertDpToPixel(12f));
        mValuePaint.setColor(Color.WHITE);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Kept as a setting; the stand-in has no touch rotation. */
    public boolean isRotationEnabled() { return mRotateEnabled; }
    public void setRotationEnabled(boolean enabled) { mRotateEnabled = enabled; }
    public float getHoleRadius() { return mHoleRadiusPercent; }
    public void setHoleRadius(float percent) { mHoleRadiusPercent = percent; }
    public float getTransparentCircleRadius() { return mTransparentCircleRadiusPercent; }
    public void setTransparentCircleRadius(float percent) { mTransparentCircleRadiusPercent = percent; }
    public void setHoleColor(int color) { mHoleColor = color; }
    public CharSequence getCenterText() { return mCenterText; }
    public void setCenterText(CharSequence text) { mCenterText = text == null ? "" : text; }
    public void setCenterTextColor(int color) { mCenterTextPaint.setColor(color); }
    public void setCenterTextSize(float sizeDp) { mCenterTextPaint.setTextSize(Utils.convertDpToPixel(sizeDp)); }

    @Override
    protected void drawChart(Canvas canvas) {
        RectF content = mViewPortHandler.getContentRect();
        float radius = Math.min(content.width(), content.height()) / 2f;
        float cx = content.centerX(), cy = content.centerY();
        float hole = radius * mHoleRadiusPercent / 100f;
        ValueFormatter formatter = mData.getValueFormatter();
        Paint paint = mRenderer.getPaintRender();
        for (PieDataSet set : mData.getDataSets()) {
            List<PieEntry> entries = set.getEntries();
            float total = 0f;
            for (PieEntry e : entries) total += Math.abs(e.getY());
            if (!(total > 0f)) continue;
            float gap = (float) Math.toDegrees(Utils.convertDpToPixel(set.getSliceSpace()) / radius);
            float ring = radius - hole;
            float mid = hole + ring / 2f;
            RectF oval = hole > 0f ? new RectF(cx - mid, cy - mid, cx + mid, cy + mid)
                    : new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
            paint.setStyle(hole > 0f ? Paint.Style.STROKE : Paint.Style.FILL);
            paint.setStrokeWidth(ring);
            mValuePaint.setTextSize(Utils.convertDpToPixel(set.getValueTextSize()));
            float angle = 270f;
            for (int i = 0; i < entries.size(); i++) {
                float value = entries.get(i).getY();
                float sweep = Math.abs(value) / total * 360f;
                if (sweep > gap) {
                    paint.setColor(set.getColor(i));
                    canvas.drawArc(oval, angle + gap / 2f, sweep - gap, hole <= 0f, paint);
                }
                if (set.getValueTextSize() > 0f) {
                    double a = Math.toRadians(angle + sweep / 2f);
                    float r = hole > 0f ? mid : radius * 0.6f;
                    String text = formatter != null ? formatter.getFormattedValue(value) : String.valueOf(value);
                    canvas.drawText(text, cx + r * (float) Math.cos(a), cy + r * (float) Math.sin(a), mValuePaint);
                }
                angle += sweep;
            }
        }
        if (hole > 0f) {
            mHolePaint.setColor(mHoleColor);
            if (mTransparentCircleRadiusPercent > mHoleRadiusPercent && Color.alpha(mHoleColor) > 0) {
                mHolePaint.setAlpha(100);
                canvas.drawCircle(cx, cy, radius * mTransparentCircleRadiusPercent / 100f, mHolePaint);
                mHolePaint.setColor(mHoleColor);
            }
            canvas.drawCircle(cx, cy, hole, mHolePaint);
        }
        if (mCenterText.length() > 0) {
            Paint.FontMetrics fm = mCenterTextPaint.getFontMetrics();
            canvas.drawText(mCenterText.toString(), cx, cy - (fm.ascent + fm.descent) / 2f, mCenterTextPaint);
        }
    }
}
