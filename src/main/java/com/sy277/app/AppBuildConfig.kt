/*
 * Fields keep their defaults until assigned. Before that, VERSION_CODE is 0, so any positive
 * vercode counts as an update.
 */
package com.sy277.app

/**
 * 各个壳应用在 Application.onCreate 里填入的构建配置，供公共代码读取。
 */
object AppBuildConfig {
    var WX_APP_ID = ""
    var QQ_APP_ID = ""

    /** 检查更新时使用的应用编号 */
    var APP_UPDATE_ID = ""
    var APPLICATION_ID = ""
    var VERSION_CODE = 0
    var VERSION_NAME = ""

    /** 是否集成了个推推送 SDK */
    var IS_ADD_GETUI = false
    var DEBUG = false
}
