// Stand-in for utilcodex's Utils (com.blankj:utilcodex): keeps the app that the other utils read.
package com.blankj.utilcode.util

import android.app.Application

object Utils {
    @Volatile
    internal var app: Application? = null

    @JvmStatic
    fun init(app: Application) {
        // Only stores the app; the library also tracks activity lifecycles.
        this.app = app
    }
}
