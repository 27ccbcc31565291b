package com.callatra.deazzleutility.custom

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * The RecyclerView used in the filter sheet and the order edit dialog layouts. It adds nothing to
 * RecyclerView; the constructors let it be inflated from XML.
 */
class CustomRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle)
