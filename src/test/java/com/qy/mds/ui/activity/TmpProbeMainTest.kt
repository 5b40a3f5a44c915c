package com.qy.mds.ui.activity

// TEMPORARY probe (ui helper), deleted after use.
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.kuaizhe.stub.BackendServer
import com.qy.common.models.StoreUser
import com.qy.mds.ui.app.GlobalNav
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-mdpi")
class TmpProbeMainTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun main() {
        val server = BackendServer().start()
        compose.mainClock.autoAdvance = false
        try {
            ActivityScenario.launch(StoreMainActivity::class.java)
            until { texts().contains("游戏资讯") }
            println("PROBE home: ${texts()}")
            compose.onAllNodesWithText("查看更多 >")[0].performClick()
            until { "查看更多 >" !in texts() && texts().size > 8 }
            println("PROBE after more: ${texts()}")
            compose.onNodeWithText("home").performClick(); until { "游戏资讯" in texts() }
            compose.onAllNodesWithText("查看更多 >")[1].performClick(); until { "查看更多 >" !in texts() && texts().size > 8 }
            println("PROBE after more2: ${texts()}")
            compose.onNodeWithText("gamelist").performClick(); until { "热门小游戏" in texts() }
            println("PROBE gamelist: ${texts()}")
            compose.onNodeWithText("guidelist").performClick(); until { "热门小游戏" !in texts() && texts().size > 8 }
            println("PROBE guidelist: ${texts()}")
            compose.onNodeWithText("me").performClick(); until { texts().contains("版本信息") }
            println("PROBE me: ${texts()}")
            GlobalNav.login(StoreUser(id = 1, name = "tester1", token = "t"))
            until { texts().contains("注销用户") }
            println("PROBE me signed in: ${texts()}")
            compose.onNodeWithText("注销用户").performClick(); until { texts().any { it.startsWith("我已知晓") } }
            println("PROBE destroy: ${texts()}")
            compose.onNodeWithText("注销账号", useUnmergedTree = true).let { }
        } finally {
            server.stop()
        }
    }

    private fun until(done: () -> Boolean) {
        repeat(200) {
            if (done()) return
            compose.mainClock.advanceTimeBy(100)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        error("timed out; the screen shows ${texts()}")
    }

    private fun texts(): List<String> {
        val out = mutableListOf<String>()
        fun walk(n: SemanticsNode) {
            n.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
            n.children.forEach(::walk)
        }
        compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes(atLeastOneRootRequired = false).forEach { walk(it) }
        return out
    }
}
