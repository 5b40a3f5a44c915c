/*
 * Resolves the install channel once per launch and pins the first channel ever seen in MMKV as the
 * tgid. setDefaultChannel must run before initTgid, because the fallback is read at that moment,
 * and initTgid needs MMKV to be initialized. Before initTgid runs, both getters fall back to the
 * default channel.
 */
package com.sy277.app.network.utils

import android.content.Context
import android.content.pm.PackageManager
import com.tencent.mmkv.MMKV

/**
 * 渠道与推广 id（tgid）。渠道取包里 meta-data UMENG_CHANNEL，没有时用默认渠道；
 * tgid 取首次安装时的渠道并保存，升级到其他渠道包后不变。
 */
object AppChannelUtils {
    private const val KEY_TGID = "APP_TGID"
    private var defaultChannel = ""
    private var channel: String? = null
    private var tgid: String? = null

    fun setDefaultChannel(channel: String) {
        defaultChannel = channel
    }

    fun initTgid(context: Context) {
        val meta = try {
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        // A missing or empty meta-data value counts as absent, so the default channel is used.
        val ch = meta?.getString("UMENG_CHANNEL").takeUnless { it.isNullOrEmpty() } ?: defaultChannel
        channel = ch
        val mmkv = MMKV.defaultMMKV()
        val saved = mmkv.decodeString(KEY_TGID, "")
        // An empty stored value is treated as unset. For example, a first install on channel A
        // stores A, and a later B build still reports tgid A while getChannel returns B.
        tgid = if (saved.isNullOrEmpty()) ch.also { mmkv.putString(KEY_TGID, it) } else saved
    }

    fun getChannel(): String = channel ?: defaultChannel

    @JvmStatic
    fun getTgid(): String = tgid ?: getChannel()
}
