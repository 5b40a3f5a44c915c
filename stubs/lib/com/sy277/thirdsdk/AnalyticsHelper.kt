// Stand-in for com.sy277.thirdsdk.AnalyticsHelper, an analytics service: keeps the registered
// analytics and hands them the app's start and exit; nothing leaves the device.
package com.sy277.thirdsdk

import android.app.Application

object AnalyticsHelper {
    /** Receives the device's OAID; Java callers pass a lambda. */
    fun interface OaidCallback {
        fun onOaid(oaid: String)
    }

    private val analytics = mutableListOf<UmengAnalytics>()

    fun defaultRegisterAnalytics(app: Application) {
        registerAnalytics(UmengAnalytics(), app.packageName)
    }

    @Synchronized
    fun registerAnalytics(analytics: UmengAnalytics, channel: String?) {
        this.analytics += analytics
        analytics.report("register channel=$channel")
    }

    /** There is no OAID provider on this host, so the callback is never called. */
    fun setOaidCallback(callback: OaidCallback) = Unit

    @Synchronized
    fun doInit(tgid: String?) {
        analytics.forEach { it.report("init tgid=$tgid") }
    }

    @Synchronized
    fun appKill() {
        analytics.forEach { it.report("kill") }
    }
}
