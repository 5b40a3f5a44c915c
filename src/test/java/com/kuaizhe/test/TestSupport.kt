/*
 * Shared helpers for the Robolectric UI tests. They provide a JUnit rule around the local
 * BackendServer, the application handle, the started-activity queue, a text dump of the semantics
 * tree, and a polling wait that drives the frame clock, the main looper and real time together.
 * until is the only wait, and texts feeds both its conditions and its timeout message.
 */
package com.kuaizhe.test

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ApplicationProvider
import com.kuaizhe.stub.BackendServer
import com.sy277.app.BaseApp
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/**
 * The backend stand-in for one test, reached through the kz.backend.url setting. After the test it resets
 * BaseApp's once-per-process flag, which Robolectric's shared sandbox would otherwise keep for the next test's app.
 */
class BackendRule : ExternalResource() {
    lateinit var server: BackendServer
    override fun before() {
        // Started in before, so the server is up before the test body launches anything.
        server = BackendServer().start()
    }

    override fun after() {
        server.stop()
        BaseApp.isProcessInit = false
    }
}

/**
 * A getter, so each read asks ApplicationProvider afresh instead of keeping one test's
 * Application.
 */
val app: Application get() = ApplicationProvider.getApplicationContext()

/** The next activity the app asked to start, or null. */
fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

/** Every text that the app's compose roots (activities and dialogs) show, in tree order. */
fun ComposeTestRule.texts(): List<String> {
    val out = mutableListOf<String>()
    fun walk(n: SemanticsNode) {
        // Text holds a list, since merged or multi-part text carries several strings, and each
        // string becomes its own entry.
        n.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
        n.config.getOrNull(SemanticsProperties.EditableText)?.let { out += it.text }
        n.children.forEach(::walk)
    }
    // Unmerged roots keep each Text node separate. atLeastOneRootRequired = false gives an empty
    // list instead of failing when nothing is on screen.
    onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes(atLeastOneRootRequired = false).forEach(::walk)
    return out
}

/**
 * Lets time pass until [done] holds: the frame clock by hand (so endless animations don't keep the rule busy),
 * the main looper, and real time for the app's IO threads. Fails after about 20 s with what the screen shows.
 */
fun ComposeTestRule.until(done: () -> Boolean) {
    // Stays off after the call returns, so later frames also advance only through until or the
    // test itself.
    mainClock.autoAdvance = false
    // 200 rounds × 100 ms of frame time make 20 s, and the 50 ms sleeps add about 10 s of real
    // time.
    repeat(200) {
        // Checked before any time passes, so a condition that already holds costs no waiting.
        if (done()) return
        mainClock.advanceTimeBy(100)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }
    error("timed out; the screen shows ${texts()}")
}

/**
 * Matches any text that contains the given string, not only an equal one.
 */
fun ComposeTestRule.untilText(text: String) = until { texts().any { it.contains(text) } }

/**
 * True once finish() was called or the activity is destroyed.
 */
fun Activity.finishedOrFinishing() = isFinishing || isDestroyed
