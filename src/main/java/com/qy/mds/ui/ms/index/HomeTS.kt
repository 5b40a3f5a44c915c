/*
 * Renders the home tab: a banner pager of games, a horizontal strip of news cards and a vertical
 * list of guide cards, with "more" links to the full list tabs. Content gets a HomeScreenModel,
 * starts loadData once and wraps everything in a pull-to-refresh container whose loading flag
 * comes from the model's uiState. On success it shows HomeScreen, which reads the same model's
 * games, news and guides flows and draws nothing until all three hold data. Card taps push detail
 * screens onto the parent navigator. Section links instead switch the tab navigator's selected
 * tab. The game icon item routes to the game detail only for verified users.
 */
package com.qy.mds.ui.ms.index

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Gamepad
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.tab.LocalTabNavigator
import cafe.adriel.voyager.navigator.tab.Tab
import cafe.adriel.voyager.navigator.tab.TabOptions
import com.qy.cui.base.compose.RefreshableContainer
import com.qy.cui.base.compose.StateContent
import com.qy.cui.base.state.UIState
import com.qy.cui.common.NetImage
import com.qy.cui.common.NetImageRound
import com.qy.mds.models.db.DbGame
import com.qy.mds.models.db.DbNews
import com.qy.mds.ui.app.GlobalNav
import com.qy.mds.ui.ms.game.GameDetailScreen
import com.qy.mds.ui.ms.news.GuideListTS
import com.qy.mds.ui.ms.news.NewsDetailScreen
import com.qy.mds.ui.ms.news.NewsListTS
import com.qy.mds.ui.ms.user.RealNameVerificationScreen
import com.qy.mds.ui.theme.backgroundColor
import com.qy.mds.ui.theme.surfaceColor
import com.qy.mds.ui.theme.textPrimary
import com.qy.mds.ui.theme.textSecondary

/**
 * Tab singleton, so every composable here resolves screen models and navigators against this one
 * tab object.
 */
object HomeTS : Tab {
  override val options: TabOptions
    @Composable
    get() {
      // Remembered so the same TabOptions instance is returned on every read within a composition;
      // index 1u gives this tab's position among the tabs.
      return remember {
        TabOptions(
          index = 1u,
          title = "home",
        )
      }
    }

  /**
   * Owns loading and refresh. Only the success branch of StateContent reaches the actual home
   * layout.
   */
  @Composable
  override fun Content() {
    // Keyed by this tab and the model type, so HomeScreen gets this same instance from its own
    // rememberScreenModel call and sees the data loaded here.
    val model = rememberScreenModel { HomeScreenModel() }
    // Collection follows the lifecycle, so uiState stops updating while the host is below the
    // started state.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    // The spinner shows only while uiState equals UIState.Loading. A pull calls loadData directly,
    // while the error retry in StateContent goes through model::retry instead.
    RefreshableContainer(
      isRefreshing = UIState.Loading == uiState,
      onRefresh = model::loadData,
      modifier = Modifier.fillMaxSize()
    ) {
      StateContent(uiState, onRetry = model::retry, successContent = { HomeScreen() })
    }
    // Keyed on Unit, so loadData runs when Content enters composition and not again on
    // recomposition.
    LaunchedEffect(Unit) {
      model.loadData()
    }
  }

