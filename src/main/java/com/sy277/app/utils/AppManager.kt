/*
 * Singleton whose AppExit finishes and removes every task that the ActivityManager reports for
 * this app.
 */
package com.sy277.app.utils

import android.app.ActivityManager
import android.content.Context
import com.sy277.app.BaseApp

class AppManager private constructor() {

    /**
     * 退出应用：结束应用的所有任务和其中的 Activity。应用还没完成初始化时没有任务可结束。
     */
    fun AppExit() {
        // Returns quietly when there is no BaseApp instance or when the service lookup does not
        // yield an ActivityManager.
        val am = BaseApp.instance()?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return
        am.appTasks.forEach { it.finishAndRemoveTask() }
    }

    companion object {
        private val instance = AppManager()

        @JvmStatic
        fun getInstance(): AppManager = instance
    }
}
