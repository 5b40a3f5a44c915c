/*
 * Gives BaseSplashActivity this app's splash layout, views, image, countdown view ID and the
 * MainActivity class, all through overridden properties. Both audit flags are off.
 */
package com.qy.mds.master

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.qy.mds.R
import com.sy277.app.base.BaseSplashActivity
import com.sy277.app.core.view.main.MainActivity

class SplashActivity : BaseSplashActivity() {

    /**
     * 是否为审核状态
     */
    override var audit = false

    override var debugAudit = false

    /**
     * 启动页布局
     */
    override val layoutId: Int
        get() = R.layout.activity_splash


    /**
     * Each read calls findViewById again, so it only resolves a view once the layout has been set.
     */
    override val flSplash: View
        get() = findViewById(R.id.fl_splash)

    override val splashImage: AppCompatImageView?
        get() = findViewById(R.id.iv_splash)

    override val imageResId: Int
        get() = R.mipmap.img_splash

    override val countDownTextId: Int
        get() = R.id.tv_count_down

    /**
     * 审核直接跳的页面
     */
    override val auditClass: Class<MainActivity>
        get() = MainActivity::class.java

}
