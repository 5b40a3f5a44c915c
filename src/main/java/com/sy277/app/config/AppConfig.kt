/*
 * Holds a mutable startup timestamp and the fixed default interface host.
 */
package com.sy277.app.config

object AppConfig {
    /** 应用本次启动时后台初始化完成的时间（毫秒），0 表示尚未完成 */
    @JvmField
    var TIME_STAMP = 0L

    /** 默认接口域名 */
    const val DEFAULT_DOMAIN = "https://api.sy277.example"
}
