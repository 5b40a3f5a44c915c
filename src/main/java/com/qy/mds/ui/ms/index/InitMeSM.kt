/*
 * Forwards a non-null activity to MeSM.init; a null activity does nothing.
 */
package com.qy.mds.ui.ms.index

import android.app.Activity

internal fun initMeSM(activity: Activity?, mevm: MeSM) {
    activity?.let {
        mevm.init(it)
    }
}
