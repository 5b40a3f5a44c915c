package com.qy.cui.base.adapter

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Every field has a default, so StatusBarConfig() gives a visible white bar with dark icons and
 * height 24.
 */
data class StatusBarConfig(
    val isVisible: Boolean = true,                        // 状态栏是否显示
    val backgroundColor: Color = Color.White,              // 状态栏背景颜色
    val isDarkIcons: Boolean = true,                      // 图标是否为深色（默认深色）
    val height: Int = 24,                                 // 状态栏高度
    val useSolidBackground: Boolean = true,               // 是否使用实色背景（默认使用）
    val renderContentInStatusBar: Boolean = false,          // 是否在状态栏内渲染内容
    val content: (@Composable () -> Unit)? = null           // 状态栏内的内容
)
