// Stand-in for Toaster (com.hjq:toast, not served here): show(text) shows a short Android toast
// on the main thread, from any thread.
package com.hjq.toast

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.widget.Toast

object Toaster {
    @JvmStatic
    fun show(text: CharSequence) {
        Handler(Looper.getMainLooper()).post { Toast.makeText(application(), text, Toast.LENGTH_SHORT).show() }
    }

    /** The running app, as the real Toaster finds it without an init call. */
    private fun application(): Application =
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
}
