/*
 * Drives StoreSplashActivity under Robolectric with native graphics, checking the privacy consent
 * dialog and the market check that picks the next activity. Consent is kept in the app KV store
 * under AGREE_PRIVACY, and the market tests set it directly to skip the dialog. BackendRule's
 * server supplies the market status and records device ids; other tests point
 * HttpHelper.BACKEND_URL_PROPERTY at a silent, refused or failing local port. Started intents are
 * read with nextStarted, and awaitStarted waits for one that names a component.
 */
package com.qy.mds.ui.activity

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.click
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.TextLayoutResult
import androidx.test.core.app.ActivityScenario
import com.kuaizhe.test.BackendRule
import com.kuaizhe.test.app
import com.kuaizhe.test.finishedOrFinishing
import com.kuaizhe.test.nextStarted
import com.kuaizhe.test.texts
import com.kuaizhe.test.until
import com.kuaizhe.test.untilText
import com.qy.common.kv.KvHelper
import com.qy.common.net.HttpHelper
import com.qy.mds.master.SplashActivity
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StoreSplashTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val backend = BackendRule()

    /**
     * A getter, so each use reads the app's KV store afresh.
     */
    private val kv get() = KvHelper().getAppKV(app)

    @Test
    fun privacyConsent() {
        var splash = ActivityScenario.launch(StoreSplashActivity::class.java)
        compose.untilText("用户协议与隐私政策")
        // The links are annotations inside one text node, so clickText taps the link's own glyphs
        // rather than the node's centre.
        clickText("《用户协议》")
        // The agreement link starts an intent that carries its page address as data.
        assertEquals("https://policy.example/agreement/app/User.html", nextStarted()!!.dataString)
        clickText("《隐私政策》")
        val view = nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://policy.example/agreement/app/PrivacyPolicy.html", view.dataString)
        compose.onNodeWithText("不同意").performClick()
        // Refusing opens a second dialog; its review option leads back to the consent dialog.
        compose.untilText("温馨提示")
        compose.onNodeWithText("再次查看").performClick()
        compose.untilText("用户协议与隐私政策")
        compose.onNodeWithText("同意").performClick()
        // The dialog is gone once no text reads exactly "同意".
        compose.until { "同意" !in compose.texts() }
        assertTrue(kv.getBoolean("AGREE_PRIVACY", false))
        // Consent is recorded in both the app KV store and the default MMKV store.
        assertTrue(MMKV.defaultMMKV().getBoolean("DIALOG_USER_PRIVACY_POLICY", false))
        splash.close()
        // consent kept: the next launch goes straight to the countdown
        splash = ActivityScenario.launch(StoreSplashActivity::class.java)
        compose.untilText("3s")
        assertFalse("同意" in compose.texts())
        splash.close()
        // Removing only the app KV flag brings the dialog back, even though the MMKV flag is still
        // set.
        kv.remove("AGREE_PRIVACY")
        lateinit var activity: StoreSplashActivity
        ActivityScenario.launch(StoreSplashActivity::class.java).onActivity { activity = it }
        compose.untilText("不同意")
        compose.onNodeWithText("不同意").performClick()
        // Refusing from a fresh dialog leads to the exit choice, which finishes the activity.
        compose.untilText("退出应用")
        compose.onNodeWithText("退出应用").performClick()
        compose.until { activity.finishedOrFinishing() }
    }

    @Test
    fun marketCheck() {
        kv.putBoolean("AGREE_PRIVACY", true)
        ActivityScenario.launch(StoreSplashActivity::class.java).use {
            compose.untilText("3s")
            // With the server's default status the countdown runs down, then StoreMainActivity
            // starts.
            compose.untilText("1s")
            assertEquals(StoreMainActivity::class.java.name, awaitStarted())
        }
        // An "open" market status sends the launch to SplashActivity instead.
        backend.server.marketStatus = "open"
        ActivityScenario.launch(StoreSplashActivity::class.java).use {
            assertEquals(SplashActivity::class.java.name, awaitStarted())
        }
        val id = kv.getString("STORE_ANDROID", "")!!
        assertTrue(id.matches(Regex("[0-9a-f]{32}")))
        // The id is 32 lowercase hex digits kept under STORE_ANDROID, and both checks sent the
        // same id, so it is made once and reused.
        assertEquals(listOf(id, id), backend.server.deviceIds)
    }

    @Test
    fun marketCheckThatNeverAnswersOpensTheStoreAfterItsTimeout() {
        kv.putBoolean("AGREE_PRIVACY", true)
        // accepts the connection and never answers
        ServerSocket(0, 50, InetAddress.getLoopbackAddress()).use { silent ->
            System.setProperty(HttpHelper.BACKEND_URL_PROPERTY, "http://127.0.0.1:${silent.localPort}")
            ActivityScenario.launch(StoreSplashActivity::class.java).use {
                // Nine seconds is long enough here for the market check to give up.
                Thread.sleep(9_000)
                assertEquals(StoreMainActivity::class.java.name, awaitStarted())
            }
        }
    }

    @Test
    fun marketCheckThatFailsOpensTheStore() {
        kv.putBoolean("AGREE_PRIVACY", true)
        // The socket is closed as soon as its port is known, so connections to that port are
        // refused.
        val refused = ServerSocket(0, 50, InetAddress.getLoopbackAddress()).use { it.localPort }
        // answers an error status first, then a body that reports no success
        var answers = 0
        val failing = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        failing.createContext("/") { ex ->
            val body = """{"code":500,"message":"服务器错误","data":{}}""".toByteArray()
            // answers counts requests across launches: the first gets status 500, later ones 200
            // with a body whose code is 500.
            ex.sendResponseHeaders(if (answers++ == 0) 500 else 200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        failing.start()
        try {
            // Three launches meet a refused connection, an error status and a failing body, and
            // each must still open the store.
            for (port in listOf(refused, failing.address.port, failing.address.port)) {
                System.setProperty(HttpHelper.BACKEND_URL_PROPERTY, "http://127.0.0.1:$port")
                ActivityScenario.launch(StoreSplashActivity::class.java).use {
                    assertEquals(StoreMainActivity::class.java.name, awaitStarted())
                }
            }
        } finally {
            failing.stop(0)
        }
    }

    private fun awaitStarted(): String? {
        var started: String? = null
        // nextStarted may yield intents without a component, such as the view intents of the
        // links; the loop waits for one that names a class and keeps its name.
        compose.until { nextStarted()?.component?.className.also { started = it } != null }
        return started
    }

    /** Taps the middle of [part] inside the privacy text, where its link annotation lies. */
    private fun clickText(part: String) {
        val node = compose.onNodeWithText(part, substring = true)
        val layout = mutableListOf<TextLayoutResult>()
        // The GetTextLayoutResult action fills the list with the node's text layout.
        node.fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layout)
        val start = layout[0].layoutInput.text.indexOf(part)
        // The tap lands on the centre of the link's middle character: a 6-character part starting
        // at index 10 uses the box of character 13.
        node.performTouchInput { click(layout[0].getBoundingBox(start + part.length / 2).center) }
    }
}
