/*
 * Chooses the locale for a Context, trying the user's saved language tag first and then the system
 * tag recorded at launch; when neither exists, the Context is returned unchanged.
 * saveSystemCurrentLanguage should run before onAttach so that the fallback exists. init must run
 * before getStr, or the lateinit app throws.
 */
package com.sy277.app2.utils

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import com.tencent.mmkv.MMKV
import java.util.Locale

/**
 * 应用语言。用户选择的语言存在 APP_LANGUAGE 下，没选过时跟随系统语言（启动时存在 SYSTEM_LANGUAGE 下）。
 * 读写 MMKV，须在 MMKV.initialize 之后调用。
 */
object I18nHelper {
    private const val KEY_LANGUAGE = "APP_LANGUAGE"
    private const val KEY_SYSTEM_LANGUAGE = "SYSTEM_LANGUAGE"
    private lateinit var app: Application

    /** 记下系统当前语言，供“跟随系统”使用 */
    @JvmStatic
    fun saveSystemCurrentLanguage() {
        MMKV.defaultMMKV().putString(KEY_SYSTEM_LANGUAGE, Locale.getDefault().toLanguageTag())
    }

    /** 返回使用保存语言的 Context；与 context 当前语言相同时原样返回 */
    @JvmStatic
    fun onAttach(context: Context): Context {
        val mmkv = MMKV.defaultMMKV()
        val tag = mmkv.decodeString(KEY_LANGUAGE, "").takeUnless { it.isNullOrEmpty() }
            ?: mmkv.decodeString(KEY_SYSTEM_LANGUAGE, "").takeUnless { it.isNullOrEmpty() }
            ?: return context
        val locale = Locale.forLanguageTag(tag)
        // Equal locales need no new Context; for example, a saved "zh-CN" on a context already in
        // zh-CN returns that same object.
        if (locale == context.resources.configuration.locales[0]) return context
        // Copies the configuration so that the incoming Context's own configuration is not
        // modified.
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        return context.createConfigurationContext(config)
    }

    @JvmStatic
    fun init(app: Application) {
        this.app = app
    }

    /** 应用语言下的字符串，init 之后可用 */
    fun getStr(resId: Int): String = app.getString(resId)
}
