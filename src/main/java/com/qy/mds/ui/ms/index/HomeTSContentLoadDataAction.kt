/*
 * Wraps HomeScreenModel.loadData as a no-argument callback that returns Unit.
 */
package com.qy.mds.ui.ms.index

private class HomeTSContentLoadDataAction(
  private val receiver: HomeScreenModel,
) : Function0<Unit> {
  override fun invoke() {
    receiver.loadData()
  }
}
