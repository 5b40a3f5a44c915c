/*
 * Called in each onCreate, so recreation repeats it on the retained vm.
 */
package com.qy.mds.ui.activity

/**
 * Returns only after vm.init completes for the given splash activity.
 */
internal suspend fun initStoreVM(
    vm: StoreVM,
    activity: StoreSplashActivity
) {
    vm.init(activity)
}
