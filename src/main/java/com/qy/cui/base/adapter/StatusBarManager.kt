/*
 * Always reports a fixed status bar height of 24 and measures nothing.
 */
package com.qy.cui.base.adapter

import androidx.compose.runtime.Composable

/**
 * 状态栏信息获取工具类
 */
object StatusBarManager {
    @Composable
    fun getStatusBarHeight(): Int {
        return 24
    }
}
