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
import com.callatra.deazzleutility.Styleables

class LogCountLayout : ConstraintLayout {

    lateinit var tvTitle: AppCompatTextView
    lateinit var tvCount: AppCompatTextView
    lateinit var hView: View

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Without attrs nothing is inflated and the lateinit views stay unset, so setLogCount then
        // throws.
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, Styleables.LogCountLayout)
            // Indices into Styleables.LogCountLayout: 0 is the count, 1 the title, 2 the bar
            // colour, which falls back to colorPrimary.
            val titleText = typedArray.getString(1)
            val logCount = typedArray.getString(0)
            val compatCardColor = typedArray.getColor(
                2,
                ContextCompat.getColor(context, R.color.colorPrimary)
            )
            typedArray.recycle()
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            inflater.inflate(R.layout.layout_log_count, this, true)
            // Relies on layout_log_count's child order: title, count, then the coloured view.
            val point = getChildAt(0) as ConstraintLayout
            tvTitle = point.getChildAt(0) as AppCompatTextView
            tvCount = point.getChildAt(1) as AppCompatTextView
            hView = point.getChildAt(2) as View
            val drawable = GradientDrawable()
            // Radius is in pixels, not dp.
            drawable.cornerRadius = 15f
            drawable.setColor(compatCardColor)
            tvTitle.text = titleText
            tvCount.text = logCount
            hView.background = drawable
        }
    }

    fun setLogCount(count: String) {
        tvCount.text = count
    }

}
