/*
 * Adds infinite-scroll support to Compose lazy lists. Two LazyListState extensions read the list's
 * layout info: one reports whether the end of the list is reached, and one calls a load callback
 * when scrolling gets near the end. A LazyListScope extension appends a footer item that draws the
 * current PageEvent. That footer shows nothing for IDLE, a gray text for NOMORE, and for LOADING
 * one of four looping animations chosen by LoadMoreAnimationType, plus a label. The scroll helpers
 * and the footer share no state, so the caller must supply the page state that the footer shows.
 */
package com.qy.cui.base.state

import androidx.compose.animation.core.EaseInOutQuad
import androidx.compose.animation.core.EaseOutBounce
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * 判断 [androidx.compose.foundation.lazy.LazyListState] 是否已经滚动到列表末尾。
 *
 * 此扩展函数通过检查 LazyList 中最后一个可见项的索引，确定用户是否滚动到列表的末尾。
 * 它对于实现"滚动到底部"类操作（如加载更多、显示回到顶部按钮等）非常有用。
 *
 * **示例用法:**
 * ```kotlin
 * val listState = rememberLazyListState()
 * if (listState.isScrolledToEnd()) {
 * // 执行滚动到底部操作
 * }
 * ```
 *
 * @return 如果列表已滚动到末尾，则返回 `true`；否则返回 `false`。
 */
fun LazyListState.isScrolledToEnd(): Boolean {
    // Compares the index of the last item in the viewport, even a partly visible one, with the
    // last index. With 20 items, index 19 on screen gives true. For an empty list lastOrNull is
    // null, and null never equals -1, so the result is false.
    return layoutInfo.visibleItemsInfo.lastOrNull()?.index == layoutInfo.totalItemsCount - 1
}

/**
 * 监听 [androidx.compose.foundation.lazy.LazyListState] 的滚动动作，并在接近列表底部时执行回调。
 *
 * 这通常用于实现无限滚动（加载更多）功能。当用户滚动到距离列表末尾指定预加载距离内时，
 * `loadMore` 回调函数会被触发。接收者为用于观察滚动状态的 [androidx.compose.foundation.lazy.LazyListState]。
 *
 * @param loadMore 一个回调函数，当列表需要加载更多数据时被调用。
 * @param threshold 整数类型，指定提前多少项开始加载数据。默认值为 `3`。
 * 例如，如果 threshold 为 3，则当用户滚动到距离列表末尾还有3个或更少项时，就会触发 `loadMore`。
 */
@Composable
fun LazyListState.OnBottomReached(
    loadMore: () -> Unit,
    threshold: Int = 3 // 预加载距离
) {
    val state = this
    val currentLoadMore by rememberUpdatedState(loadMore)
    val currentThreshold by rememberUpdatedState(threshold)
    // The effect restarts only when the list state object changes; the running collector uses
    // the loadMore lambda and threshold of the latest recomposition.
    LaunchedEffect(state) {
        // An empty viewport maps to index 0. With no items and threshold 3, the test 0 >= 0 - 3
        // holds, so loadMore runs as soon as the effect starts. distinctUntilChanged makes the
        // callback run again only when the last visible index changes, not on every scroll frame
        // and not when items are appended behind an unchanged index.
        snapshotFlow { state.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0 }
            .distinctUntilChanged()
            .collect { lastIndex ->
                if (lastIndex >= state.layoutInfo.totalItemsCount - currentThreshold) {
                    // totalItemsCount is read when the index is collected, not when it was
                    // emitted. Example: with 20 items and threshold 3, the callback fires at last
                    // index 17, 18 and 19, once for each new index. The callback must therefore
                    // tolerate repeated calls while a load is already running.
                    currentLoadMore()
                }
            }
    }
}

