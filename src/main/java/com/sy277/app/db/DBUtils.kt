/*
 * Holds the process-wide application Context; it stays null until init stores one.
 */
package com.sy277.app.db

import android.content.Context

/**
 * 本地数据库的入口，持有打开数据库所用的应用 Context。
 */
object DBUtils {
    @Volatile
    var context: Context? = null
        private set

    fun init(context: Context) {
        this.context = context.applicationContext
    }
}
