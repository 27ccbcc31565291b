/*
 * Paints a colored "Edit" strip behind a list row while the user swipes it to the right, and
 * leaves the swipe result to subclasses, which must implement onSwiped because this class is
 * abstract. getMovementFlags allows no drags and only RIGHT swipes, and onMove refuses every
 * reorder. onChildDraw runs on each frame of the gesture and always ends by handing off to the
 * base class, which moves the row by dX. When the row sits at rest with no finger on it, the
 * method erases a rect. Otherwise it fills the uncovered area and writes the label.
 */
package com.callatra.deazzleutility.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.callatra.deazzleutility.R

abstract class SwipeToEditCallback(mContext: Context) : ItemTouchHelper.Callback() {

    private var context: Context = mContext
    private val clearPaint: Paint = Paint()
    private val editBackground: ColorDrawable = ColorDrawable()
    /**
     * Resolved once, at construction, from the context passed in.
     */
    private val editColor: Int = ContextCompat.getColor(context, R.color.green)

    init {
        // CLEAR mode makes drawRect erase the pixels it covers instead of painting them.
        clearPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Drag flags 0 and swipe flags RIGHT, so dX stays at or above zero during a swipe.
        return makeMovementFlags(0, ItemTouchHelper.RIGHT)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        viewHolder1: RecyclerView.ViewHolder
    ) = false
    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val itemView = viewHolder.itemView
        val height = itemView.height

        // Float equality treats -0f and 0f alike, so this branch runs whenever the row is back at
        // offset zero and not being touched, for example after a cancelled swipe settles.
        if (dX == -0f && !isCurrentlyActive) {
            drawEditRect(
                c, itemView.right + dX,
                itemView.top.toFloat(),
                itemView.right.toFloat(),
                itemView.bottom.toFloat()
            )
            super.onChildDraw(
                c,
                recyclerView,
                viewHolder,
                dX,
                dY,
                actionState,
                isCurrentlyActive
            )
            return
        }

        editBackground.color = editColor
        // The strip spans from the row's left edge to the distance swiped: with left 0 and dX 300,
        // it fills 0..300.
        editBackground.setBounds(itemView.left, itemView.top, itemView.left + dX.toInt(), itemView.bottom)
        editBackground.draw(c)

        // Paint a custom text to draw being swiped
        // Set left and top position of text
        val txtLeft = itemView.left.toFloat() + 80
        // Baseline at the vertical middle plus 24px, about half the 48px text size, so the label
        // sits roughly centered.
        val txtTop = (itemView.top + height / 2 + 24).toFloat()

        val paint = Paint()
        paint.color = Color.WHITE
        paint.textSize = 48f
        // With CENTER alignment, txtLeft is the label's center x, 80px in from the row's left
        // edge.
        paint.textAlign = Paint.Align.CENTER

        c.drawText("Edit", txtLeft, txtTop, paint)

        super.onChildDraw(
            c,
            recyclerView,
            viewHolder,
            dX,
            dY,
            actionState,
            isCurrentlyActive
        )
    }

    private fun drawEditRect(canvas: Canvas, left: Float?, top: Float?, right: Float?, bottom: Float?) {
        canvas.drawRect(left!!, top!!, right!!, bottom!!, clearPaint)
    }

    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
        // A row 1000px wide must be swiped 700px before the swipe counts.
        return 0.7f
    }
}
