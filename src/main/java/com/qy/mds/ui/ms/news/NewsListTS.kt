/*
 * Shows a tab with a pull-to-refresh list of game news backed by NewsScreenModel. Content starts
 * the outer load and maps uiState to a loading, error or success view; the success view is
 * NewsListScreen. NewsListScreen reads the paged items, the load-more state and the prefetch state
 * from the model. It asks for more data when the scroll passes a prefetch threshold or reaches the
 * bottom, and each row opens NewsDetailScreen on the parent navigator.
 */
package com.qy.mds.ui.ms.news

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.tab.Tab
import cafe.adriel.voyager.navigator.tab.TabOptions
import com.qy.cui.base.compose.RefreshableContainer
import com.qy.cui.base.compose.StateContent
import com.qy.cui.base.state.LoadMoreAnimationType
import com.qy.cui.base.state.PrefetchConfig
import com.qy.cui.base.state.UIState
import com.qy.cui.base.state.prefetchAwareLoadMoreItem
import com.qy.cui.base.state.OnBottomReached
import com.qy.cui.base.state.OnPrefetchThreshold
import com.qy.cui.base.state.getScrollProgress
import com.qy.cui.common.CenterTitle
import com.qy.cui.theme.White
import com.qy.mds.ui.theme.backgroundColor
import com.qy.mds.ui.theme.primaryColor

object NewsListTS:Tab {
    @Composable
    override fun Content() {
        val viewModel = rememberScreenModel { NewsScreenModel() }
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()
        // Only the Loading state counts as refreshing, so the indicator shows for both the
        // automatic load on open and a manual pull.
        val isRefreshing = uiState == UIState.Loading

        RefreshableContainer(isRefreshing, onRefresh = {
            viewModel.loadData()
        }, Modifier.fillMaxSize()) {
            // NewsListScreen is composed only in the success state, so its own initial load and
            // paging listeners start after the outer load succeeds.
            StateContent(uiState, onRetry = { viewModel.retry()}, successContent = { NewsListScreen() })
        }

        //页面打开自动刷新
        LaunchedEffect(Unit) { viewModel.loadData() }
    }


    @Composable
    fun NewsListScreen() {
        // Both calls use Voyager's default key inside the same tab, so they share the
        // NewsScreenModel created in Content.
        val viewModel = rememberScreenModel { NewsScreenModel() }
        val pagingItems = viewModel.items.collectAsStateWithLifecycle()
        val uiState by viewModel.pageUiState.collectAsStateWithLifecycle()
        val prefetchState by viewModel.prefetchState.collectAsStateWithLifecycle()
        // This is remembered so the same config survives recomposition. Its
        // showLoadingWhilePrefetch value of false is also passed to the footer, which keeps the
        // prefetch indicator hidden.
        val config = remember { PrefetchConfig(5, true, showLoadingWhilePrefetch = false) }
        val listState = rememberLazyListState()
        // Detail screens are pushed on the parent navigator, not on the tab navigator. If there is
        // no parent, the value is null and a row click does nothing.
        val navigator = LocalNavigator.current?.parent

        // 1. 监听预加载
        listState.OnPrefetchThreshold(
            config = config,
            onThresholdReached = remember(viewModel) { { viewModel.onPrefetchThresholdReached() } },
        )
        // 2. 监听触底
        listState.OnBottomReached({ viewModel.loadMore() }, 1)
        // 3. 初始加载
        LaunchedEffect(Unit) { viewModel.loadInitial() }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(color = White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            CenterTitle("游戏资讯")

            // Progress is read during composition, so the bar redraws as the list scrolls.
            val progress = listState.getScrollProgress()
            LinearProgressIndicator(
                progress = { progress }, modifier = Modifier.fillMaxWidth().height(3.dp),
                color = MaterialTheme.colorScheme.primary,
            )
            // Paging listeners and the progress bar above all use listState, so it must stay the
            // state passed to this LazyColumn.
            LazyColumn(modifier = Modifier.fillMaxSize(), state = listState) {
                // The row count comes from the current items snapshot. When the model emits a
                // longer list, the rows recompose and the footer moves down.
                items(pagingItems.value.size) { index ->
                    val item = pagingItems.value[index]
                    // The click lambda is keyed on navigator and item, so it is rebuilt only when
                    // either changes.
                    val handleClick: () -> Unit = remember(navigator, item) {
                        {
                            navigator?.push(NewsDetailScreen(item.id))
                        }
                    }
                    ListItem(modifier = Modifier.fillMaxWidth()
                        .clickable(onClick = handleClick),
                        colors = ListItemDefaults.colors(containerColor = backgroundColor),
                        headlineContent = { Text(text = item.title) },
                        supportingContent = { Text(item.fabuTimeStr()) },
                        leadingContent = {
                            Box(
                                modifier = Modifier.size(40.dp).clip(RoundedCornerShape(8.dp))
                                    .background(primaryColor.copy(alpha = 0.2f)),
                                contentAlignment = Alignment.Center
                            ) {
                                // Badges count from 1, so the row at index 0 shows "1". They
                                // follow list position, not any item field.
                                Text(
                                    "${index + 1}", color = primaryColor,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                    )
                    // A divider is drawn after every row, including the last one before the
                    // footer.
                    HorizontalDivider(
                        thickness = 0.5.dp,
                        color = Color.LightGray,
                        modifier = Modifier.padding(horizontal = 16.dp)
                    )
                }
                // 底部状态
                prefetchAwareLoadMoreItem(
                    loadMoreState = uiState,
                    prefetchState = prefetchState,
                    animationType = LoadMoreAnimationType.DOTS,
                    noMoreText = "已经是全部内容了",
                    showPrefetchIndicator = config.showLoadingWhilePrefetch,
                    onRetry = { viewModel.retryLoadMore() }
                )
            }
        }
    }

    /**
     * Options are remembered once. Index 3u sets where this tab sits among the other tabs.
     */
    override val options: TabOptions
        @Composable
        get() = remember {
            TabOptions(
                index = 3u,
                title = "newslist",
            )
        }

}