/**
 * 在 [LazyListScope] 中添加一个加载更多项的 UI 元素。
 *
 * 此扩展函数用于根据当前页面状态 [state] 显示不同的 UI 元素，
 * 例如加载指示器或"没有更多数据"提示。
 *
 * @param state 当前页面状态事件，决定显示何种 UI。
 * @param animationType 加载动画类型，仅在 [state] 为 [PageEvent.LOADING] 时生效。默认为 [LoadMoreAnimationType.DOTS]。
 * @param errorMessage 传递给 [LoadMoreIndicator] 的错误信息文本。默认为 null。
 * @param onRetry 传递给 [LoadMoreIndicator] 的重试回调。默认为空操作。
 */
fun LazyListScope.loadMoreItem(
    state: PageEvent,
    animationType: LoadMoreAnimationType = LoadMoreAnimationType.DOTS,
    errorMessage: String? = null,
    onRetry: () -> Unit = {}
) {
    // Adds exactly one unkeyed item where this call appears in the lazy list builder, so it ends
    // the list only when called after the content items.
    item {
        LoadMoreIndicator(
            event = state,
            animationType = animationType,
            errorMessage = errorMessage,
            onRetry = onRetry
        )
    }
}

/**
 * 显示加载更多指示器的 Composable 函数。
 *
 * 根据传入的 `event` 不同，显示不同的加载状态文本或动画。
 *
 * @param event 当前页面状态，决定显示的内容（空闲、加载中、无更多）。
 * @param modifier 外部传入的 Modifier。
 * @param animationType 加载动画类型，仅在 `event` 为 `LOADING` 时有效。默认为 `LoadMoreAnimationType.DOTS`。
 * @param backgroundColor 背景颜色，默认为 Surface 颜色。
 * @param contentColor 内容（如文字、加载动画）的颜色，默认为 Primary 颜色。
 * @param errorMessage 错误信息文本，当前未在界面中显示。
 * @param onRetry 重试回调，当前未被调用。
 * @param noMoreText `NOMORE` 时显示的文字。
 */
@Composable
fun LoadMoreIndicator(
    event: PageEvent,
    modifier: Modifier = Modifier,
    animationType: LoadMoreAnimationType = LoadMoreAnimationType.DOTS,
    backgroundColor: Color = MaterialTheme.colorScheme.surface,
    contentColor: Color = MaterialTheme.colorScheme.primary,
    errorMessage: String? = null,
    onRetry: () -> Unit = {},
    noMoreText: String = "已加载全部内容"
) {
    // padding comes before background, so the 16dp ring around the content stays uncolored and
    // backgroundColor covers only the inner area.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp)
            .background(backgroundColor),
        contentAlignment = Alignment.Center
    ) {
        when (event) {
            // Nothing is drawn here, but the Box still fills the width and takes 32dp of height
            // from the 16dp padding on each side.
            PageEvent.IDLE -> {

            }

            PageEvent.LOADING -> {
                // Places the animation above the label, 8dp apart, and both use contentColor.
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // 根据加载动画类型选择动画组件
                    when (animationType) {
                        LoadMoreAnimationType.PULSE -> {
                            // The sizes passed here override the composables' own defaults. Pulse
                            // and spring default to 50 but are drawn at 40 here, matching the
                            // rotating indicator.
                            PulseLoadingAnimation(
                                size = 40,
                                color = contentColor
                            )
                        }

                        LoadMoreAnimationType.DOTS -> {
                            DotsLoadingAnimation(
                                dotSize = 8,
                                color = contentColor
                            )
                        }

                        LoadMoreAnimationType.ROTATING -> {
                            RotatingLoadingAnimation(
                                size = 40,
                                color = contentColor
                            )
                        }

                        LoadMoreAnimationType.SPRING -> {
                            SpringLoadingAnimation(
                                size = 40,
                                color = contentColor
                            )
                        }
                    }

                    // The loading label is fixed text, unlike noMoreText, which the caller can
                    // replace.
                    Text(
                        text = "加载中...",
                        color = contentColor,
                        style = TextStyle(
                            fontSize = 14.sp
                        )
                    )
                }
            }

            PageEvent.NOMORE -> {
                // Uses a fixed gray and a smaller 12sp font instead of contentColor, so the NOMORE
                // state ignores any color passed in.
                Text(
                    text = noMoreText,
                    color = Color.Gray,
                    style = TextStyle(
                        fontSize = 12.sp
                    )
                )
            }
        }
    }
}

