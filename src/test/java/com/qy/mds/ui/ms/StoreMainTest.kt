/*
 * Exercises StoreMainActivity's tabs, home page, news and guide lists, detail pages and game pages
 * through Compose test APIs, against the seeded database and BackendRule's server. Each test
 * starts with launch, which waits for the home page, then taps the tab labels and polls
 * compose.texts until the expected text appears. Expected content comes from the same raw seed
 * files: seeds turns them into DbNews sorted newest first, as the lists hold them, and raw yields
 * the game JSON. The signed-in user lives in GlobalNav and is set through setUser, and the
 * scenario is closed after every test.
 */
package com.qy.mds.ui.ms

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsProperties.HorizontalScrollAxisRange
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsMatcher.Companion.keyIsDefined
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import androidx.test.core.app.ActivityScenario
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.kuaizhe.test.BackendRule
import com.kuaizhe.test.app
import com.kuaizhe.test.finishedOrFinishing
import com.kuaizhe.test.texts
import com.kuaizhe.test.until
import com.kuaizhe.test.untilText
import com.qy.common.kv.KvHelper
import com.qy.common.models.StoreUser
import com.qy.mds.R
import com.qy.mds.models.GameItem
import com.qy.mds.models.NewsItem
import com.qy.mds.models.db.DbNews
import com.qy.mds.ui.activity.StoreMainActivity
import com.qy.mds.ui.app.GlobalNav
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Jobs 5-11 of issue 7: StoreMainActivity's tabs, lists, details and games over the seeded database. */
@RunWith(RobolectricTestRunner::class)
class StoreMainTest {
    @get:Rule
    val backend = BackendRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Set by launch; close needs it after every test, so each test must launch, directly or
     * through openGame or pagesToTheEnd.
     */
    private lateinit var scenario: ActivityScenario<StoreMainActivity>

    /** Destroys the activity, so that Voyager disposes its screen models (a JVM-wide store) before the next test. */
    @After
    fun close() = scenario.close()

    @Test
    fun mainScreenRestoresUserSwitchesTabsAndExitsOnDoubleBack() {
        // The live user is cleared so that only the cached one can be restored.
        setUser(null)
        val cached = StoreUser(7, "alice", "tk", "alice", "张三", "110101199003077777")
        // The user cached as JSON under CACHED_USER must come back as GlobalNav.user on launch.
        KvHelper().getAppKV(app).putString("CACHED_USER", cached.toJSONString())
        launch()
        compose.until { GlobalNav.user.value == cached }
        // Each tab label is paired with a text that only its page shows.
        for ((tab, shown) in listOf("gamelist" to "热门小游戏", "newslist" to "1", "guidelist" to "游戏攻略",
            "me" to "昵称：alice", "home" to "查看更多 >")) {
            compose.onNodeWithText(tab).performClick()
            compose.until { shown in compose.texts() }
            compose.onNode(hasText(tab) and isSelected()).assertExists()
        }
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        // The first back press only shows a toast.
        compose.until { ShadowToast.getTextOfLatestToast() == "快速连续操作两次即可退出。" }
        scenario.onActivity {
            assertFalse(it.finishedOrFinishing())
            it.onBackPressedDispatcher.onBackPressed()
            // A second press right after finishes the activity.
            assertTrue(it.finishedOrFinishing())
        }
    }

