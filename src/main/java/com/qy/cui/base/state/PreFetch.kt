/*
 * Tracks how close a LazyListState's scroll position is to the end of the list, to trigger
 * prefetching and report scroll progress, and adds a load-more footer item. calculateDistanceToEnd
 * feeds OnPrefetchThreshold, which watches it through snapshotFlow and calls back whenever a new
 * distance is at or below the configured threshold. prefetchAwareLoadMoreItem chooses between a
 * faded prefetch spinner and the regular load-more state.
 */
package com.qy.cui.base.state

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * 计算距离列表末尾的项目数
 */
fun LazyListState.calculateDistanceToEnd(): Int {
    val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull()
    return if (lastVisibleItem != null) {
        // Example: with 20 items and last visible index 14, 20 - 14 - 1 = 5 items remain after it.
        layoutInfo.totalItemsCount - lastVisibleItem.index - 1
    } else {
        // An empty or not-yet-laid-out list can never reach the threshold.
        Int.MAX_VALUE  // 无可见项时返回最大距离
    }
}

/**
 * 在滚动达到预取阈值时触发回调
 */
@Composable
fun LazyListState.OnPrefetchThreshold(
    config: PrefetchConfig,
    onThresholdReached: () -> Unit
) {
    // A disabled config starts no collector at all; enabling it later adds the effect on the next
    // recomposition.
    if (!config.enabled) return
    val currentConfig by rememberUpdatedState(config)
    val currentOnThresholdReached by rememberUpdatedState(onThresholdReached)

    // Keyed on the list state only, so recomposition does not restart collection; the collector
    // reads the latest config and callback.
    LaunchedEffect(this) {
        // Because only distinct distances pass, the callback fires once per new value at or below
        // the threshold (5, then 4, and so on), not once per frame.
        snapshotFlow { calculateDistanceToEnd() }
            .distinctUntilChanged()
            .collect { distanceToEnd ->
                if (distanceToEnd <= currentConfig.threshold) {
                    currentOnThresholdReached()
                }
            }
    }
}

/**
 * 获取滚动进度（0-1）
 */
fun LazyListState.getScrollProgress(): Float {
    val layoutInfo = layoutInfo
    if (layoutInfo.visibleItemsInfo.isEmpty()) return 0f

    val totalItems = layoutInfo.totalItemsCount
    // Example: last visible index 9 of 40 items gives 10 / 40 = 0.25.
    val lastVisibleIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0

    return if (totalItems > 0) {
        // The last item gives n/n = 1.
        (lastVisibleIndex + 1).toFloat() / totalItems
    } else {
        0f
    }
}

/**
 * 加载指示器，带有预取状态
 */
fun LazyListScope.prefetchAwareLoadMoreItem(
    loadMoreState: PageUiState,
    prefetchState: PageUiState,
    animationType: LoadMoreAnimationType = LoadMoreAnimationType.DOTS,
    errorMessage: String? = null,
    showPrefetchIndicator: Boolean = false,
    onRetry: () -> Unit = {},
    noMoreText: String = "已加载全部内容"
) {
    // Error text and retry reach only the regular branch; the prefetch branch always shows
    // LOADING.
    item {
        // 如果正在预取且需要显示指示器，则显示预取状态
        if (showPrefetchIndicator && prefetchState.pageEvent == PageEvent.LOADING) {
            // 预取时显示更轻微的指示器
            LoadMoreIndicator(
                event = PageEvent.LOADING,
                modifier = Modifier.alpha(0.5f),
                animationType = animationType
            )
        } else {
            // 正常加载更多指示器
            LoadMoreIndicator(
                event = loadMoreState.pageEvent,
                errorMessage = errorMessage,
                onRetry = onRetry,
                animationType = animationType,
                noMoreText = noMoreText
            )
        }
    }
}
