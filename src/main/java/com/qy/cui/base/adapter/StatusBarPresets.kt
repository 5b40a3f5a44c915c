/*
 * Holds ready-made StatusBarConfig values that pair a background color with dark or light icons,
 * so callers can pass a shared preset instead of building a config each time.
 */
package com.qy.cui.base.adapter

import androidx.compose.ui.graphics.Color
import com.qy.cui.theme.C3

/**
 * 常用状态栏配置预设
 */
object StatusBarPresets {
    /**
     * Solid white background with dark icons, so the icons stay visible on the light bar.
     */
    val LightWithDarkIcons = StatusBarConfig(
        isVisible = true,
        backgroundColor = Color.White,
        isDarkIcons = true,
        useSolidBackground = true
    )

    val DarkWithLightIcons = StatusBarConfig(
        isVisible = true,
        backgroundColor = C3,
        isDarkIcons = false,
        useSolidBackground = true
    )

    /**
     * Transparent presets set useSolidBackground to false, letting content behind the bar show
     * through.
     */
    val TransparentWithDarkIcons = StatusBarConfig(
        isVisible = true,
        backgroundColor = Color.Transparent,
        isDarkIcons = true,
        useSolidBackground = false
    )

    val TransparentWithLightIcons = StatusBarConfig(
        isVisible = true,
        backgroundColor = Color.Transparent,
        isDarkIcons = false,
        useSolidBackground = false
    )

    /**
     * Only visibility is set; every other field keeps StatusBarConfig's defaults.
     */
    val Hidden = StatusBarConfig(
        isVisible = false
    )

    val OrangeWithLightIcons = StatusBarConfig(
        isVisible = true,
        backgroundColor = Color(0xFFFF8C42),
        isDarkIcons = false,
        useSolidBackground = true
    )

    val BeigeLightWithDarkIcons = StatusBarConfig(
        isVisible = true,
        backgroundColor = Color(0xFFFFF5E8),
        isDarkIcons = true,
        useSolidBackground = true
    )
}
