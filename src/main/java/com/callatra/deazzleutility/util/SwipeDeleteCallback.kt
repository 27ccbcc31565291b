/*
 * Adds swipe-to-delete to a RecyclerView through ItemTouchHelper. Dragging is disabled and only
 * leftward swipes are allowed. A swipe must travel 70% of the item's width to count. While the
 * item is displaced, the class paints a red strip with a centered "Delete" label in the exposed
 * area. When the item is at rest, it clears that area instead. Subclasses supply onSwiped, which
 * this abstract class leaves to them.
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

abstract class SwipeDeleteCallback(mContext: Context) : ItemTouchHelper.Callback() {

    private var ctx: Context = mContext
    private val paint: Paint = Paint()
    private val background: ColorDrawable = ColorDrawable()
    private val redColor = ContextCompat.getColor(ctx, R.color.bank_cash_red)

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Returning false refuses every drag move, which matches the zero drag flags below.
        return false
    }

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        // Drag flags are 0 and swipe flags allow only LEFT.
        return makeMovementFlags(0, ItemTouchHelper.LEFT)
    }

    init {
        // CLEAR mode makes drawRect with this paint erase pixels to transparent instead of
        // painting over them.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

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
        val h = itemView.height
        // dX == 0 with no active touch means the item is at rest. The cleared rectangle then has
        // zero width, and the method returns before the red strip is drawn.
        if (dX == 0f && !isCurrentlyActive) {
            drawBackground(
                c,
                itemView.right + dX,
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

        // Fill the area uncovered by the swipe, from the displaced edge to the item's right side
        background.setColor(redColor)
        // dX is negative during a left swipe, so right + dX is the left edge of the exposed strip.
        background.setBounds(
            itemView.right + dX.toInt(),
            itemView.top,
            itemView.right,
            itemView.bottom
        )
        background.draw(c)

        // The label sits 80 px left of the item's right edge and 24 px below its vertical center;
        // these raw pixels are not scaled by density.
        val xPos = itemView.right.toFloat() - 80
        val yPos = (itemView.top + h / 2 + 24).toFloat()

        // A new white Paint with 48 px text, centered on xPos, is created on every frame of the
        // swipe.
        val mPaint = Paint()
        mPaint.setColor(Color.WHITE)
        mPaint.setTextSize(48f)
        mPaint.textAlign = Paint.Align.CENTER
        c.drawText(
            "Delete",
            xPos,
            yPos,
            mPaint
        )
        // Call super method to complete the default behavior
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }

    private fun drawBackground(
        canvas: Canvas,
        left: Float,
        top: Float,
        right: Float,
        bottom: Float
    ) {
        canvas.drawRect(left, top, right, bottom, paint)
    }

    /**
     * A swipe counts only after the item moves past 0.7 of its width, which is 504 px on a 720 px
     * item; shorter releases snap back.
     */
    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
        return 0.7f
    }
}
