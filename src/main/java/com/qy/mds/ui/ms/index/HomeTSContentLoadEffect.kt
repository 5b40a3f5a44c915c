/*
 * A suspend function that starts a data load on the given home screen model.
 */
package com.qy.mds.ui.ms.index

private suspend fun HomeTSContentLoadEffect(vm: HomeScreenModel) {
  vm.loadData()
}
