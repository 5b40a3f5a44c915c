/*
 * Shows a tab with a paged list of games backed by GameListScreenModel. Content drives the outer
 * load through uiState, offers pull-to-refresh and retry, and hands the success case to
 * GameListSlots.gameListScreenLambda. GameListScreen reads the model's items, page state and
 * prefetch state, and asks the model for more data as the list nears its end. Each game is drawn
 * as an icon, name, summary and banner; tapping one opens its detail screen for a verified user
 * and the real-name verification screen otherwise.
 */
package com.qy.mds.ui.ms.game

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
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
import com.qy.cui.common.NetImageRound
import com.qy.cui.theme.White
import com.qy.cui.theme.C2
import com.qy.cui.theme.C6
import com.qy.mds.ui.app.GlobalNav
import com.qy.mds.ui.ms.user.RealNameVerificationScreen

import androidx.compose.runtime.LaunchedEffect

object GameListTS : Tab {
    /**
     * Deserialization resolves to this one tab object.
     */
    private fun readResolve(): Any = GameListTS

    /**
     * The options are remembered, so one TabOptions with index 2u is built once and reused across
     * recompositions.
     */
    override val options: TabOptions
        @Composable
        get() {
            return remember {
                TabOptions(
                    index = 2u,
                    title = "gamelist"
                )
            }
        }

    @Composable
    override fun Content() {
        // The model is keyed to this tab and the model type, so Voyager keeps the same instance
        // across recompositions.
        val screenModel = rememberScreenModel<GameListScreenModel> { GameListScreenModel() }
        val state by screenModel.uiState.collectAsStateWithLifecycle()

        // The refresh spinner shows only while uiState equals UIState.Loading. Pulling to refresh
        // calls loadData, the same call the first launch makes.
        RefreshableContainer(
            isRefreshing = state == UIState.Loading,
            onRefresh = { screenModel.loadData() }, modifier = Modifier.fillMaxSize()
        ) {
            // StateContent chooses what to show from state. A failed load offers retry through the
            // model, and the success case renders the shared lambda from GameListSlots.
            StateContent(
                state = state,
                onRetry = { screenModel.retry() },
                successContent = GameListSlots.gameListScreenLambda
            )
        }
        // Keyed on Unit, so the initial load runs once when Content enters composition, not on
        // every recomposition.
        LaunchedEffect(Unit) {
            screenModel.loadData()
        }

    }

    @Composable
    fun GameListScreen() {
        // The parent of the current navigator is used so detail and verification screens are
        // pushed above the tab host. If there is no parent, the pushes below are skipped and taps
        // do nothing.
        val navigator = LocalNavigator.current?.parent
        // This call has the same receiver and model type as the one in Content, so
        // rememberScreenModel returns the model already cached for this tab instead of creating a
        // second one.
        val model = rememberScreenModel<GameListScreenModel> { GameListScreenModel() }
        val items by model.items.collectAsStateWithLifecycle()
        val pageUiState by model.pageUiState.collectAsStateWithLifecycle()
        val prefetchState by model.prefetchState.collectAsStateWithLifecycle()

        // Remembered so the thresholds stay stable. Because showLoadingWhilePrefetch is false and
        // is also passed to the load-more footer, background prefetching shows no indicator.
        val prefetchConfig = remember {
            PrefetchConfig(
                threshold = 5,  // 提前5项预取
                enabled = true,
                showLoadingWhilePrefetch = false
            )
        }

        // 初始化列表状态
        val scrollState = rememberLazyListState()

        // Calls the model's prefetch once scrolling comes within the configured 5 items of the
        // end, before the bottom-reached load fires.
        scrollState.OnPrefetchThreshold(
            config = prefetchConfig,
            onThresholdReached = {
                model.onPrefetchThresholdReached()
            }
        )

        // This is a separate trigger from prefetch. It calls loadMore when the list reaches its
        // bottom.
        scrollState.OnBottomReached(
            loadMore = { model.loadMore() },
            1
        )

        // loadInitial requests the list's first page once per entry into composition.
        LaunchedEffect(key1 = Unit) {
            model.loadInitial()
        }

        Column(
            Modifier.fillMaxSize()
                .background(White), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {

            CenterTitle(title = "热门小游戏")
            // The value is read during composition and passed through a lambda, so the 3 dp bar
            // follows how far the list has scrolled.
            val scrollProgress = scrollState.getScrollProgress()

            LinearProgressIndicator(
                progress = { scrollProgress },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(3.dp),
                color = MaterialTheme.colorScheme.primary
            )

            // The list shares scrollState with the prefetch, bottom-reached and progress hooks
            // above, so all three observe the same scroll position.
            LazyColumn(Modifier.fillMaxSize(), scrollState) {
                items(items.size) { index ->
                    val g = items[index]
                    Column(
                        Modifier.fillMaxWidth().wrapContentHeight().clickable {
                            val user = GlobalNav.user.value
                            // Only an explicit true passes. A null user, or a null or false flag,
                            // routes to verification.
                            if (user?.isVerificate == true) {
//                                已通过
                                navigator?.push(GameDetailScreen(g.id))
                            } else {
                                navigator?.push(RealNameVerificationScreen())

                            }
                        }, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
                    ) {
                        Spacer(Modifier.size(6.dp))
                        // The 64 dp row height matches the 64 dp icon, so the text column is
                        // centred against the icon.
                        Row(
                            Modifier.fillMaxWidth().height(64.dp).padding(horizontal = 10.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            NetImageRound(g.gameicon, Modifier.size(64.dp))
                            Column(
                                Modifier.fillMaxSize().padding(start = 10.dp),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.Start
                            ) {
                                Text(
                                    g.gamename, fontSize = 15.sp, fontWeight = FontWeight.Bold, color = C2, maxLines = 1
                                )
                                Spacer(Modifier.size(4.dp))
                                // Setting both minLines and maxLines to 2 keeps every summary two
                                // lines tall, so rows have equal height whatever the text length.
                                Text(
                                    g.gameSummary, fontSize = 12.sp, maxLines = 2, minLines = 2, lineHeight = 13.sp, color = C6
                                )
                            }
                        }
                        Spacer(Modifier.size(6.dp))
                        // FillWidth scales the banner to the padded row width, and its height
                        // follows the image's proportions.
                        NetImageRound(
                            g.bannerPic,
                            Modifier.padding(horizontal = 12.dp).fillMaxWidth(),
                            contentScale = ContentScale.FillWidth
                        )

                        Spacer(Modifier.size(10.dp))
                    }
                }

                // 预取感知的 LoadMore Item
                prefetchAwareLoadMoreItem(
                    loadMoreState = pageUiState,
                    prefetchState = prefetchState,
                    animationType = LoadMoreAnimationType.DOTS,
                    noMoreText = "已经是全部内容了",
                    showPrefetchIndicator = prefetchConfig.showLoadingWhilePrefetch,
                    onRetry = { model.retryLoadMore() }
                )
            }
        }
    }


}
