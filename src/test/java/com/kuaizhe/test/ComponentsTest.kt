/*
 * Renders the shared UI components inside MainActivity under Robolectric and checks their text,
 * layout, paging and image rules through the semantics tree. show swaps the activity's content for
 * the composable under test, compose.until and untilText wait for it to appear, and layout reads a
 * node's TextLayoutResult. BackendRule starts the local server for each test and resets BaseApp's
 * per-process flag afterwards.
 */
package com.kuaizhe.test

import android.content.res.Resources
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ActivityScenario
import com.lorvinix.title.TitleBar
import com.qy.cui.base.adapter.AdaptiveLayout
import com.qy.cui.base.adapter.CenteredLayout
import com.qy.cui.base.adapter.FixedWidthLayout
import com.qy.cui.base.adapter.ResponsiveLayout
import com.qy.cui.base.adapter.ScreenAdapter
import com.qy.cui.base.adapter.getAdaptiveSpacing
import com.qy.cui.base.compose.CommonLoadingView
import com.qy.cui.base.compose.EmptyView
import com.qy.cui.base.compose.ErrorView
import com.qy.cui.base.state.LoadMoreAnimationType
import com.qy.cui.base.state.LoadMoreIndicator
import com.qy.cui.base.state.OnPrefetchThreshold
import com.qy.cui.base.state.PrefetchConfig
import com.qy.cui.base.state.PageEvent
import com.qy.cui.base.state.calculateDistanceToEnd
import com.qy.cui.base.state.isScrolledToEnd
import com.qy.cui.base.state.loadMoreItem
import com.qy.cui.common.NetImageCircle
import com.qy.cui.common.NetImageCustom
import com.qy.cui.common.NetImageGif
import com.qy.cui.common.T
import com.qy.cui.common.T5
import com.qy.cui.common.T5M
import com.qy.cui.common.T6
import com.qy.cui.common.T6M
import com.qy.cui.common.TA
import com.qy.cui.common.TA5
import com.qy.cui.common.TA6
import com.qy.cui.common.TAB
import com.qy.cui.common.TB
import com.qy.cui.common.TBM
import com.qy.cui.common.TM
import com.qy.cui.common.XText
import com.sy277.app.core.view.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ComponentsTest {
    /**
     * An empty rule owns no activity; each test launches one through show.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val backend = BackendRule()

    @Test
    fun titleBar() {
        // A local subclass is enough to run TitleBar's constructor. The child exists straight
        // after construction, so the constructor must call initView.
        class BackTitleBar : TitleBar(app) {
            override fun initView() = addView(TextView(mContext).apply { text = "返回" })
        }
        val bar = BackTitleBar()
        assertEquals("返回", (bar.getChildAt(0) as TextView).text)
        val lp = bar.layoutParams as FrameLayout.LayoutParams
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, lp.width)
        // The expected height is 48 scaled by xdpi / 72 and rounded; for example, an xdpi of 160
        // gives round(106.67) = 107 px.
        assertEquals(Math.round(48 * Resources.getSystem().displayMetrics.xdpi / 72), lp.height)
        assertEquals(android.view.Gravity.BOTTOM, lp.gravity)
    }

    @Test
    fun texts() {
        val long = "一二三四五六七"
        show {
            // The 80dp column is narrower than the seven-character text at the 12sp default, since
            // 7 × 12 = 84 px at mdpi, so each long variant must handle overflow.
            Column(Modifier.width(80.dp)) {
                XText("x"); T("t"); TB("tb"); T5("t5"); T6("t6"); TA("短", modifier = Modifier.testTag("short")); TAB("tab"); TA5("ta5"); TA6("ta6")
                TBM("tbm"); T5M("t5m"); T6M("t6m")
                T(long, modifier = Modifier.testTag("one"))
                TM(long, modifier = Modifier.testTag("many"))
                TA(long, modifier = Modifier.testTag("auto"))
            }
        }
        // t6m is the last short label, so waiting for it means the column was composed; the wait
        // already checks it, so containsAll leaves it out.
        compose.untilText("t6m")
        assertTrue(compose.texts().containsAll(listOf("x", "t", "tb", "t5", "t6", "短", "tab", "ta5", "ta6", "tbm", "t5m")))
        // 12sp by default (mdpi: 1px a sp); TA shrinks a text that doesn't fit, T cuts it, TM wraps it
        assertEquals(1, layout("one").lineCount)
        assertTrue(layout("one").isLineEllipsized(0))
        assertEquals(2, layout("many").lineCount)
        // One character at 12sp is 12 px wide at mdpi, within half a pixel.
        assertEquals(12f, layout("short").getBoundingBox(0).width, 0.5f)
        assertFalse(layout("auto").isLineEllipsized(0))
        // TA must shrink the glyphs to fit: 80 px over 7 characters is about 11.4 px each, inside
        // the range 10 to 11.6.
        assertTrue(layout("auto").getBoundingBox(0).width in 10f..11.6f)
    }

    @Test
    fun layouts() {
        var width = 0
        show {
            // Captured during composition and read after untilText, by which time it has been set.
            width = LocalConfiguration.current.screenWidthDp
            Column {
                ResponsiveLayout(Modifier.height(20.dp), phoneContent = { Text("phone") }, tabletContent = { Text("tablet") })
                Text(ScreenAdapter.getDeviceTypeDescription() + " " + ScreenAdapter.isLargeScreen())
                Text("spacing " + getAdaptiveSpacing(36) + " " + ScreenAdapter.adaptSize(36f).value)
                Box(Modifier.height(40.dp)) { AdaptiveLayout { Text("adaptive") } }
                Box(Modifier.height(40.dp)) { FixedWidthLayout(contentPadding = 0) { Text("fixed") } }
                Box(Modifier.height(40.dp)) { CenteredLayout { Text("centered") } }
            }
        }
        compose.untilText("centered")
        val texts = compose.texts()
        // On this default phone configuration, only the phone branch of ResponsiveLayout is
        // composed.
        assertTrue("phone" in texts && "tablet" !in texts && "adaptive" in texts && "fixed" in texts)
        assertTrue("Phone (${width}dp) false" in texts)
        // Spacing scales with screen width over a 360dp base. At 320dp, getAdaptiveSpacing(36) is
        // the integer 36 × 320 / 360 = 32, and adaptSize gives 32.0.
        assertTrue("spacing ${36 * width / 360} ${36f * width / 360}" in texts)
    }

    /**
     * At 800dp wide, both layouts must cap a fillMaxWidth child at 360dp instead of stretching it.
     */
    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    fun layoutsOnATabletKeepTheirContentWidth() {
        show {
            Column {
                Box(Modifier.height(40.dp)) { AdaptiveLayout { Box(Modifier.fillMaxWidth().height(10.dp).testTag("adaptive")) } }
                Box(Modifier.height(40.dp)) { FixedWidthLayout(contentPadding = 0) { Box(Modifier.fillMaxWidth().height(10.dp).testTag("fixed")) } }
            }
        }
        // fetchSemanticsNode throws while the tag is absent, so the wait treats an exception as
        // "not yet".
        compose.until { runCatching { compose.onNodeWithTag("fixed").fetchSemanticsNode() }.isSuccess }
        val density = app.resources.displayMetrics.density
        // Pixel width divided by density gives dp, which is compared with 360.
        for (tag in listOf("adaptive", "fixed")) assertEquals(360f, compose.onNodeWithTag(tag).fetchSemanticsNode().size.width / density)
    }

    /** The prefetch callback keeps collecting across recompositions, with the lambda and threshold given last. */
    @Test
    fun prefetchFollowsRecomposition() {
        // Snapshot state, so writing round from the test triggers a recomposition.
        var round by mutableStateOf(0)
        var composed = -1
        val prefetched = mutableListOf<Int>()
        lateinit var list: LazyListState
        show {
            list = rememberLazyListState()
            val r = round
            composed = r
            // Each recomposition passes a new config and lambda: round 0 uses threshold 0, and
            // round 1 uses threshold 5.
            list.OnPrefetchThreshold(PrefetchConfig(threshold = if (r == 0) 0 else 5)) { prefetched += r }
            LazyColumn(Modifier.height(100.dp), list) { items(20) { Text("item $it", Modifier.height(30.dp)) } }
        }
        compose.untilText("item 0")
        round = 1
        // Waits until round 1 has recomposed before scrolling, so only the newer arguments are
        // live.
        compose.until { composed == 1 }
        // With 20 items of 30dp in a 100dp list, jumping to item 12 shows up to item 15, four from
        // the end. That is within threshold 5 but not within 0.
        compose.runOnUiThread { list.requestScrollToItem(12) }
        compose.until { prefetched.isNotEmpty() }
        // Only round 1's lambda may have fired; a 0 in the set would mean the first arguments were
        // still being collected.
        assertEquals(setOf(1), prefetched.toSet())
    }

    @Test
    fun states() {
        var retried = 0
        lateinit var list: LazyListState
        show {
            list = rememberLazyListState()
            // Each lazy list gets a fixed height, because Compose rejects a LazyColumn measured
            // with unbounded height inside verticalScroll.
            Column(Modifier.verticalScroll(rememberScrollState())) {
                Box(Modifier.height(60.dp)) { EmptyView() }
                Box(Modifier.height(300.dp)) { ErrorView(message = "网络错误") { retried++ } }
                Box(Modifier.height(60.dp).testTag("loading")) { CommonLoadingView() }
                for (type in LoadMoreAnimationType.entries) LoadMoreIndicator(PageEvent.LOADING, animationType = type)
                LoadMoreIndicator(PageEvent.NOMORE, noMoreText = "到底了")
                LazyColumn(Modifier.height(100.dp), list) {
                    items(10) { Text("item $it", Modifier.height(30.dp)) }
                    loadMoreItem(PageEvent.NOMORE)
                }
            }
        }
        compose.untilText("item 0")
        val texts = compose.texts()
        // Expects the empty view's default text, the error view's failure title and the given
        // message, and the custom no-more text.
        assertTrue("暂无数据" in texts && "加载失败" in texts && "网络错误" in texts && "到底了" in texts)
        assertEquals(4, texts.count { it == "加载中..." })
        // The unmerged tree is used so CommonLoadingView's own nodes appear as children of the
        // tagged box.
        assertTrue(compose.onNodeWithTag("loading", true).fetchSemanticsNode().children.isNotEmpty())
        // The retry button of ErrorView calls the lambda passed to it, which retried counts.
        compose.onNodeWithText("Try Again").performClick()
        assertEquals(1, retried)
        assertFalse(list.isScrolledToEnd())
        // Ten items plus the load-more item make 11. Items 0 to 3 fit in 100dp, so the last
        // visible index is 3, and 10 − 3 = 7.
        assertEquals(7, list.calculateDistanceToEnd())
        // Item 10 is the load-more footer; bringing it into view shows the all-loaded text.
        compose.runOnUiThread { list.requestScrollToItem(10) }
        compose.untilText("已加载全部内容")
        assertTrue(list.isScrolledToEnd())
        // With the last item visible, the distance to the end is 0 and isScrolledToEnd turns true.
        assertEquals(0, list.calculateDistanceToEnd())
    }

    @Test
    fun images() {
        show {
            Column {
                NetImageCircle("", Modifier.testTag("circle"))
                NetImageGif("x.gif", Modifier.testTag("gif"), size = 30.dp, shape = CircleShape)
                Box(Modifier.width(70.dp).height(20.dp)) { NetImageCustom("x.png", Modifier.testTag("custom")) }
            }
        }
        // The custom image is the last node composed, so waiting for its tag covers the other two.
        compose.until { runCatching { compose.onNodeWithTag("custom").fetchSemanticsNode() }.isSuccess }
        val density = app.resources.displayMetrics.density
        fun size(tag: String) = compose.onNodeWithTag(tag).fetchSemanticsNode().size.let { it.width / density to it.height / density }
        // Without a size argument, the circle image measures 48 by 48 dp.
        assertEquals(48f to 48f, size("circle"))
        // The explicit 30dp size wins for both width and height.
        assertEquals(30f to 30f, size("gif"))
        // NetImageCustom fills its 70 by 20 dp box.
        assertEquals(70f to 20f, size("custom"))
    }

    private fun show(content: @Composable () -> Unit) {
        // The scenario is not kept; onActivity runs on the main thread and replaces the activity's
        // content.
        ActivityScenario.launch(MainActivity::class.java).onActivity { it.setContent(content = content) }
    }

    private fun layout(tag: String): TextLayoutResult {
        val out = mutableListOf<TextLayoutResult>()
        // GetTextLayoutResult's action appends the current layout to out; a node without that
        // action fails on the !!.
        compose.onNodeWithTag(tag).fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(out)
        return out[0]
    }
}
