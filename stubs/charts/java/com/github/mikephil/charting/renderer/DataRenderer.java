// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no Maven repository serves;
// written from the calls the app makes, with only those members.
package com.github.mikephil.charting.renderer;

import android.graphics.Paint;

/** Holds the paint that bars, lines and slices are drawn with. */
public class DataRenderer {
    private final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Paint getPaintRender() { return mRenderPaint; }
}
