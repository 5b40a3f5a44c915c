/*
 * Holds one snapshot of screen size, density, type and orientation, as produced by getScreenInfo.
 */
package com.qy.cui.base.adapter

data class ScreenInfo(
    val widthDp: Float,
    val heightDp: Float,
    val density: Float,
    val deviceType: ScreenConfig.DeviceType,
    val orientation: ScreenConfig.Orientation,
    val isLandscape: Boolean,
    val screenWidthPx: Int,
    val screenHeightPx: Int
)
