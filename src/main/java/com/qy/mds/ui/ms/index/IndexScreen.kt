/*
 * Hosts the app's main screen: a tab navigator that opens on HomeTS, shows the selected tab's
 * content above a bottom navigation bar, and intercepts system back so that closing the activity
 * needs a double press. The back handler keeps its timestamp in remembered state across presses.
 * The navigation bar reads and sets the navigator's current tab directly.
 */
package com.qy.mds.ui.ms.index

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.ui.Modifier
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.tab.CurrentTab
import cafe.adriel.voyager.navigator.tab.TabNavigator
import com.hjq.toast.Toaster
import com.qy.mds.ui.ms.game.GameListTS
import com.qy.mds.ui.ms.news.GuideListTS
import com.qy.mds.ui.ms.news.NewsListTS

class IndexScreen : Screen {
  @Composable
  override fun Content() {
    // This holds the time of the last back press that did not exit. It starts at 0, so the first
    // press always falls outside the window.
    val lastActionTime = remember { mutableLongStateOf(0L) }
    val activity: Activity? = LocalActivity.current
    // Exit only when back is pressed twice within 800 ms
    BackHandler(true) {
      val currentTimeMillis = System.currentTimeMillis()
      // For example, presses at 10,000 and 10,600 differ by 600, which is at most 800, so the
      // second press finishes the activity; a gap of 900 only resets the timestamp.
      if (currentTimeMillis - lastActionTime.longValue <= 800) {
        // When there is no Activity, LocalActivity gives null and the press does nothing.
        activity?.finish()
      } else {
        lastActionTime.longValue = currentTimeMillis
        Toaster.show("快速连续操作两次即可退出。")
      }
    }
    // Opens on HomeTS; CurrentTab draws whichever tab is currently selected, above the tab bar.
    TabNavigator(
      HomeTS
    ) { tabNavigator ->
      Column(Modifier.fillMaxSize()) {
        // weight(1f) gives the tab content all the height the bar does not use, which keeps the
        // bar pinned at the bottom.
        Box(Modifier.weight(1f)) {
          CurrentTab()
        }
        // One item per tab in TabOptions index order, labelled with the tab's title.
        NavigationBar {
          // The order of this list sets the order of the bar's items, and an item is selected when
          // its tab equals the navigator's current tab.
          listOf(HomeTS, GameListTS, NewsListTS, GuideListTS, MeTS).forEach { tab ->
            val options = tab.options
            // The icon slot stays empty when the tab's options supply no icon.
            NavigationBarItem(
              selected = tabNavigator.current == tab,
              onClick = { tabNavigator.current = tab },
              icon = { options.icon?.let { Icon(it, contentDescription = null) } },
              label = { Text(options.title) }
            )
          }
        }
      }
    }
  }


}
