// Stand-in for the Getui push SDK (com.igexin.sdk.PushManager), a push service: this build
// carries no push service, so initialize only notes that none is started.
package com.igexin.sdk

import android.content.Context
import android.util.Log

class PushManager private constructor() {
    fun initialize(context: Context) {
        Log.i("PushManager", "push stand-in: no push service for ${context.packageName}")
    }

    companion object {
        private val instance = PushManager()

        @JvmStatic
        fun getInstance(): PushManager = instance
    }
}
