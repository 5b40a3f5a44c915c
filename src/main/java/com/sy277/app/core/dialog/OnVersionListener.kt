/*
 * Declares a single callback for reacting to a cancelled download.
 */
package com.sy277.app.core.dialog

interface OnVersionListener {
    /** 用户取消了更新包的下载 */
    fun onCancel()
}
