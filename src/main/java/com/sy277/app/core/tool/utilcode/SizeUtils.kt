/*
 * Adding 0.5 before truncating rounds the result: 10dp at density 2.75 gives 28.
 */
package com.sy277.app.core.tool.utilcode

import android.content.Context

object SizeUtils {
    /** dp 转像素，四舍五入 */
    fun dp2px(context: Context, dpValue: Float): Int =
        (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
}
