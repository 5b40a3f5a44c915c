// Stand-in for com.sy277.wireguard.TunnelHelper, a WireGuard VPN tunnel: this build opens no
// tunnel, so init only notes that none is started.
package com.sy277.wireguard

import android.content.Context
import android.util.Log

object TunnelHelper {
    fun init(context: Context) {
        Log.i("TunnelHelper", "tunnel stand-in: no VPN tunnel for ${context.packageName}")
    }
}
