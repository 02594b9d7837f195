/*
 * Converts dp to pixels with the system screen density.
 */
package com.talrevel.stock.util

import android.content.res.Resources

object DensityUtils {
    /**
     * dp转换成px
     */
    @JvmStatic
    fun dpToPx(dp: Int): Int {
        val scale = Resources.getSystem().displayMetrics.density
        // E.g. 10 dp at density 1.5 gives 15.5, which is truncated to 15.
        return (dp * scale + 0.5f).toInt()
    }
}
