// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no Maven repository serves;
// written from the calls the app makes, with only those members.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;

public final class Utils {
    private Utils() {}

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * Draws an axis label (one line per "\n") at (x, y), placed by the anchor and turned by the
     * angle around (x, y).
     */
    public static void drawXAxisValue(Canvas c, String text, float x, float y, Paint paint,
                                      MPPointF anchor, float angleDegrees) {
        float ax = anchor == null ? 0.5f : anchor.x;
        float ay = anchor == null ? 0f : anchor.y;
        String[] lines = text.split("\n");
        float lineHeight = paint.getFontSpacing();
        float top = y - lines.length * lineHeight * ay;
        c.save();
        c.rotate(angleDegrees, x, y);
        for (int i = 0; i < lines.length; i++) {
            c.drawText(lines[i], x - paint.measureText(lines[i]) * ax,
                    top + (i + 1) * lineHeight - paint.descent(), paint);
        }
        c.restore();
    }
}
