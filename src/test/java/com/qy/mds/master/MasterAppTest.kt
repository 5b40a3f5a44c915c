/*
 * Checks the app's start under Robolectric with the local backend. It covers what BaseApp leaves
 * behind once its start work finishes, and the splash screen's 3-2-1 countdown into MainActivity.
 * Robolectric creates the application before each test, so startCompletes only reads state; the
 * background part is polled because it may still be running.
 */
package com.qy.mds.master

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import cn.cj.dl.task.DlManager
import com.kuaizhe.test.BackendRule
import com.kuaizhe.test.app
import com.kuaizhe.test.nextStarted
import com.qy.mds.R
import com.qy.mds.models.db.DbNews
import com.qy.mds.models.source.DataFactory
import com.sy277.app.BaseApp
import com.sy277.app.config.AppConfig
import com.sy277.app.core.tool.MD5Utils
import com.sy277.app.core.view.main.MainActivity
import com.sy277.app.network.utils.AppChannelUtils
import com.sy277.jp.api.JPApiHelper
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class MasterAppTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun startCompletes() {
        // The instance that BaseApp records is the same Application that Robolectric created.
        assertSame(app, BaseApp.instance())
        assertNotNull(BaseApp.vm)
        assertEquals("dh0010201", AppChannelUtils.getChannel())
        runBlocking {
            // The seeded database holds 25 games, 25 news items, 25 guides and a nick with id 100.
            val db = DataFactory.db
            assertEquals(25, db.gameDao().getAllGames().size)
            assertEquals(25, db.newsDao().getNewsByPageWithFirstImage(DbNews.TYPE_NEWS, 0, 100).size)
            assertEquals(25, db.newsDao().getNewsByPageWithFirstImage(DbNews.TYPE_GUIDE, 0, 100).size)
            assertNotNull(db.nickDao().getNick(100))
        }
        // the background half of BaseApp's start ends with DlManager.init
        repeat(100) { if (DlManager.context !== app) Thread.sleep(50) }
        assertSame(app, DlManager.context)
        assertTrue(AppConfig.TIME_STAMP > 0)
        assertEquals(AppConfig.DEFAULT_DOMAIN, JPApiHelper.baseUrl)
        val base = BaseApp.instance()
        // aesToken is Base64 applied twice over the RSA ciphertext; decoding both layers gives 256
        // bytes, one key modulus.
        val rsa = Base64.getDecoder().decode(String(Base64.getDecoder().decode(base.aesToken)))
        assertEquals(256, rsa.size)
        // The random AES key is 16 characters long.
        assertEquals(16, base.aesKey.length)
        val kv = MMKV.defaultMMKV()
        val uuid = kv.getString("277sy_uuid", "")
        // The stored uuid is 49 characters, and its id key holds MD5Utils.encode of that uuid.
        assertEquals(49, uuid.length)
        assertEquals(MD5Utils.encode(uuid), kv.getString("277sy_uuid_id", ""))
    }

    @Test
    fun splashCountsDownToMain() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val count = splash.findViewById<TextView>(R.id.tv_count_down)
        // Setup alone shows 3s, without advancing time.
        assertEquals("3s", count.text.toString())
        assertNotNull(splash.findViewById<AppCompatImageView>(R.id.iv_splash).drawable)
        tick()
        assertEquals("2s", count.text.toString())
        tick()
        assertEquals("1s", count.text.toString())
        // No activity is requested before the third second.
        assertEquals(null, nextStarted())
        tick()
        // The third tick reaches zero, so MainActivity is requested and the splash finishes.
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
        assertTrue(splash.isFinishing)
        // audit is set before setup, so creation already sees it and goes straight to MainActivity
        // with no countdown.
        val audit = Robolectric.buildActivity(SplashActivity::class.java).apply { get().audit = true }.setup().get()
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
        assertTrue(audit.isFinishing)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The first child of MainActivity's content root is a TextView that carries the app title.
        assertEquals("快指游戏", (main.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView).text)
    }

    // the looper's clock jumps to the end at once, so each second is a step of its own
    private fun tick() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
}
