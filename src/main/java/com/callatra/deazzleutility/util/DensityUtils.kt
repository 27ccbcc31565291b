package com.callatra.deazzleutility.util

import android.content.Context
import android.util.DisplayMetrics

object DensityUtils {

    fun dpToPx(dp: Int, context: Context): Int {
        // Scales by the logical density dpi over 160, so 10 dp on a 320-dpi density screen gives
        // 20 px.
        return Math.round(dp * (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT))
    }
}
