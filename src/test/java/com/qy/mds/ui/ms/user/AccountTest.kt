/*
 * Drives the sign-in, sign-up, real-name, account-deletion and Me-tab screens of
 * StoreMainActivity, checking each input rule's message and what reaches GlobalNav and
 * BackendRule's server. Accounts are made beforehand by posting straight to the server with post,
 * which hashes the fixed password and parses the returned user. openMe then launches the activity,
 * sets or clears the user and opens the Me tab. Fields are filled by their index among editable
 * nodes, submit clicks a button and waits for a text, and unreachable runs a block with the
 * backend pointed at a closed port.
 */
package com.qy.mds.ui.ms.user

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.google.gson.GsonHelper
import com.kuaizhe.test.BackendRule
import com.kuaizhe.test.app
import com.kuaizhe.test.texts
import com.kuaizhe.test.until
import com.kuaizhe.test.untilText
import com.qy.common.kv.KvHelper
import com.qy.common.models.StoreUser
import com.qy.common.net.HashHelper
import com.qy.common.net.HttpHelper
import com.qy.common.net.PostHelper
import com.qy.mds.ui.activity.StoreMainActivity
import com.qy.mds.ui.app.GlobalNav
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket

/** Jobs 12-16 of issue 7: sign in, sign up, real-name, account deletion and the Me tab, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    @get:Rule
    val backend = BackendRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun signInChecksInputShowsServerErrorThenShowsUserWithNick() {
        // The account gets the password "secret1", which the form uses below.
        register("player1")
        openMe(null)
        tap("去登录，解锁更多惊喜。")
        compose.untilText("用户登录")
        submit("登录", "用户名或密码不能为空")
        field(0, "abc")
        field(1, "secret1")
        // Emptiness is checked first and length second; "abc" fails on length although the
        // password is long enough.
        submit("登录", "用户名或密码长度不小于6个字符")
        field(0, "player1")
        // Consent is checked only after the length rules pass.
        submit("登录", "请先阅读并同意隐私协议和用户协议")
        // The only toggleable node is the consent box.
        compose.onNode(isToggleable()).performClick()
        field(1, "wrong12")
        // The server's refusal is shown and no user is set.
        submit("登录", "用户名或密码错误")
        assertNull(GlobalNav.user.value)
        field(1, "secret1")
        // Success lands on the Me tab with the nick the server returned.
        submit("登录", "昵称：快乐少年")
        assertTrue("player1" in compose.texts())
        assertEquals("快乐少年", GlobalNav.user.value?.nick)
    }

    @Test
    fun signUpChecksInputRefusesTakenNameThenSignsInWithNick() {
        register("taken1")
        openMe(null)
        tap("去登录，解锁更多惊喜。")
        compose.untilText("用户登录")
        tap("立即注册")
        compose.untilText("创建账户")
        submit("注册", "用户名不能为空")
        field(0, "newbie1")
        submit("注册", "密码不能为空")
        field(1, "secret1")
        field(2, "secret2")
        // A password mismatch is reported before a short password.
        submit("注册", "两次密码不一致")
        field(1, "12345")
        field(2, "12345")
        submit("注册", "密码长度至少6位")
        field(1, "secret1")
        field(2, "secret1")
        submit("注册", "请先阅读并同意隐私协议和用户协议")
        compose.onNode(isToggleable()).performClick()
        field(0, "abc")
        // The name length rule comes after consent.
        submit("注册", "用户名或密码长度不小于6个字符")
        field(0, "taken1")
        // A taken name yields only a general failure message.
        submit("注册", "注册失败，请稍后重试")
        assertNull(GlobalNav.user.value)
        field(0, "newbie1")
        submit("注册", "昵称：星辰少年")
        assertTrue(backend.server.hasAccount("newbie1"))
        assertEquals("newbie1", GlobalNav.user.value?.name)
    }

    @Test
    fun realNameChecksNameAndIdThenUpdatesUserAndServer() {
        openMe(register("verify1"))
        tap("实名认证")
        compose.untilText("请输入身份证号")
        submit("提交", "请输入正确的姓名")
        field(0, "张三")
        // This id number is refused by the form's id check.
        field(1, "110101199003077775")
        submit("提交", "请输入正确的身份证号")
        field(1, "11010519491231002x9")
        // The field shows 18 characters, so the 19th typed character is dropped.
        compose.until { "11010519491231002x" in compose.texts() }
        // With the server unreachable, submitting shows the retry message and throws nothing
        // uncaught.
        unreachable { submit("提交", "实名校验请求失败，请重试。") }
        submit("提交", "实名认证成功")
        val user = GlobalNav.user.value!!
        assertEquals("张三" to "11010519491231002x", user.realname to user.idCard)
        // Signing in again fetches the user from the server, proving it stored the real-name data.
        val remote = login("verify1")
        assertEquals("张三" to "11010519491231002x", remote.realname to remote.idCard)
        // Tapping the success text returns to the Me tab.
        tap("实名认证成功")
        compose.untilText("注销用户")
        tap("实名认证")
        // With real-name data present, a second attempt only shows a toast.
        compose.until { ShadowToast.getTextOfLatestToast() == "您已经完成实名认证" }
    }

    @Test
    fun deletionChecksNameAndPhraseThenLogsOffAndRemovesAccount() {
        openMe(register("quitter1"))
        tap("注销用户")
        compose.untilText("请完整输入以下确认文案：")
        field(0, "someone")
        submit("注销账号", "用户名不匹配，请输入当前登录的用户名。")
        field(0, "quitter1")
        field(1, "我已知晓注销账号这个危险操作")
        submit("注销账号", "确认文案输入有误，请仔细核对。")
        // The shown phrase with its full-width comma and full stop removed is accepted, as the
        // next step shows.
        field(1, compose.texts().first { it.startsWith("我已知晓") }.replace("，", "").replace("。", ""))
        submit("注销账号", "确认注销账号？")
        // Confirming while the server is unreachable must keep the user signed in and throw
        // nothing uncaught.
        unreachable {
            tap("确认注销")
            // the title and, once loading ends, the button
            compose.until { "确认注销" !in compose.texts() && compose.texts().count { it == "注销账号" } == 2 }
            // Gives background work time to throw before the default handler is restored.
            Thread.sleep(500)
        }
        assertEquals("quitter1", GlobalNav.user.value?.name)
        // With the server reachable again, the same steps delete the account.
        submit("注销账号", "确认注销账号？")
        tap("确认注销")
        compose.untilText("去登录，解锁更多惊喜。")
        assertNull(GlobalNav.user.value)
        assertFalse(backend.server.hasAccount("quitter1"))
    }

    @Test
    fun meReadsAndKeepsNotificationSwitchLogsOutAndShowsRecordAndVersion() {
        val kv = KvHelper().getAppKV(app)
        kv.putBoolean("key_notification_state", false)
        openMe(StoreUser(1, "meuser1", "tk"))
        // The stored off state is read when the Me tab opens.
        compose.untilText("(已关闭)")
        assertTrue(compose.texts().containsAll(listOf("鄂ICP备2023002590号-7A", "版本 1.0")))
        tap("个性化通知")
        compose.untilText("(已开启)")
        // Toggling the switch writes the new state back to the KV store.
        compose.until { kv.getBoolean("key_notification_state", false) }
        tap("退出登录")
        compose.untilText("去登录，解锁更多惊喜。")
        assertNull(GlobalNav.user.value)
    }

    /** Runs [block] with every request refused (nothing listens on the port), and fails on an exception nobody caught. */
    private fun unreachable(block: () -> Unit) {
        val uncaught = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> uncaught += e }
        // A free port is taken and closed at once, so every request to it is refused.
        System.setProperty(HttpHelper.BACKEND_URL_PROPERTY, "http://127.0.0.1:" + ServerSocket(0).use { it.localPort })
        try {
            block()
        } finally {
            // The server's URL and the old handler come back even if block throws.
            System.setProperty(HttpHelper.BACKEND_URL_PROPERTY, backend.server.baseUrl)
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        // Checked after restoring, so a failure here leaves no state changed.
        assertEquals(emptyList<Throwable>(), uncaught)
    }

    private fun openMe(user: StoreUser?) {
        ActivityScenario.launch(StoreMainActivity::class.java)
        compose.untilText("查看更多 >")
        // The user is set only after launch, then the wait confirms it before the Me tab opens.
        if (user == null) GlobalNav.logoff() else GlobalNav.login(user)
        compose.until { GlobalNav.user.value?.name == user?.name }
        compose.onNodeWithText("me").performClick()
        compose.untilText(user?.name ?: "去登录，解锁更多惊喜。")
    }

    /**
     * Fires the OnClick action directly, with no touch input.
     */
    private fun tap(text: String) = compose.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)

    private fun field(index: Int, text: String) = compose.onAllNodes(hasSetTextAction())[index].performTextReplacement(text)

    private fun submit(button: String, shows: String) {
        compose.onNode(hasText(button) and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        compose.untilText(shows)
    }

    /**
     * Both calls send appid "1" and "secret1" hashed by HashHelper.getPassword, and read the user
     * from the reply's data, so accounts made here can sign in through the form with "secret1".
     */
    private fun post(path: String, name: String) = runBlocking { PostHelper.doPost(backend.server.baseUrl + path,
        mapOf("appid" to "1", "name" to name, "password" to HashHelper.getPassword("1", "secret1"))).execute() }
        .use { StoreUser.from(GsonHelper.parseObjectResponse(it.body.string()).data) }

    private fun register(name: String) = post("/api/auth/register", name)

    private fun login(name: String) = post("/api/auth/login", name)
}
