/*
 * Sets up the whole dialog in its constructor, so callers only need to call show.
 */
package com.sy277.app.core.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window

/**
 * 显示 view 的对话框，窗口宽高为 width × height（像素或 LayoutParams 常量），按 gravity 摆放。
 */
class CustomDialog(context: Context, view: View, width: Int, height: Int, gravity: Int) : Dialog(context) {
    init {
        // Must come before setContentView, since the window rejects feature requests once content
        // exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(view)
        window?.setLayout(width, height)
        window?.setGravity(gravity)
    }
}
