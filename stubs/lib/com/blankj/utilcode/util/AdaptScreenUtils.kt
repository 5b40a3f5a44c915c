// Stand-in for utilcodex's AdaptScreenUtils (com.blankj:utilcodex): points to pixels.
package com.blankj.utilcode.util

import android.content.res.Resources

object AdaptScreenUtils {
    /** A point is 1/72 inch: pt * xdpi / 72, rounded. */
    @JvmStatic
    fun pt2Px(ptValue: Float): Int = (ptValue * Resources.getSystem().displayMetrics.xdpi / 72f + 0.5f).toInt()
}
