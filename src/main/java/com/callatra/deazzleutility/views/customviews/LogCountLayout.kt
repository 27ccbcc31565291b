/*
 * Shows a titled log count beside a coloured, rounded bar, set up from XML attributes. The
 * constructor reads the attributes, inflates a layout into this view, binds its title, count and
 * bar views by child position, and applies the values. setLogCount later replaces only the count
 * text.
 */
package com.callatra.deazzleutility.views.customviews

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.callatra.deazzleutility.R

class LogCountLayout : ConstraintLayout {

    /**
     * These views are bound only in the constructor, and only when attrs is non-null. Reading them
     * otherwise throws.
     */
    lateinit var tvTitle: AppCompatTextView
    lateinit var tvCount: AppCompatTextView
    lateinit var hView: View

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LogCountLayout)
            // The bar colour falls back to colorPrimary.
            val titleText = typedArray.getString(R.styleable.LogCountLayout_logTitle)
            val logCount = typedArray.getString(R.styleable.LogCountLayout_logCount)
            val compatCardColor = typedArray.getColor(
                R.styleable.LogCountLayout_logTitleColor,
                ContextCompat.getColor(context, R.color.colorPrimary)
            )
            // Every attribute value is read before the typed array is recycled.
            typedArray.recycle()
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            inflater.inflate(R.layout.layout_log_count, this, true)
            // Because attachToRoot is true, the inflated root becomes child 0 of this view. Its
            // children 0, 1 and 2 must be the title, count and bar, in that order, or these casts
            // fail.
            val point = getChildAt(0) as ConstraintLayout
            tvTitle = point.getChildAt(0) as AppCompatTextView
            tvCount = point.getChildAt(1) as AppCompatTextView
            hView = point.getChildAt(2) as View
            val drawable = GradientDrawable()
            // The corner radius is in pixels, not dp.
            drawable.cornerRadius = 15f
            drawable.setColor(compatCardColor)
            tvTitle.text = titleText
            tvCount.text = logCount
            hView.background = drawable
        }
    }

    /**
     * Works only after the constructor has bound tvCount.
     */
    fun setLogCount(count: String) {
        tvCount.text = count
    }

}
