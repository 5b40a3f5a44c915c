package com.qy.cui.base.state

/**
 * 预取配置
 */
data class PrefetchConfig(
    val threshold: Int = 5,              // 距离列表末尾多少项时触发预取
    val enabled: Boolean = true,         // 是否启用预取
    val prefetchPageSize: Int? = null,   // 预取时使用的页面大小
    val showLoadingWhilePrefetch: Boolean = false  // 预取时是否显示加载指示器
)
