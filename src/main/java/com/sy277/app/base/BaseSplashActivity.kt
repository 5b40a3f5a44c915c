/*
 * Subclasses supply the layout, image, countdown view id, target class and audit flags. onCreate
 * shows the layout and then either jumps at once or starts a one-second tick on a main-thread
 * Handler. The tick and the display share the count field, which the Runnable decrements before
 * deciding whether to jump or reschedule itself.
 */
package com.sy277.app.base

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView

/**
 * 启动页：显示 layoutId，在 splashImage 里放 imageResId，在 countDownTextId 的控件里倒计时
 * COUNT_DOWN 秒后打开 auditClass 并关闭自己；审核状态（audit 或 debugAudit）下直接打开。
 */
abstract class BaseSplashActivity : AppCompatActivity() {

    abstract var audit: Boolean

    abstract var debugAudit: Boolean

    abstract val layoutId: Int

    /** 启动页的根布局 */
    abstract val flSplash: View

    abstract val splashImage: AppCompatImageView?

    abstract val imageResId: Int

    abstract val countDownTextId: Int

    abstract val auditClass: Class<*>

    private val handler = Handler(Looper.getMainLooper())

    private var count = COUNT_DOWN

    /**
     * With COUNT_DOWN at 3, the text reads 3s, then 2s and 1s a second apart. The third tick
     * reaches 0 and jumps without ever showing 0s.
     */
    private val countDown = object : Runnable {
        override fun run() {
            count--
            if (count <= 0) {
                jump()
            } else {
                showCount()
                handler.postDelayed(this, 1000)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        splashImage?.setImageResource(imageResId)
        if (audit || debugAudit) {
            jump()
            return
        }
        showCount()
        handler.postDelayed(countDown, 1000)
    }

    override fun onDestroy() {
        // Drops a pending tick so it cannot start auditClass after the activity is gone.
        handler.removeCallbacks(countDown)
        super.onDestroy()
    }

    private fun showCount() {
        findViewById<TextView>(countDownTextId)?.text = "${count}s"
    }

    private fun jump() {
        startActivity(Intent(this, auditClass))
        finish()
    }

    companion object {
        /** 倒计时秒数 */
        const val COUNT_DOWN = 3
    }
}
