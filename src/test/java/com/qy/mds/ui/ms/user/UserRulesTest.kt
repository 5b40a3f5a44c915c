/*
 * Checks with Robolectric that IdCardUtils.check accepts well-formed 18- and 15-digit numbers and
 * rejects broken ones. It also checks that GlobalNav keeps the logged-in user as JSON under
 * CACHED_USER through logoff, login, real-name update, logoff and resume, in that order.
 */
package com.qy.mds.ui.ms.user

import androidx.activity.ComponentActivity
import com.google.gson.GsonHelper
import com.qy.common.kv.KvHelper
import com.qy.common.models.StoreUser
import com.qy.mds.models.source.DataFactory
import com.qy.mds.ui.app.GlobalNav
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Rules under jobs 12-16 of issue 7: IdCardUtils and GlobalNav's persistence of the user. */
@RunWith(RobolectricTestRunner::class)
class UserRulesTest {
    @Test
    fun idCardUtilsChecksFormatDatesAndChecksum() {
        // The last of 18 digits is a check character, accepted as X in either case; a 15-digit
        // number carries none.
        listOf("11010519491231002X", "11010519491231002x", "110101199003077774", "110101900307777")
            .forEach { assertTrue(it, IdCardUtils.check(it)) }
        // Each value breaks one rule: empty, wrong check character, month 13, day 32 or 00, year
        // 1790, leading 0, 17 or 19 digits, an X in 15 digits, or a letter inside.
        listOf(
            "", "110101199003077775", "11010519491231002Y", "110101199013077774", "110101199003327774",
            "110101199003007774", "110101179003077774", "010101199003077774", "11010119900307777",
            "1101011990030777745", "11010190030777X", "110101901307777", "11010A199003077774",
        ).forEach { assertFalse(it, IdCardUtils.check(it)) }
    }

    @Test
    fun globalNavKeepsUserInAppStore() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        assertEquals(activity, DataFactory.activity)
        val kv = KvHelper().getAppKV(activity)
        GlobalNav.logoff()
        await { GlobalNav.user.value == null }
        // With no user logged in, a real-name update creates none, and the cache stays the empty
        // string that logoff wrote.
        GlobalNav.updateRealNameState("张三", "11010519491231002X")
        assertNull(GlobalNav.user.value)
        assertEquals("", kv.getString("CACHED_USER"))

        GlobalNav.login(StoreUser(1, "bob", "tk"))
        await { kv.getString("CACHED_USER").orEmpty().isNotEmpty() }
        assertEquals(StoreUser(1, "bob", "tk", "快乐少年"), GlobalNav.user.value)
        GlobalNav.updateRealNameState("张三", "11010519491231002X")
        // Read without polling, so the update must have written the cache by the time it returns.
        val saved = kv.getString("CACHED_USER")!!
        assertEquals(StoreUser(1, "bob", "tk", "快乐少年", "张三", "11010519491231002X").toJSONString(), saved)

        GlobalNav.logoff()
        await { GlobalNav.user.value == null && kv.getString("CACHED_USER") == "" }
        kv.putString("CACHED_USER", saved)
        GlobalNav.resume()
        await { GlobalNav.user.value == StoreUser.fromFlat(GsonHelper.parse(saved)) }
        assertTrue(GlobalNav.user.value!!.let { it.name == "bob" && it.token == "tk" && it.isVerificate })
    }

    /**
     * Polls every 20 ms, at most 200 times or about 4 seconds, then throws IllegalStateException.
     */
    private fun await(done: () -> Boolean) {
        repeat(200) { if (done()) return; Thread.sleep(20) }
        error("timed out")
    }
}
