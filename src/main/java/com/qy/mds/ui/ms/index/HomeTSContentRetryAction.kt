/*
 * Wraps HomeScreenModel.retry as a no-argument callback that reruns the whole data load.
 */
package com.qy.mds.ui.ms.index

private class HomeTSContentRetryAction(
  private val receiver: HomeScreenModel,
) : Function0<Unit> {
  override fun invoke() {
    receiver.retry()
  }
}
