package com.qy.cui.base.adapter

/**
 * densityDpi holds the density scale factor, not a dpi count.
 */
data class ScreenInfo(
    val widthDp: Float,
    val heightDp: Float,
    val densityDpi: Float,
    val deviceType: ScreenConfig.DeviceType,
    val orientation: ScreenConfig.Orientation,
    val isLandscape: Boolean,
    val screenWidthPx: Int,
    val screenHeightPx: Int
)
