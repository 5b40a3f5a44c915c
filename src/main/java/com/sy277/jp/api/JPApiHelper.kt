/*
 * Caches the current domain from BaseApp.vm; the value is empty until initApi runs.
 */
package com.sy277.jp.api

import com.sy277.app.BaseApp

/**
 * 接口地址的配置，initApi 之后 baseUrl 为当前域名。
 */
object JPApiHelper {
    @Volatile
    var baseUrl = ""
        private set

    fun initApi() {
        baseUrl = BaseApp.vm.getCurrentDomain()
    }
}
