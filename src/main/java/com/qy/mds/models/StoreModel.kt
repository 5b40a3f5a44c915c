/*
 * Startup hook that runs HttpHelper.init, then DataFactory.init with the Application.
 */
package com.qy.mds.models

import android.app.Application
import com.qy.common.net.HttpHelper
import com.qy.mds.models.source.DataFactory

class StoreModel {
    fun onApplicationCreate(app: Application) {
        HttpHelper.init()
        DataFactory.init(app)
    }
}
