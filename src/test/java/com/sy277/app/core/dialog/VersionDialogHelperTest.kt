/*
 * Drives VersionDialogHelper on a Robolectric MainActivity against BackendRule's local file
 * server, following each update from its dialog through the download dialog to the install intent.
 * The first test covers forced updates, a failed download and reuse of a downloaded package. The
 * second covers optional updates, the once-a-day prompt kept under DATE_VERSION and the package
 * path kept under NEW_VERSION_UPDATE in MMKV.
 */
package com.sy277.app.core.dialog

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.kuaizhe.test.BackendRule
import com.kuaizhe.test.app
import com.kuaizhe.test.nextStarted
import com.sy277.app.R
import com.sy277.app.core.data.model.version.VersionVo
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.view.main.MainActivity
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VersionDialogHelperTest {
    @get:Rule
    val backend = BackendRule()

    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val helper = VersionDialogHelper(activity)
    /**
     * MMKV.defaultMMKV throws until MMKV.initialize has run, so this field relies on startup code
     * having called it.
     */
    private val mmkv = MMKV.defaultMMKV()

    /**
     * Force 0 gives an optional, cancelable prompt and force 1 a forced one without a cancel
     * button; both point at the server's test file.
     */
    private fun bean(force: Int) = VersionVo.DataBean(force, 2, "修复问题", backend.server.fileUrl)

    @Test
    fun forcedUpdateDownloadsWithProgress() {
        ToastT.init(app)
        helper.showVersion(VersionVo.DataBean(vercode = 1), isSettingPage = true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog())

        // A file the server lacks makes the download fail: its dialog must close by itself and no
        // installer starts.
        helper.showVersion(VersionVo.DataBean(1, 2, "", backend.server.baseUrl + "/files/none.apk"))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_update).performClick()
        val download = ShadowDialog.getLatestDialog()
        // Up to 200 rounds of 50 ms, about 10 seconds, idling only while the dialog still shows.
        repeat(200) { if (download.isShowing) idleAWhile() }
        assertFalse(download.isShowing)
        assertNull(nextStarted())

        helper.showVersion(bean(1))
        val update = ShadowDialog.getLatestDialog()
        assertEquals("修复问题", update.text(R.id.tv_update_message))
        assertEquals(View.GONE, update.findViewById<View>(R.id.btn_cancel).visibility)
        assertFalse(shadowOf(update).isCancelable)
        update.findViewById<View>(R.id.btn_update).performClick()
        // The helper keeps one download dialog and shows it again rather than building a new one.
        assertSame(download, ShadowDialog.getLatestDialog())
        assertTrue(download.isShowing)
        val file = awaitInstaller()
        assertEquals(backend.server.fileBytes.toLong(), file.length())
        // Once done, the dialog closes but keeps its final state: full progress, 100% and a rate
        // ending in B/s.
        assertFalse(download.isShowing)
        assertEquals("正在下载", download.text(R.id.count))
        assertEquals("100%", download.text(R.id.text_size))
        assertTrue(download.text(R.id.tv_net_speed).endsWith("B/s"))
        assertEquals(100, download.findViewById<ProgressBar>(R.id.progress).progress)
        // the downloaded package is installed at once the next time
        update.findViewById<View>(R.id.btn_update).performClick()
        assertEquals(file, installed(nextStarted()!!))
        // once removed, it is downloaded again; a newer version downloads its own
        file.delete()
        update.findViewById<View>(R.id.btn_update).performClick()
        assertEquals(file, awaitInstaller())
        helper.showVersion(VersionVo.DataBean(1, 3, "", backend.server.fileUrl))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_update).performClick()
        // With 3 in place of 2, the package gets its own file named with that number instead of
        // reusing the stored one.
        assertEquals("快指游戏_v3_1.apk", awaitInstaller().name)
    }

    @Test
    fun optionalUpdatePromptsOnceADay() {
        helper.showVersion(bean(0))
        val update = ShadowDialog.getLatestDialog()
        assertEquals(View.VISIBLE, update.findViewById<View>(R.id.btn_cancel).visibility)
        assertTrue(shadowOf(update).isCancelable)
        update.findViewById<View>(R.id.btn_cancel).performClick()
        assertFalse(update.isShowing)
        // The test never checks this value's format, only that it is set and later written back
        // unchanged.
        val today = mmkv.getString("DATE_VERSION", "")
        assertTrue(today.isNotEmpty())
        // declined today: the background download shows no prompt
        helper.downloadAndShowDialog(bean(0))
        // The finished background download stores the package path under NEW_VERSION_UPDATE, so
        // the poll waits for that key.
        repeat(200) { if (mmkv.decodeString("NEW_VERSION_UPDATE", "").isEmpty()) idleAWhile() }
        val file = File(mmkv.decodeString("NEW_VERSION_UPDATE", ""))
        assertEquals(backend.server.fileBytes.toLong(), file.length())
        assertSame(update, ShadowDialog.getLatestDialog())
        // another day: the downloaded package is offered at once
        mmkv.putString("DATE_VERSION", "2000-1")
        // The package path is already stored, so the prompt opens during this call without any
        // idling.
        helper.downloadAndShowDialog(bean(0))
        val prompt = ShadowDialog.getLatestDialog()
        assertNotSame(update, prompt)
        assertEquals("修复问题", prompt.text(R.id.tv_update_message))
        prompt.findViewById<View>(R.id.btn_update).performClick()
        assertEquals(file, installed(nextStarted()!!))
        // Installing clears DATE_VERSION, and cancelling the same prompt afterwards writes today's
        // value again.
        assertFalse(mmkv.contains("DATE_VERSION"))
        prompt.findViewById<View>(R.id.btn_cancel).performClick()
        assertEquals(today, mmkv.getString("DATE_VERSION", ""))
        assertFalse(prompt.isShowing)
        // a download cancelled while it runs stores and installs nothing
        mmkv.remove("NEW_VERSION_UPDATE")
        helper.showVersion(bean(0))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_update).performClick()
        // The latest dialog is now the download dialog, whose cancel button stops the running
        // download.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cancel).performClick()
        // About 2 seconds of idling gives a download that kept running time to store its path or
        // start the installer, which the checks below would catch.
        repeat(40) { idleAWhile() }
        assertNull(nextStarted())
        assertFalse(mmkv.contains("NEW_VERSION_UPDATE"))
    }

    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Background threads need real time, and what they post to the paused main looper runs only
     * when it is idled.
     */
    private fun idleAWhile() {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Waits up to 200 rounds, about 10 seconds, for the next started intent; on timeout, intent!!
     * throws NullPointerException.
     */
    private fun awaitInstaller(): File {
        var intent: Intent? = null
        repeat(200) { if (intent == null) idleAWhile().also { intent = nextStarted() } }
        return installed(intent!!)
    }

    /**
     * The URI's path is read as the file's own location, so a URI whose path is not the real file
     * path would fail the later comparisons.
     */
    private fun installed(intent: Intent): File {
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/vnd.android.package-archive", intent.type)
        return File(intent.data!!.path!!)
    }
}