  /**
   * Reads the three lists and lays them out in one LazyColumn. Section order is banner, then news,
   * then guides.
   */
  @Composable
  fun HomeScreen() {
    val model = rememberScreenModel { HomeScreenModel() }
    val tabNav = LocalTabNavigator.current
    // The initial value is an empty list, so before the first emission the guard below fails and
    // nothing is drawn.
    val games by model.games.collectAsStateWithLifecycle(mutableListOf())
    val news by model.news.collectAsStateWithLifecycle(mutableListOf())
    val guides by model.guides.collectAsStateWithLifecycle(mutableListOf())
    val mainListState = rememberLazyListState()
    // Remembered here, outside the lazy item, so the news row keeps its scroll offset when its
    // item scrolls off and is disposed.
    val newsListState = rememberLazyListState()
    val gridState = rememberLazyListState()

    // All three lists must be non-empty. If any one is empty, this success screen renders nothing
    // at all.
    if (games.isNotEmpty() && news.isNotEmpty() && guides.isNotEmpty()) {
      // 主内容布局：使用 LazyColumn 统一管理所有内容
      LazyColumn(
        state = mainListState,
        modifier = Modifier
          .fillMaxSize()
          .background(backgroundColor),
      ) {
        // 顶部轮播图
        item {
          HomeBanner(games)
        }

        // 游戏资讯标题和列表
        item {
          Spacer(modifier = Modifier.height(16.dp))
          SectionHeader("游戏资讯") {
            // Changes the selected tab rather than pushing a screen, so the news list shows inside
            // the same tab host.
            tabNav.current = NewsListTS
          }
          LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            state = newsListState
              // 使用独立滚动状态
          ) {
            // Items are addressed by position with no key. A reordered list therefore reuses card
            // state by index.
            items(news.size) { index ->
              NewsCardItem(news = news[index])
            }
          }
        }

        // 游戏攻略标题和列表
        item {
          Spacer(modifier = Modifier.height(24.dp))
          SectionHeader("游戏攻略") {
            tabNav.current = GuideListTS
          }
          Column(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
          ) {
            // All guides are composed eagerly inside a single lazy item, each followed by a 10dp
            // gap. For example, 3 guides give indices 0, 1 and 2 and three gaps, including one
            // after the last card. The guard above ensures size is at least 1, so the range is
            // never reversed.
            for (i in 0..guides.size-1) {
              GuideCardItem(news = guides[i])
              Spacer(modifier = Modifier.height(10.dp))
            }
          }
        }
      }
    }
  }

  /**
   * Banner pager over the games list with page dots overlaid at the bottom.
   */
  @OptIn(ExperimentalFoundationApi::class)
  @Composable
  fun HomeBanner(games: List<DbGame>) {
    val nav = LocalNavigator.current?.parent
    // The page count is read through a lambda, so the pager tracks the current size of the games
    // list.
    val pagerState = rememberPagerState(
      pageCount = { games.size }
    )

    Box(
      modifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight(),
      contentAlignment = Alignment.TopStart,
    ) {
      // 使用 HorizontalPager 实现轮播图
      HorizontalPager(
        state = pagerState,
      ) { page ->
        Box(
          modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable { },
          contentAlignment = Alignment.Center
        ) {
          NetImageRound(
            games[page].bannerPic,
            Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth,
          )
        }
      }
      // Declared after the pager inside the Box, so the dots are drawn on top of the images.
      Row(
        modifier = Modifier
          .align(Alignment.BottomCenter)
          .padding(bottom = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
      ) {
        // Exactly three dots are drawn, whatever the page count. On page 1 the second dot is
        // opaque and the others are at half alpha. From page 3 onward no dot matches, so none is
        // highlighted.
        repeat(3) { index ->
          Box(
            modifier = Modifier
              .size(8.dp)
              .clip(CircleShape)
              .background(
                if (pagerState.currentPage == index) Color.White
                else Color.White.copy(alpha = 0.5f)
              )
          )
        }
      }
    }
  }

  /**
   * Title on the left and a tappable "more" label on the right, spread apart by SpaceBetween.
   */
  @Composable
  fun SectionHeader(title: String, onClickMore: () -> Unit) {
    Row(
      modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp, vertical = 8.dp),
      horizontalArrangement = Arrangement.SpaceBetween,
      verticalAlignment = Alignment.CenterVertically
    ) {
      Text(
        text = title,
        style = MaterialTheme.typography.titleLarge.copy(
          color = textPrimary,
          fontWeight = FontWeight.Bold
        )
      )

      // Only this label is clickable, not the whole header row.
      Text(
        text = "查看更多 >",
        modifier = Modifier.clickable { onClickMore() },
        style = MaterialTheme.typography.bodyMedium.copy(
          color = textSecondary
        )
      )
    }
  }

  /**
   * Fixed 160x120dp card. A tap opens the news detail on the parent navigator so the detail covers
   * the tab layout.
   */
  @Composable
  fun NewsCardItem(news: DbNews) {
    // Both lookups are null-safe. With no navigator or no parent, the click handler does nothing.
    val nav = LocalNavigator.current?.parent
    Card(
      onClick = {
        nav?.push(NewsDetailScreen(news.id))
      },
      modifier = Modifier
        .width(160.dp)
        .height(120.dp),
      shape = RoundedCornerShape(12.dp),
      colors = CardDefaults.cardColors(
        containerColor = surfaceColor
      ),
      elevation = CardDefaults.cardElevation(
        defaultElevation = 2.dp
      )
    ) {
      Column {
        // weight(1f) gives the image all of the 120dp left after the one-line title.
        Box(
          modifier = Modifier
            .fillMaxWidth()
            .weight(1f)
        ) {
          NetImage(news.imageUrl)
        }
        Text(
          text = news.title,
          style = MaterialTheme.typography.bodyMedium,
          maxLines = 1,
          modifier = Modifier.padding(8.dp)
        )
      }
    }
  }

  /**
   * Full-width 80dp row card for a guide, opening the same news detail screen as NewsCardItem.
   */
  @Composable
  fun GuideCardItem(news: DbNews) {
    val nav = LocalNavigator.current?.parent
    Card(
      onClick = {
        nav?.push(NewsDetailScreen(news.id))
      },
      modifier = Modifier
        .fillMaxWidth()
        .height(80.dp),
      shape = RoundedCornerShape(12.dp),
      colors = CardDefaults.cardColors(
        containerColor = surfaceColor
      ),
      elevation = CardDefaults.cardElevation(
        defaultElevation = 1.dp
      )
    ) {
      Row(
        verticalAlignment = Alignment.CenterVertically,// 上下居中
        horizontalArrangement = Arrangement.Start // 水平对齐起始位置
      ) {
        // 左侧图片
        Box(
          modifier = Modifier
            .size(80.dp)
        ) {
          // The image box is 80dp, the same as the card height, so the picture fills a square at
          // the start of the row.
          NetImage(news.imageUrl)
        }

        // 右侧文字内容
        Column(
          modifier = Modifier
            .padding(horizontal = 12.dp)
            .weight(1f), // 填充剩余空间
          verticalArrangement = Arrangement.Center // 文字内容居中
        ) {
          // 标题
          Text(
            text = news.title,
            style = MaterialTheme.typography.titleMedium,
            maxLines = 1
          )
          // Small gaps separate the title, publish time and read count lines.
          Spacer(modifier = Modifier.height(4.dp))
          // 发布时间
          Text(
            text = "发布时间 ：${news.fabuTimeStr()}",
            style = MaterialTheme.typography.bodySmall,
            color = textSecondary
          )
          Spacer(modifier = Modifier.height(2.dp))
          // 阅读人次
          Text(
            text = "阅读人次 ：${news.newReadCount()}",
            style = MaterialTheme.typography.bodySmall,
            color = textSecondary
          )
        }
      }
    }
  }

  /**
   * Game icon with its name below. The tap target depends on the current user's verification flag.
   */
  @Composable
  fun MiniGameIconItem(game: DbGame) {
    val nav = LocalNavigator.current?.parent
    Column(
      modifier = Modifier
        .clickable {
          // Only an exact true passes. A null user, or a flag that is null or false, sends the
          // user to real-name verification.
          if (GlobalNav.user.value?.isVerificate == true) {
            nav?.push(GameDetailScreen(game.id))
          } else {
            nav?.push(RealNameVerificationScreen())
          }
        },
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      // A 64dp rounded tile with a two-colour gradient behind the icon.
      Box(
        modifier = Modifier
          .size(64.dp)
          .clip(RoundedCornerShape(16.dp))
          .background(
            brush = Brush.linearGradient(
              colors = listOf(Color(0xFFFFCC80), Color(0xFFFFAB91))
            )
          ),
        contentAlignment = Alignment.Center
      ) {
        // Box stacks its children in order, so the network image below is drawn over this gamepad
        // icon and the gradient, with both centred.
        Icon(
          imageVector = Icons.Default.Gamepad,
          contentDescription = null,
          tint = Color.White
        )
        NetImageRound(game.gameicon)
      }
      Spacer(modifier = Modifier.height(8.dp))
      // Uses the default text colour and bodySmall with no line limit.
      Text(
        text = game.gamename,
        style = MaterialTheme.typography.bodySmall
      )
    }
  }
}
