/*
 * Configures application startup. In the main process it creates a StoreModel, sets analytics
 * defaults, AppBuildConfig fields and the channel, and then calls the base onCreate. After that it
 * registers analytics with the resolved channel. Other processes only call the base onCreate.
 */
package com.qy.mds.master

import com.qy.mds.models.StoreModel
import com.sy277.app.AppBuildConfig
import com.sy277.app.BaseApp
import com.sy277.app.network.utils.AppChannelUtils
import com.sy277.thirdsdk.AnalyticsHelper
import com.sy277.thirdsdk.UmengAnalytics

class MasterApp : BaseApp() {

    override fun onCreate() {

        //只在主进程中初始化，其他进程跳过初始化
        if (getProcessName(this, android.os.Process.myPid())?.equals(packageName, ignoreCase = true) == true) {

            // Entered only when this process's name equals the package name, ignoring case. A null
            // name fails the check and takes the else branch.
            val storeModel = StoreModel()
            storeModel.onApplicationCreate(this)

            AnalyticsHelper.defaultRegisterAnalytics(this)
            AppBuildConfig.WX_APP_ID = "WX_APP_ID_PLACEHOLDER"
            AppBuildConfig.QQ_APP_ID = "QQ_APP_ID_PLACEHOLDER"

            AppBuildConfig.APP_UPDATE_ID = "51"
            AppBuildConfig.APPLICATION_ID = "com.kuaizhe.container"
            AppBuildConfig.VERSION_CODE = 1
            AppBuildConfig.VERSION_NAME = "1.0"

            AppChannelUtils.setDefaultChannel("dh0010201")
            AppChannelUtils.initTgid(this)
            // Runs after the config fields and channel are set, so the base startup already sees
            // them.
            super.onCreate()
            //注册友盟统计
            AnalyticsHelper.registerAnalytics(
                UmengAnalytics(),
                AppChannelUtils.getChannel(),
            )
        } else {
            super.onCreate()
        }
    }

    override fun isNeedMultiProcess(): Boolean = true


}
