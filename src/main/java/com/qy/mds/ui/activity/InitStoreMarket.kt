/*
 * Called from SplashPageScreen's LaunchedEffect each time that page enters composition.
 */
package com.qy.mds.ui.activity

/**
 * Returns only after vm.initMarket completes for the given splash activity.
 */
internal suspend fun initStoreMarket(
    vm: StoreVM,
    activity: StoreSplashActivity
) {
    vm.initMarket(activity)
}
