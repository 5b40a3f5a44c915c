/*
 * Maps any key to the single ScreenModelStore object, ignoring the key.
 */
package com.qy.mds.ui.ms.index

import cafe.adriel.voyager.core.model.ScreenModelStore

object RememberScreenModelStore : (String) -> ScreenModelStore {
    override fun invoke(key: String): ScreenModelStore {
        return ScreenModelStore
    }
}
