package com.sy277.app.core

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.sy277.app.config.AppConfig
import com.tencent.mmkv.MMKV

/**
 * 整个应用共用的 ViewModel，在 BaseApp 启动时创建。
 */
class GlobalAppViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * 当前接口域名：切换过域名时用保存下来的那个，否则用默认域名。
     */
    fun getCurrentDomain(): String =
        MMKV.defaultMMKV().decodeString("CURRENT_DOMAIN", AppConfig.DEFAULT_DOMAIN)
}
