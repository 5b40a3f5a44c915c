/*
 * Holds the application set by init and posts toasts to the main looper.
 */
package com.sy277.app.core.tool

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.widget.Toast

/**
 * 应用内提示。init 之前的提示不显示。
 */
object ToastT {
    /**
     * Volatile, so a value set by init on one thread is seen by warning on another.
     */
    @Volatile
    private var app: Application? = null

    @JvmStatic
    fun init(app: Application) {
        this.app = app
    }

    /** 警告提示（短 Toast），可在任意线程调用，在主线程显示 */
    fun warning(msg: CharSequence?) {
        val app = app ?: return
        Handler(Looper.getMainLooper()).post { Toast.makeText(app, msg, Toast.LENGTH_SHORT).show() }
    }
}