    @Test
    fun homeShowsBannerNewsGuidesAndOpensListsAndDetail() {
        launch()
        // Home shows the five newest news items and the three newest guides.
        val news = seeds(R.raw.news1).take(5).map { it.title }
        val guides = seeds(R.raw.guide1, true).take(3).map { it.title }
        compose.until { compose.texts().containsAll(guides) }
        // One time label per guide; this label has a space before its colon, unlike the detail
        // page's.
        assertEquals(3, compose.texts().count { it.startsWith("发布时间 ：") })
        // the banner pager: one page a game, 25 pages of the screen's width
        val pager = compose.onNode(SemanticsMatcher("25 banners") {
            it.config.getOrElseNullable(HorizontalScrollAxisRange) { null }
                ?.let { r -> r.maxValue() == 24 * it.size.width.toFloat() } == true
        })
        pager.assertExists()
        // The news row scrolls horizontally by index but has no PageLeft action, which tells it
        // apart from the pager.
        val row = compose.onNode(hasScrollToIndexAction() and keyIsDefined(HorizontalScrollAxisRange) and !keyIsDefined(SemanticsActions.PageLeft))
        // Each of the five indices is scrolled to in turn; news titles are picked from the texts
        // by "》", with guide titles removed.
        val shown = news.indices.flatMap { row.performScrollToIndex(it); compose.texts() }.filter { it.contains("》") && it !in guides }
        assertEquals(news, shown.distinct())
        // Index 5 throws, so the row holds exactly five items.
        assertThrows(IllegalArgumentException::class.java) { row.performScrollToIndex(5) }

        // The first more link opens the news tab and the second the guide tab.
        compose.onAllNodesWithText("查看更多 >")[0].performClick()
        compose.until { compose.onNode(hasText("newslist") and isSelected()).exists() }
        compose.onNodeWithText("home").performClick()
        // Both more links visible again means home has loaded again.
        compose.until { compose.texts().count { it == "查看更多 >" } == 2 }
        compose.onAllNodesWithText("查看更多 >")[1].performClick()
        compose.until { compose.onNode(hasText("guidelist") and isSelected()).exists() && "游戏攻略" in compose.texts() }
        compose.onNodeWithText("home").performClick()
        compose.untilText(guides[1])
        // Without settling, the click could land on a node that a reload of the home model
        // replaces.
        settle()
        compose.onNodeWithText(guides[1]).performClick()
        // The detail page shows the title first and a time label without the space.
        compose.until { compose.texts().firstOrNull() == guides[1] && compose.texts().any { it.startsWith("发布时间：") } }
    }

    @Test
    fun newsListPagesToTheEndAndOpensDetail() = pagesToTheEnd("newslist", seeds(R.raw.news1))

    @Test
    fun guideListPagesToTheEndAndOpensDetail() = pagesToTheEnd("guidelist", seeds(R.raw.guide1, true))

