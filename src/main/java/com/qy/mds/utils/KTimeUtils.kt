/*
 * Formats epoch milliseconds in a fixed zone, independent of the device's own zone.
 */
package com.qy.mds.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object KTimeUtils {
    /**
     * 发布时间：毫秒时间戳按北京时间格式化为 "yyyy-MM-dd HH:mm"。
     */
    fun formatTime(ms: Long): String {
        // SimpleDateFormat is not thread-safe, so each call builds its own.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
        // Fixing the zone makes 0 format as 1970-01-01 08:00 on every device.
        format.timeZone = TimeZone.getTimeZone("Asia/Shanghai")
        return format.format(Date(ms))
    }
}
