/*
 * Draws two localized strings side by side, each centred in its own half of the canvas clip area,
 * and outlines the whole area with a rounded grey border. Both strings are resolved once in the
 * constructor. On each draw call the right string is measured so that both strings share one
 * vertically centred baseline. The alpha and colour-filter calls do nothing.
 */
package com.callatra.deazzleutility.drawable

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.callatra.deazzleutility.R

class SplitTextDrawable(private val context: Context, left: Int, right: Int) : Drawable() {

    private val leftText : String = context.getString(left)
    private val rightText : String = context.getString(right)

    private val textPaint: Paint = createTextPaint()
    private val borderPaint : Paint = Paint()

    private fun createTextPaint(): Paint {
        return Paint().apply {
            color =  ContextCompat.getColor(context, R.color.textBlue)
            isAntiAlias = true
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
            textSize = 32f
        }
    }

    override fun draw(canvas: Canvas) {
        val bounds = Rect()
        textPaint.getTextBounds(rightText, 0, rightText.length, bounds)
        // The baseline is half the clip height plus half the text height. For example, a clip
        // height of 100 and text bounds 24 high give a baseline of 62. Only the right string is
        // measured, so the left one uses the same baseline.
        val textHeightHalf = bounds.height()/2
        val middleHeight = (canvas.clipBounds.height()/2) + textHeightHalf
        val width = canvas.clipBounds.width()
        // With centre alignment each string is centred on a quarter point. For example, a width of
        // 400 puts the left text at x = 100 and the right text at x = 300.
        val leftCenter = width/4
        val rightCenter = leftCenter * 3
        canvas.drawText(leftText, 0, leftText.length, leftCenter.toFloat(), middleHeight.toFloat(), textPaint)
        borderPaint.apply {
            style = Paint.Style.STROKE
            color =  context.resources.getColor(R.color.borderGrey)
            strokeWidth = 2F
        }
        canvas.drawText(rightText, 0, rightText.length, rightCenter.toFloat(), middleHeight.toFloat(), textPaint)
        // The 2-pixel inset on every side keeps the 2-pixel stroke inside the clip. The corner
        // radius is 50 in both directions.
        canvas.drawRoundRect(RectF(2f, 2f, canvas.clipBounds.width().toFloat()-2, canvas.clipBounds.height().toFloat()-2), 50f, 50f, borderPaint)
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
