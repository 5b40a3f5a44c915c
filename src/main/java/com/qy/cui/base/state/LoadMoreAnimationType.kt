package com.qy.cui.base.state

/**
 * 加载更多动画类型
 */
enum class LoadMoreAnimationType {
    PULSE,      // 脉冲动画
    /**
     * DOTS is the default animationType in prefetchAwareLoadMoreItem.
     */
    DOTS,       // 点状动画（默认）
    ROTATING,   // 旋转动画
    SPRING      // 弹簧动画
}
