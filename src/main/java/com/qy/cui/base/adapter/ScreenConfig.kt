/*
 * Defines the design width and the screen enums, and builds a ScreenInfo snapshot from the current
 * Compose configuration and density. The device type comes only from the width in dp. Pixel sizes
 * are derived from dp times density.
 */
package com.qy.cui.base.adapter

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity

// 屏幕适配配置
object ScreenConfig {
    // 设计稿基准宽度（dp）
    const val DESIGN_WIDTH_DP = 360

    // 设备类型枚举
    enum class DeviceType {
        PHONE, TABLET, FOLDABLE, DESKTOP
    }

    // 屏幕方向
    enum class Orientation {
        PORTRAIT, LANDSCAPE
    }
}

// 获取当前屏幕信息
@Composable
fun getScreenInfo(): ScreenInfo {
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current

    // 计算像素值
    val widthPx = configuration.screenWidthDp * density.density
    // Pixel sizes are dp times density, truncated by toInt below, so 411 dp at density 2.625 gives
    // 1078.875 and then 1078 px.
    val heightPx = configuration.screenHeightDp * density.density

    // 判断是否横屏
    val isLandscape = configuration.orientation ==
            Configuration.ORIENTATION_LANDSCAPE

    // 判断设备类型
    val deviceType = when {
        // The checks run from widest down, so 960 dp and up is DESKTOP, 600 to 959 dp is TABLET,
        // and anything narrower is PHONE.
        configuration.screenWidthDp >= 960f -> ScreenConfig.DeviceType.DESKTOP
        configuration.screenWidthDp >= 600f -> ScreenConfig.DeviceType.TABLET
        else -> ScreenConfig.DeviceType.PHONE
    }

    val orientation = if (isLandscape) {
        ScreenConfig.Orientation.LANDSCAPE
    } else {
        ScreenConfig.Orientation.PORTRAIT
    }

    return ScreenInfo(
        widthDp = configuration.screenWidthDp.toFloat(),
        heightDp = configuration.screenHeightDp.toFloat(),
        density = density.density,
        deviceType = deviceType,
        orientation = orientation,
        isLandscape = isLandscape,
        screenWidthPx = widthPx.toInt(),
        screenHeightPx = heightPx.toInt()
    )
}