    @Test
    fun detailShowsTitleTimeReadCountAndParts() {
        launch()
        val item = seeds(R.raw.news1)[0]
        // Read count before the detail is opened.
        val before = item.newReadCount()
        openTab("newslist", item.title)
        compose.onNodeWithText(item.title).performClick()
        compose.untilText("发布时间：")
        val texts = compose.texts()
        val count = texts.single { it.startsWith("阅读人次：") }.removePrefix("阅读人次：").toLong()
        assertEquals(item.title, texts[0])
        assertTrue("发布时间：" + item.fabuTimeStr() in texts)
        // Opening may or may not have raised the count yet, so either value passes.
        assertTrue(count == before || count == item.newReadCount())
        assertTrue(texts.containsAll(item.list.map { it.text }.filter { it.isNotBlank() }))
        // The unmerged tree is searched so that images inside merged nodes are counted: one per
        // part with an image.
        val images = compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Image), true)
        assertEquals(item.list.count { it.image.isNotBlank() }, images.fetchSemanticsNodes().size)
    }

    @Test
    fun gameListOpensGameForVerifiedUserOnly() {
        // A user without real-name data.
        setUser(StoreUser(1, "bob", "t"))
        val game = openGame()
        // The game opens the real-name page instead of the game.
        compose.untilText("实名认证")
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.untilText(game.gamename)
        settle()
        // Once verified, the same game loads its link in a WebView.
        setUser(StoreUser(1, "bob", "t", realname = "张三", idCard = "110101199003077777"))
        compose.onNodeWithText(game.gamename).performClick()
        compose.until { webView()?.let { shadowOf(it).lastLoadedUrl } == game.link }
    }

    @Test
    fun gameDetailAsksBeforeLeaving() {
        setUser(StoreUser(1, "bob", "t", realname = "张三", idCard = "110101199003077777"))
        val game = openGame()
        compose.until { webView() != null }
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        // Back on a game page asks first; cancel keeps the WebView, and confirm leaves to the game
        // list.
        compose.untilText("是否退出当前页面")
        compose.onNodeWithText("取消").performClick()
        compose.until { "是否退出当前页面" !in compose.texts() }
        assertTrue(webView() != null)
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.untilText("是否退出当前页面")
        compose.onNodeWithText("确定").performClick()
        compose.until { webView() == null && game.gamename in compose.texts() }
    }

    private fun pagesToTheEnd(tab: String, all: List<DbNews>) {
        launch()
        openTab(tab, all[0].title)
        // The list that scrolls vertically by index.
        val list = compose.onNode(hasScrollToIndexAction() and keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
        // Only the first page of 20 rows, and at most one more item, is loaded, so index 21 is out
        // of range while 19 is not.
        assertThrows(IllegalArgumentException::class.java) { list.performScrollToIndex(21) }
        list.performScrollToIndex(19)
        compose.untilText(all[19].title)
        // Swipes repeat, each able to load more, until the end-of-list text appears.
        compose.until {
            list.performTouchInput { swipeUp() }
            "已经是全部内容了" in compose.texts()
        }
        assertTrue(compose.texts().containsAll(listOf(all[24].title, "25")))
        // After all 25 rows are loaded, index 26 is still out of range.
        assertThrows(IllegalArgumentException::class.java) { list.performScrollToIndex(26) }
        compose.onNodeWithText(all[24].title).performClick()
        compose.until { compose.texts().firstOrNull() == all[24].title && "发布时间：" + all[24].fabuTimeStr() in compose.texts() }
    }

    /** Opens the game list and taps its first game (the highest id). */
    private fun openGame(): GameItem {
        // The highest id is the first game in the list.
        val game = raw(R.raw.games1).map { GameItem.fromJson(it) }.maxBy { it.id.toLong() }
        launch()
        openTab("gamelist", game.gamename)
        compose.onNodeWithText(game.gamename).performClick()
        return game
    }

    private fun openTab(tab: String, shown: String) {
        compose.onNodeWithText(tab).performClick()
        // Home is left once its more link is gone.
        compose.until { "查看更多 >" !in compose.texts() && shown in compose.texts() }
        settle()
    }

    /** Waits until the texts stay the same for a few frames: a tab entered again reloads its model. */
    private fun settle() {
        var last = emptyList<String>()
        var same = 0
        // same counts consecutive polls with unchanged texts, and any change resets it; three
        // unchanged polls count as settled.
        compose.until { compose.texts().let { if (it == last) same++ else { last = it; same = 0 } }; same == 3 }
    }

    private fun launch() {
        scenario = ActivityScenario.launch(StoreMainActivity::class.java)
        compose.untilText("查看更多 >")
    }

    private fun setUser(user: StoreUser?) {
        if (user == null) GlobalNav.logoff() else GlobalNav.login(user)
        // Name and verification are both compared, so switching to the same name with new
        // real-name data still waits for the change.
        compose.until { GlobalNav.user.value?.name == user?.name && GlobalNav.user.value?.isVerificate == user?.isVerificate }
    }

    private fun webView(): WebView? {
        // Depth-first search of the view tree for the first WebView.
        fun find(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var found: WebView? = null
        scenario.onActivity { found = find(it.window.decorView) }
        return found
    }

    /**
     * false in place of the assertion error when no node matches.
     */
    private fun androidx.compose.ui.test.SemanticsNodeInteraction.exists() = runCatching { assertExists() }.isSuccess

    private fun raw(id: Int): List<JsonObject> =
        JsonParser.parseString(app.resources.openRawResource(id).bufferedReader().readText()).asJsonArray.map { it.asJsonObject }

    /** The seeded items of a raw file as the database holds them, newest first. */
    private fun seeds(id: Int, guide: Boolean = false) =
        raw(id).map { DbNews.fromGuide(NewsItem.fromJson(it), guide) }.sortedByDescending { it.time }
}
