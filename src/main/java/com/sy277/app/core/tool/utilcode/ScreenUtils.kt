/*
 * Reads the width afresh through the passed context on every call.
 */
package com.sy277.app.core.tool.utilcode

import android.content.Context

object ScreenUtils {
    /** 屏幕宽度（像素） */
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
