/*
 * Draws the drawer-toggle arrow from DrawerArrowDrawable and, when setDotVisible turns it on, a
 * filled dot near its top-right corner; both setters invalidate so the next draw shows the change.
 */
package com.callatra.deazzleutility.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable

class DotBadgeDrawable(context : Context) : DrawerArrowDrawable(context) {
    private val paint = Paint()
    private var dotVisible = false

    init {
        paint.color = Color.parseColor("#FFD740")
    }

    fun setDotColor(color : Int) {
        paint.color = color
        invalidateSelf()
    }

    fun setDotVisible(visible : Boolean) {
        dotVisible = visible
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        if (dotVisible) {
            // With a 100 by 100 intrinsic size, the dot is centered at (90, 20) with radius 22.
            canvas.drawCircle(
                intrinsicWidth - (intrinsicWidth * 0.10f),
                intrinsicHeight * 0.20f,
                intrinsicHeight * 0.22f,
                paint
            )
        }
    }
}
