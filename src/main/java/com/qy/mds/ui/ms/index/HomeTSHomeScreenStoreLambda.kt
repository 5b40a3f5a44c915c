package com.qy.mds.ui.ms.index

import cafe.adriel.voyager.core.model.ScreenModelStore

// Supplies the screen model store for any key.
private object HomeTSHomeScreenStoreLambda : Function1<String, ScreenModelStore> {
  /**
   * Ignores the key and always returns the same ScreenModelStore object.
   */
  override fun invoke(key: String): ScreenModelStore = ScreenModelStore

}
