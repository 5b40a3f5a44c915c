/*
 * Process-wide download switch and application context, both volatile so other threads see them,
 * and both written only by init.
 */
package cn.cj.dl.task

import android.content.Context

/**
 * 下载管理。init 在应用启动的后台线程里调用，之后 context 非空。
 */
object DlManager {
    /** 是否允许开始下载：Wi-Fi 可用，或用户允许用移动网络下载 */
    @Volatile
    var enabled = false
        private set

    @Volatile
    var context: Context? = null
        private set

    fun init(context: Context, enabled: Boolean) {
        this.enabled = enabled
        this.context = context.applicationContext
    }
}
