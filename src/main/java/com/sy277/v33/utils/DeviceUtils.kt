/*
 * Process-wide volatile holder for the OAID string, empty by default.
 */
package com.sy277.v33.utils

object DeviceUtils {
    /** 设备的 OAID（匿名设备标识），统计 SDK 取到后设入，取到之前为空 */
    @Volatile
    var OAID = ""
}
