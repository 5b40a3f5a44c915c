/*
 * Walks the first-launch flow from end to end: the privacy prompt, the splash countdown, then the
 * main screen. Each step is awaited through until and recorded by show. The splash's next activity
 * is taken from Robolectric's record of started activities and launched by hand, because
 * Robolectric does not start it. The server is stopped in finally, even when a wait times out.
 */
package com.kuaizhe.start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.kuaizhe.stub.BackendServer
import com.kuaizhe.test.texts
import com.kuaizhe.test.until
import com.qy.mds.ui.activity.StoreMainActivity
import com.qy.mds.ui.activity.StoreSplashActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start in its host: MasterApp and the launcher activity under Robolectric, with the backend stand-in on
 * this machine. Goes on as a user would and prints each screen's texts, saving a PNG of it to target/screens/.
 * Run with `mvn -Pstart test`; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
class AppStart {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val server = BackendServer().start()
        try {
            val splash = ActivityScenario.launch(StoreSplashActivity::class.java)
            // Waits for the agree button of the privacy prompt before clicking it.
            compose.until { compose.texts().contains("同意") }
            show("1-privacy")
            compose.onNodeWithText("同意").performClick()
            // Waits for the countdown label, a number followed by "s" such as "3s". A bare "s"
            // does not match, because "" has no Int value.
            compose.until { compose.texts().any { it.endsWith("s") && it.dropLast(1).toIntOrNull() != null } }
            show("2-splash")
            val app = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
            // The main looper is idled on each round so the splash's delayed start can run.
            // Peeking leaves the intent queued for the next line.
            compose.until { shadowOf(Looper.getMainLooper()).idle(); app.peekNextStartedActivity() != null }
            // Reading nextStartedActivity removes the intent from the queue.
            val next = app.nextStartedActivity
            println("splash opens ${next.component?.className}")
            splash.close()
            // Launching with the recorded intent keeps any extras the splash put on it.
            ActivityScenario.launch<StoreMainActivity>(next)
            compose.until { compose.texts().any { it.contains("查看更多") } }
            show("3-main")
        } finally {
            server.stop()
        }
    }

    /** Prints the visible texts and draws every window of the app (activity and dialogs) into one PNG. */
    private fun show(name: String) {
        println("== $name: ${compose.texts()}")
        val views = windowViews()
        // Assumes the first registered window is the activity's, which sets the bitmap size. At
        // mdpi with the configured qualifiers, that is 360 by 640 px.
        val decor = views.first()
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        for (v in views) {
            // the host places no window: dialogs are drawn centred, over a dim
            canvas.save()
            if (v !== decor) {
                canvas.drawColor(0x66000000)
                // 0x66000000 is black at alpha 0x66, about 40 %. For example, a 300x200 dialog on
                // a 360x640 window is shifted by 30 and 220.
                canvas.translate((decor.width - v.width) / 2f, (decor.height - v.height) / 2f)
            }
            v.draw(canvas)
            canvas.restore()
        }
        // The relative path resolves against the working directory, and its parent is never null
        // here.
        val out = File("target/screens/$name.png").apply { parentFile!!.mkdirs() }
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   saved ${out.path}")
    }

    @Suppress("UNCHECKED_CAST")
    private fun windowViews(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        // WindowManagerGlobal keeps every root view of the process in its private mViews list,
        // which is read here by reflection.
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>
        // Drops views that are already detached or not yet laid out, since these would contribute
        // nothing or an empty region.
        return views.filter { it.isAttachedToWindow && it.width > 0 }
    }
}
