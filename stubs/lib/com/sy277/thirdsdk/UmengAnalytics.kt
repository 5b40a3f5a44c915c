// Stand-in for the Umeng analytics of com.sy277.thirdsdk, an analytics service: this build sends
// no statistics, so it only logs what it would report.
package com.sy277.thirdsdk

import android.util.Log

class UmengAnalytics {
    fun report(event: String) {
        Log.d("UmengAnalytics", "analytics stand-in: $event")
    }
}
