package com.qy.cui.base.adapter

// 屏幕适配配置
object ScreenConfig {
    // 设计稿基准宽度（dp）
    const val DESIGN_WIDTH_DP = 360

    // 设备类型枚举
    enum class DeviceType {
        /**
         * Each `when` over this enum is exhaustive, so a new value needs a new branch in each one.
         */
        PHONE, TABLET, FOLDABLE, DESKTOP
    }

    // 屏幕方向
    enum class Orientation {
        PORTRAIT, LANDSCAPE
    }
}