/**
 * 脉冲加载动画组件
 *
 * 提供一个具有脉冲效果的自定义加载动画，适用于各种加载状态的展示。
 *
 * ### 功能特点：
 * - 创建一个缩放和渐变效果的圆形加载动画
 * - 可自定义动画大小和颜色
 * - 动画效果平滑流畅
 *
 * @param modifier 应用于动画容器的修饰符，用于自定义布局和外观
 * @param size 动画元素的直径大小，默认为 50dp
 * @param color 动画元素的颜色，默认使用主题主色调
 */
@Composable
fun PulseLoadingAnimation(
    modifier: Modifier = Modifier,
    size: Int = 50,
    color: Color = MaterialTheme.colorScheme.primary
) {
    // 创建无限循环的动画转换
    val infiniteTransition = rememberInfiniteTransition("pulse")

    // 缩放动画：从0.8到1.2再回到0.8，形成呼吸效果
    val scale by infiniteTransition.animateFloat(
        initialValue = 0.8f,
        targetValue = 1.2f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1000, easing = EaseInOutQuad),
            repeatMode = RepeatMode.Reverse
        ),
        label = "scale"
    )

    // 透明度动画：从1.0到0.3再回到1.0，创建渐隐渐现效果
    val alpha by infiniteTransition.animateFloat(
        initialValue = 1f,
        targetValue = 0.3f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1000, easing = EaseInOutQuad),
            repeatMode = RepeatMode.Reverse
        ),
        label = "alpha"
    )

    // scale is applied after size, so layout keeps size.dp while the drawing grows up to 1.2x. At
    // size 40 the circle reaches 48dp and spills 4dp past its bounds on each side. Scale and alpha
    // share duration, easing and repeat mode, so the circle is largest exactly when it is
    // faintest, and one full pulse takes 2000ms.
    Box(
        modifier = modifier
            .size(size.dp)
            .scale(scale)
            .alpha(alpha)
            .background(color, CircleShape)
    )
}

/**
 * 点阵加载动画组件
 *
 * 提供一个三个点依次闪烁的加载动画，常用于表示"正在加载"状态。
 *
 * ### 功能特点：
 * - 显示水平排列的三个圆点
 * - 每个圆点按顺序闪烁，创建流动效果
 * - 可自定义点的大小、颜色和动画持续时间
 *
 * @param modifier 应用于动画容器的修饰符
 * @param dotSize 每个点的直径大小，默认为 8dp
 * @param color 点的颜色，默认使用主题主色调
 * @param animationDuration 单个点动画的持续时间(毫秒)，默认为 800ms
 */
@Composable
fun DotsLoadingAnimation(
    modifier: Modifier = Modifier,
    dotSize: Int = 8,
    color: Color = MaterialTheme.colorScheme.primary,
    animationDuration: Int = 800
) {
    // 创建无限循环的动画转换
    val infiniteTransition = rememberInfiniteTransition("dots")

    // 定义每个点的动画规范
    val animationSpec = infiniteRepeatable<Float>(
        animation = tween(animationDuration),
        repeatMode = RepeatMode.Reverse
    )

    // 为三个点创建延迟不同的闪烁动画
    val dot1 by infiniteTransition.animateFloat(0.3f, 1f, animationSpec, "dot1")
    // The delay is part of each tween iteration, so the dots do not keep a fixed phase. dot1
    // changes direction every 800ms, dot2 every 950ms and dot3 every 1100ms, and each holds its
    // current value during its delay.
    val dot2 by infiniteTransition.animateFloat(
        0.3f,
        1f,
        infiniteRepeatable(
            animation = tween(durationMillis = animationDuration, delayMillis = 150),
            repeatMode = RepeatMode.Reverse
        ),
        "dot2"
    )
    // A 300ms delay, twice dot2's, makes dot3 start last when all three begin together.
    val dot3 by infiniteTransition.animateFloat(
        0.3f,
        1f,
        infiniteRepeatable(
            animation = tween(durationMillis = animationDuration, delayMillis = 300),
            repeatMode = RepeatMode.Reverse
        ),
        "dot3"
    )

    // modifier goes only to the container, and each dot builds a fresh Modifier, so callers cannot
    // resize individual dots through it.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 每个圆点具有不同的 alpha 值以实现闪烁效果
        Box(
            modifier = Modifier
                .size(dotSize.dp)
                .alpha(dot1)
                .background(color, CircleShape)
        )
        // Gaps are fixed at 8dp whatever dotSize is, so the row is 3 × dotSize + 16dp wide, which
        // is 40dp at the default of 8.
        Spacer(Modifier.width(8.dp))
        Box(
            modifier = Modifier
                .size(dotSize.dp)
                .alpha(dot2)
                .background(color, CircleShape)
        )
        Spacer(Modifier.width(8.dp))
        Box(
            modifier = Modifier
                .size(dotSize.dp)
                .alpha(dot3)
                .background(color, CircleShape)
        )
    }
}

