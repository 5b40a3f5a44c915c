/*
 * Hands an apk file to whatever activity handles the package-archive type.
 */
package com.sy277.app.core.tool

import android.content.Context
import android.content.Intent
import android.net.Uri
import java.io.File

object AppUtil {
    /**
     * 打开系统安装器安装 apk。使用 file:// 地址：BaseApp 启动时已放开 StrictMode 的文件 Uri 检查。
     */
    fun installUpdate(context: Context, apkFile: File) {
        // NEW_TASK lets a non-activity context, such as the application, start the installer.
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }
}
