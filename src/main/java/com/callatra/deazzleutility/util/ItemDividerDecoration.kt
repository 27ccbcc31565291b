/*
 * Draws a horizontal divider under each visible RecyclerView child except the last, reusing one
 * drawable whose tint and bounds are reset before every draw. Rows are counted by on-screen child
 * index, not adapter position, so the highlighted rows shift as the list scrolls.
 */
package com.callatra.deazzleutility.util

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView

class ItemDividerDecoration(
    private val divider: Drawable,
    private val defaultColor: Int,
    private val alternateColor: Int
) : RecyclerView.ItemDecoration() {

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        var color = defaultColor
        val left = parent.paddingLeft
        // Dividers span the parent's width inside its left and right padding.
        val right = parent.width - parent.paddingRight

        val childCount = parent.childCount
        // No divider below the last child
        for (i in 0 until childCount - 1) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams

            // Each divider starts just below the child's bottom margin and is as tall as the
            // drawable's intrinsic height.
            val top = child.bottom + params.bottomMargin
            val bottom = top + divider.intrinsicHeight

            // Rows 2 and 3 get an indented divider in the alternate color
            if (i == 2 || i == 3) {
                color = alternateColor
                divider.setBounds(left + 150, top, right, bottom)
                DrawableCompat.setTint(divider, color)
            } else {
                color = defaultColor
                divider.setBounds(left, top, right, bottom)
                DrawableCompat.setTint(divider, color)
            }

            divider.draw(c)
        }
    }
}