/**
 * 旋转加载动画组件
 *
 * 基于 Material Design 的 CircularProgressIndicator，添加了旋转效果。
 *
 * ### 功能特点：
 * - 在标准循环进度指示器基础上添加持续旋转动画
 * - 提供更生动的加载视觉效果
 * - 可自定义大小和颜色
 *
 * @param modifier 应用于动画容器的修饰符
 * @param size 动画的总体大小 (直径)，默认为 40dp
 * @param color 指示器的颜色，默认使用主题主色调
 */
@Composable
fun RotatingLoadingAnimation(
    modifier: Modifier = Modifier,
    size: Int = 40,
    color: Color = MaterialTheme.colorScheme.primary
) {
    // 创建无限循环的旋转动画
    val infiniteTransition = rememberInfiniteTransition("rotating")

    // 创建 0 到 360 度的旋转角度动画
    val rotation by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1500, easing = LinearEasing)
        ),
        label = "rotation"
    )

    // Without a progress value, CircularProgressIndicator is the indeterminate form, which already
    // animates its arc. The rotate modifier adds a second full turn every 1500ms. Restart mode
    // jumps from 360 back to 0, the same angle, so the loop shows no seam.
    CircularProgressIndicator(
        modifier = modifier
            .size(size.dp)
            .rotate(rotation),
        color = color,
        strokeWidth = 3.dp
    )
}

/**
 * 弹性加载动画组件
 *
 * 提供一个具有弹性收缩效果的加载动画，视觉上更加活泼有趣。
 *
 * ### 功能特点：
 * - 创建一个带有弹性效果的收缩动画
 * - 动画自带反弹效果，增加视觉趣味性
 * - 可自定义大小和颜色
 *
 * @param modifier 应用于动画容器的修饰符
 * @param size 动画元素的初始直径大小，默认为 50dp
 * @param color 动画元素的颜色，默认使用主题主色调
 */
@Composable
fun SpringLoadingAnimation(
    modifier: Modifier = Modifier,
    size: Int = 50,
    color: Color = MaterialTheme.colorScheme.primary
) {
    // 创建无限循环的动画
    val infiniteTransition = rememberInfiniteTransition("spring")

    // 缩放动画：使用 EaseOutBounce 缓动函数创建弹性效果
    val scale by infiniteTransition.animateFloat(
        initialValue = 0.5f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 600, easing = EaseOutBounce),
            repeatMode = RepeatMode.Reverse
        ),
        label = "scale"
    )

    // Scale acts only at draw time, so layout stays size.dp while the circle shrinks to half size,
    // from 40dp down to 20dp at size 40. In Reverse mode the bounce played near full size on the
    // way up is replayed first on the way down, giving a 1200ms cycle.
    Box(
        modifier = modifier
            .size(size.dp)
            .scale(scale)
            .background(color, CircleShape)
    )
}
