package com.qy.cui.base.state

/**
 * 通用分页UI状态
 */
data class PageUiState(
    val page: Int = 1,
    val pageSize: Int = 10,
    val pageEvent: PageEvent = PageEvent.IDLE
)
