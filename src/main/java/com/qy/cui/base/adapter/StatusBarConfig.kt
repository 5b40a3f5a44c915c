/*
 * Describes a status bar strip and draws it above page content in a column. StatusBarContainer
 * reads the config to decide whether to draw a solid strip, a strip holding custom content, or
 * both. It then places the page content below them.
 */
package com.qy.cui.base.adapter

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * height is applied as dp by StatusBarContainer, and content is drawn only when
 * renderContentInStatusBar is also true.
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

/**
 * 状态栏容器组件，用于包裹页面内容，处理状态栏显示
 *
 * @param config 状态栏配置参数
 * @param content 页面主体内容
 */
@Composable
fun StatusBarContainer(
    config: StatusBarConfig = StatusBarPresets.LightWithDarkIcons,
    content: @Composable () -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // 绘制实体背景
        if (config.isVisible && config.useSolidBackground) {
            // This strip is only a colored spacer of config.height dp with nothing drawn inside
            // it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(config.height.dp)
                    .background(config.backgroundColor)
            )
        }

        // 在状态栏层级绘制内容并填满整个状态栏
        if (config.renderContentInStatusBar && config.content != null) {
            // This check does not look at isVisible or useSolidBackground, so when those are also
            // true, two strips of config.height each are stacked.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(config.height.dp)
                    .background(config.backgroundColor)
            ) {
                config.content?.invoke()
            }
        }

        // 页面主体内容
        content()
    }
}
