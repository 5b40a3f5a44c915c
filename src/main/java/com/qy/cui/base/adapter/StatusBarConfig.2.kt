package com.qy.cui.base.adapter

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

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
    // Column stacks the status bar strips above the page content, so the content starts below them
    // instead of drawing underneath.
    Column(modifier = Modifier.fillMaxWidth()) {
        // 绘制实体背景
        if (config.isVisible && config.useSolidBackground) {
            // Drawn only when isVisible is also true. The strip height is config.height taken as
            // dp.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(config.height.dp)
                    .background(config.backgroundColor)
            )
        }

        // 在状态栏层级绘制内容并填满整个状态栏
        if (config.renderContentInStatusBar && config.content != null) {
            // Not gated by isVisible. If a solid background is also on, a second strip of the same
            // height is stacked, doubling the top offset.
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
