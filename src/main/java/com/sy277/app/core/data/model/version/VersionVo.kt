package com.sy277.app.core.data.model.version

import com.sy277.app.AppBuildConfig

/**
 * 检查更新接口的返回。
 */
class VersionVo {

    /**
     * 最新版本的信息。
     * @param isforce 1 为强制更新
     * @param vercode 最新版本号
     * @param updateContent 更新说明
     * @param appdir 安装包下载地址
     */
    class DataBean(
        var isforce: Int = 0,
        var vercode: Int = 0,
        var updateContent: String? = null,
        var appdir: String = "",
    ) {
        /** 最新版本号高于本应用的版本号时需要更新 */
        val isNeedUpdate: Boolean
            get() = vercode > AppBuildConfig.VERSION_CODE
    }
}
