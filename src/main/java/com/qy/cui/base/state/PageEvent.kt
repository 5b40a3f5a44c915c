package com.qy.cui.base.state

/**
 * 分页事件状态
 */
enum class PageEvent {
    NOMORE,  // 没有更多数据
    /**
     * With showPrefetchIndicator set, LOADING prefetch state selects the dimmed indicator.
     */
    LOADING, // 正在加载
    IDLE     // 空闲状态
}
