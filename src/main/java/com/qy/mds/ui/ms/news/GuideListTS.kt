/*
 * Shows a pull-to-refresh tab that lists guide articles page by page, backed by a
 * GuideScreenModel. Content starts loadData, shows a refresh indicator while uiState is Loading,
 * and passes GuideListScreen to StateContent as its success content. GuideListScreen reads the
 * item, paging and prefetch flows and loads the first page once. As the user scrolls, it asks the
 * model to prefetch near the end and to load more at the bottom. Tapping a row opens a
 * NewsDetailScreen on the parent navigator.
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
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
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
import com.qy.cui.base.state.OnBottomReached
import com.qy.cui.base.state.OnPrefetchThreshold
import com.qy.cui.base.state.PrefetchConfig
import com.qy.cui.base.state.UIState
import com.qy.cui.base.state.getScrollProgress
import com.qy.cui.base.state.prefetchAwareLoadMoreItem
import com.qy.cui.common.CenterTitle
import com.qy.cui.theme.White
import com.qy.mds.ui.theme.backgroundColor
import com.qy.mds.ui.theme.primaryColor

/**
 * Declared as an object, so there is a single tab instance, and its screen models are cached under
 * that one screen.
 */
object GuideListTS  : Tab {

    @Composable
    override fun Content() {
        // rememberScreenModel keeps the model across recompositions and ties its lifetime to this
        // screen rather than to the composition.
        val screenModel = rememberScreenModel { GuideScreenModel() }
        // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so
        // the state is not updated in the background.
        val uiState by screenModel.uiState.collectAsStateWithLifecycle()

        // The same loadData call serves both pull-to-refresh and the first load, so the refresh
        // indicator stays on for as long as the model reports Loading.
        RefreshableContainer(
            isRefreshing = uiState == UIState.Loading,
            onRefresh = screenModel::loadData,
            modifier = Modifier.fillMaxSize()
        ) {
            StateContent(
                state = uiState,
                onRetry = screenModel::retry,
                successContent = {
                GuideListScreen()
            })


        }
        // Unit as the key runs this once each time Content enters composition, not on every
        // recomposition.
        LaunchedEffect(Unit) {
            screenModel.loadData()
        }
    }
    /**
     * Depends on the tab's screen model and is only called from Content's successContent lambda.
     */
    @Composable
    fun GuideListScreen(
    ) {
        // Voyager keys screen models by screen and model type, so this call within the same tab is
        // meant to reach the model created in Content instead of building a separate list.
        val screenModel = rememberScreenModel { GuideScreenModel() }

        val newsState by screenModel.items.collectAsStateWithLifecycle()
        val pageState by screenModel.pageUiState.collectAsStateWithLifecycle()
        val prefetchState by screenModel.prefetchState.collectAsStateWithLifecycle()
        // remember keeps one config instance for all recompositions. Its showLoadingWhilePrefetch
        // value also goes to the footer, so background prefetches show no footer indicator.
        val config = remember { PrefetchConfig(threshold = 5, true, showLoadingWhilePrefetch = false) }

        // A single list state drives the prefetch trigger, the bottom trigger, the progress bar
        // and the LazyColumn, so all four react to the same scroll position.
        val listState = rememberLazyListState()
        // A tab is hosted inside a tab navigator, so details are pushed on the parent to cover the
        // whole tab host. If there is no parent this is null, and taps do nothing.
        val navigator = LocalNavigator.current?.parent

        // ============ Pre-fetch without blocking UI ============
        listState.OnPrefetchThreshold(
            config = config,
            onThresholdReached = { screenModel.onPrefetchThresholdReached() }
        )

        // ============ Load More when reaching actual bottom ============
        listState.OnBottomReached(
            loadMore = { screenModel.loadMore() },
            threshold = 1
        )

         // Load initial items
         LaunchedEffect(Unit) {
             // Runs only after the success content is first composed, so paging starts once
             // loadData has finished.
             screenModel.loadInitial()
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
        CenterTitle(title = "游戏攻略")
        // Read on every recomposition, so the bar follows the scroll position.
        val progress = listState.getScrollProgress()
        LinearProgressIndicator(
            progress = { progress },
            modifier = Modifier
                .fillMaxWidth()
                .height(3.dp),
            color = MaterialTheme.colorScheme.primary
        )
        // Content
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState
            ) {
                // List items with dividers
                items(newsState.size) { index ->
                    val news = newsState[index]
                        ListItem(
                            headlineContent = { Text(news.title) },
                            modifier = Modifier.fillMaxWidth().clickable {
                    
                                // Only the article id is passed; NewsDetailScreen receives nothing
                                // else from this list.
                                navigator?.push(NewsDetailScreen(news.id))
            
                            },
                            supportingContent = { Text(news.fabuTimeStr()) },
                            leadingContent = {
                                Box(
                                    modifier = Modifier
                                        .size(40.dp)
                                        .clip(RoundedCornerShape(8.dp))
                                        .background(
                                            primaryColor.copy(alpha = 0.2f)
                                        ),
                                    contentAlignment = Alignment.Center
                                ) {
                                    // Shows a one-based position; for example, the item at index 0
                                    // shows "1".
                                    Text(
                                        text = "${index + 1}",
                                        color = primaryColor,
                                        fontWeight = FontWeight.Bold
                                    )
                                }
                            },
                            colors = ListItemDefaults.colors(

                                containerColor = backgroundColor
                            )
                        )

                    // Added after every row, including the last, just above the load-more footer.
                    HorizontalDivider(
                        Modifier.padding(horizontal = 16.dp),
                        thickness = 0.5.dp,
                        color = Color.LightGray
                    )
                }

                // LoadMore item with pre-fetch support
               prefetchAwareLoadMoreItem(
                    loadMoreState = pageState,
                    prefetchState = prefetchState,
                    animationType = LoadMoreAnimationType.DOTS,
                    noMoreText = "已经是全部内容了",
                    showPrefetchIndicator = config.showLoadingWhilePrefetch,
                    onRetry = { screenModel.retryLoadMore() }
                )
            }
        }
    }


    /**
     * The getter is composable, so remember is needed to avoid building a new TabOptions on each
     * recomposition.
     */
    override val options: TabOptions
        @Composable
        get() { 
            return remember {
                TabOptions(
                    index = 4u,
                    title = "guidelist"
                )
            }
             
        }
}
