/*
 * Turns the current screen info into content widths, side padding and scaled sizes, each computed
 * on read against the 360 dp design width. Every member calls getScreenInfo, which reads
 * composition locals, so all of them can be used only inside a composable. horizontalPadding
 * builds on contentMaxWidth, and adaptSizeInt delegates to adaptSize.
 */
package com.qy.cui.base.adapter

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object ScreenAdapter {

    /**
     * 根据屏幕宽度计算内容最大宽度
     */
    val contentMaxWidth: Dp
        @Composable
        get() {
            val screenInfo = getScreenInfo()
            // Only PHONE follows the real width, and every other type is fixed at DESIGN_WIDTH_DP,
            // so a 411 dp phone gets 411 dp while an 800 dp tablet gets 360 dp.
            return when (screenInfo.deviceType) {
                ScreenConfig.DeviceType.PHONE -> screenInfo.widthDp.dp
                ScreenConfig.DeviceType.TABLET -> ScreenConfig.DESIGN_WIDTH_DP.dp
                ScreenConfig.DeviceType.FOLDABLE -> ScreenConfig.DESIGN_WIDTH_DP.dp
                ScreenConfig.DeviceType.DESKTOP -> ScreenConfig.DESIGN_WIDTH_DP.dp
            }
        }

    /**
     * 根据屏幕宽度计算合适的组件宽度
     */
    val adaptiveWidth: Dp
        @Composable
        get() {
            val screenInfo = getScreenInfo()
            return when (screenInfo.deviceType) {
                ScreenConfig.DeviceType.PHONE -> {
                    // Caps phone width at the design width, so 320 dp stays 320 dp and 411 dp
                    // becomes 360 dp.
                    if (screenInfo.widthDp <= ScreenConfig.DESIGN_WIDTH_DP) {
                        screenInfo.widthDp.dp
                    } else {
                        ScreenConfig.DESIGN_WIDTH_DP.dp
                    }
                }
                ScreenConfig.DeviceType.TABLET -> ScreenConfig.DESIGN_WIDTH_DP.dp
                ScreenConfig.DeviceType.FOLDABLE -> ScreenConfig.DESIGN_WIDTH_DP.dp
                ScreenConfig.DeviceType.DESKTOP -> ScreenConfig.DESIGN_WIDTH_DP.dp
            }
        }

    /**
     * 按屏幕宽度相对设计稿宽度缩放尺寸
     */
    @Composable
    fun adaptSize(designSize: Float): Dp {
        // widthDp is a Float, so this is float division: at 411 dp the scale is about 1.142, which
        // turns a design size of 16 into about 18.3 dp.
        val scale = getScreenInfo().widthDp / ScreenConfig.DESIGN_WIDTH_DP
        return (designSize * scale).dp
    }

    /**
     * 按屏幕宽度相对设计稿宽度缩放 Int 尺寸
     */
    @Composable
    fun adaptSizeInt(designSize: Int): Dp {
        return adaptSize(designSize.toFloat())
    }

    /**
     * 根据屏幕宽度与内容最大宽度计算左右边距
     */
    val horizontalPadding: Dp
        @Composable
        get() {
            val screenInfo = getScreenInfo()
            val contentWidth = contentMaxWidth
            // Centers the content. On an 800 dp tablet, (800 - 360) / 2 gives 220 dp per side. On
            // a phone, contentMaxWidth equals the screen width, so the padding is 0.
            val padding = (screenInfo.widthDp.dp - contentWidth) / 2
            return maxOf(padding, 0.dp)
        }

    /**
     * 判断是否为大屏幕（平板/桌面）
     */
    @Composable
    fun isLargeScreen(): Boolean {
        val screenInfo = getScreenInfo()
        // PHONE and FOLDABLE both count as not large.
        return screenInfo.deviceType in listOf(
            ScreenConfig.DeviceType.TABLET,
            ScreenConfig.DeviceType.DESKTOP
        )
    }

    /**
     * 获取设备类型描述
     */
    @Composable
    fun getDeviceTypeDescription(): String {
        val screenInfo = getScreenInfo()
        return when (screenInfo.deviceType) {
            ScreenConfig.DeviceType.PHONE -> "Phone (${screenInfo.widthDp.toInt()}dp)"
            ScreenConfig.DeviceType.TABLET -> "Tablet (${screenInfo.widthDp.toInt()}dp)"
            ScreenConfig.DeviceType.FOLDABLE -> "Foldable (${screenInfo.widthDp.toInt()}dp)"
            ScreenConfig.DeviceType.DESKTOP -> "Desktop (${screenInfo.widthDp.toInt()}dp)"
        }
    }
}
