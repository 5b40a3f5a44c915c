// Stand-in for utilcodex's NetworkUtils (com.blankj:utilcodex): the served isWifiAvailable pings a
// fixed public address; this one only reads the connectivity state (active network is Wi-Fi).
package com.blankj.utilcode.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object NetworkUtils {
    /** True when the active network is a connected Wi-Fi; false before Utils.init. */
    @JvmStatic
    fun isWifiAvailable(): Boolean {
        // The library's Utils finds the app by itself when init was never called.
        val cm = Utils.app?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val caps = cm.getNetworkCapabilities(cm.activeNetwork ?: return false) ?: return false
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }
}
