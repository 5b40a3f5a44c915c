/*
 * Wraps screen content in a full-size box with a background and a top-centred column, sizing that
 * column from ScreenAdapter values, the fixed design width or a caller's maximum. AdaptiveLayout
 * is the shared core, and DesignAdaptiveLayout nests it inside a StatusBarContainer with scrolling
 * forced on. FixedWidthLayout and CenteredLayout repeat its modifier chain with their own width
 * rule. ResponsiveLayout instead picks one content lambda by device type, and the two helpers turn
 * a design spacing into an adapted whole number.
 */
package com.qy.cui.base.adapter

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.qy.cui.base.adapter.ScreenConfig.DeviceType

/**
 * 自适应布局组件
 *
 * 内容宽度与水平边距由 ScreenAdapter 按设备提供，内容在顶部居中显示
 */

@Composable
fun AdaptiveLayout(
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.White,
    contentPadding: Int = 0,
    scrollable: Boolean = true,
    content: @Composable ColumnScope.() -> Unit
) {
    // Both values come from ScreenAdapter rather than parameters, so every AdaptiveLayout on a
    // device shares the same content width and outer margin.
    val contentMaxWidth = ScreenAdapter.contentMaxWidth
    val horizontalPadding = ScreenAdapter.horizontalPadding

    // TopCenter keeps the narrower column horizontally centred whenever the screen is wider than
    // the margins plus contentMaxWidth.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundColor),
        contentAlignment = Alignment.TopCenter
    ) {
        // 内容区域 - 根据设备类型调整布局
        val contentModifier = if (scrollable) {
            // verticalScroll sits before the contentPadding padding, so the padding scrolls along
            // with the content instead of staying fixed at the edges.
            Modifier
                .width(contentMaxWidth)
                .fillMaxHeight()
                .verticalScroll(rememberScrollState())
        } else {
            // Without scrolling, the column keeps the available height, so callers must fit their
            // content into it or scroll it themselves.
            Modifier
                .width(contentMaxWidth)
                .fillMaxHeight() // 确保占满剩余空间
        }

        // The centring padding sits outside the content width, so the usable width is
        // contentMaxWidth minus contentPadding on each side; for example, 360dp with 16dp
        // contentPadding leaves 328dp.
        Column(
            modifier = Modifier
                .padding(horizontal = horizontalPadding)
                .then(contentModifier)
                .padding(contentPadding.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            content()
        }
    }
}

/**
 * 响应式布局 - 根据设备类型调整内容
 */
@Composable
fun ResponsiveLayout(
    modifier: Modifier = Modifier,
    phoneContent: @Composable () -> Unit,
    tabletContent: (@Composable () -> Unit)? = null,
    desktopContent: (@Composable () -> Unit)? = null
) {
    val screenInfo = getScreenInfo()

    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        when (screenInfo.deviceType) {
            DeviceType.PHONE -> phoneContent()
            // invoke returns Unit, which is never null, so phoneContent runs only when
            // tabletContent is null; both lambdas never run together.
            DeviceType.TABLET -> tabletContent?.invoke() ?: phoneContent()
            // Foldables get the same choice as tablets.
            DeviceType.FOLDABLE -> tabletContent?.invoke() ?: phoneContent()
            // Desktop falls back in order: desktop, then tablet, then phone; for example, with
            // only phoneContent given, desktop shows the phone layout.
            DeviceType.DESKTOP -> desktopContent?.invoke()
                ?: tabletContent?.invoke()
                ?: phoneContent()
        }
    }
}

/**
 * Design 页面专用自适应布局
 * 带状态栏配置的可滚动自适应布局
 */
@Composable
fun DesignAdaptiveLayout(
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.White,
    statusBarConfig: StatusBarConfig = StatusBarPresets.LightWithDarkIcons,
    contentPadding: Int = 16,
    content: @Composable ColumnScope.() -> Unit
) {
    // The status bar config wraps the whole layout, and scrolling is always on here, with no
    // parameter to turn it off.
    StatusBarContainer(config = statusBarConfig) {
        AdaptiveLayout(
            modifier = modifier,
            backgroundColor = backgroundColor,
            contentPadding = contentPadding,
            scrollable = true,
            content = content
        )
    }
}

/**
 * 固定宽度布局 - 内容宽度固定为360dp
 * 适用于对设计一致性要求很高的场景
 */
@Composable
fun FixedWidthLayout(
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.White,
    contentPadding: Int = 16,
    content: @Composable ColumnScope.() -> Unit
) {
    val horizontalPadding = ScreenAdapter.horizontalPadding

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundColor),
        contentAlignment = Alignment.TopCenter
    ) {
        // Only the outer margin adapts here; the column width is always DESIGN_WIDTH_DP, so the
        // usable width is that value minus twice contentPadding, for example 16 gives
        // DESIGN_WIDTH_DP minus 32.
        Column(
            modifier = Modifier
                .padding(horizontal = horizontalPadding)
                .width(ScreenConfig.DESIGN_WIDTH_DP.dp) // 固定宽度
                .fillMaxHeight() // 确保占满剩余空间
                .verticalScroll(rememberScrollState())
                .padding(contentPadding.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            content()
        }
    }
}

/**
 * 中心对齐布局 - 内容居中显示
 */
@Composable
fun CenteredLayout(
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.White,
    maxWidth: Int = ScreenConfig.DESIGN_WIDTH_DP,
    contentPadding: Int = 16,
    content: @Composable ColumnScope.() -> Unit
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundColor),
        contentAlignment = Alignment.TopCenter
    ) {
        // widthIn only caps the width and ScreenAdapter adds no margin, so the column is never
        // wider than maxWidth but may be narrower on a small screen or with narrow content.
        Column(
            modifier = Modifier
                .widthIn(max = maxWidth.dp)
                .fillMaxHeight() // 确保占满剩余空间
                .verticalScroll(rememberScrollState())
                .padding(contentPadding.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            content()
        }
    }
}

/**
 * 获取适配后的间距
 */
@Composable
fun getAdaptivePadding(designPadding: Int): Int {
    // toInt drops the fractional part instead of rounding, so an adapted 16.8 becomes 16.
    return ScreenAdapter.adaptSizeInt(designPadding).value.toInt()
}

/**
 * 获取适配后的间距（Int版本）
 */
@Composable
fun getAdaptiveSpacing(designSpacing: Int): Int {
    // Delegates unchanged, so a padding and a spacing with the same design value always adapt to
    // the same integer.
    return getAdaptivePadding(designSpacing)
}
