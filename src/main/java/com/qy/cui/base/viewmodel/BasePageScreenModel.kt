package com.qy.cui.base.viewmodel

import cafe.adriel.voyager.core.model.screenModelScope
import com.qy.cui.base.state.PageEvent
import com.qy.cui.base.state.PageUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 分页支持状态调度:IDLE->LOADING->([NOMORE] || [IDLE])
 * 1.首次是通过手动触发，再有执行refresh
 * 2.预加载首次加载接罚在往下滑动的时候临近取预加载数据（有rerun控制，需要锁一下将请求）
 * 3.底部重试
 * 4.以上状态接结果需要 接收到了正确数据以后-》转化状态
 */
abstract class BasePageScreenModel<T> : BaseScreenModel<T>() {
    protected val _items = MutableStateFlow<List<T>>(emptyList())
    val items: StateFlow<List<T>> = _items.asStateFlow()

    protected val pageUiStateFlow = MutableStateFlow<PageUiState>(PageUiState())
    val pageUiState: StateFlow<PageUiState> = pageUiStateFlow.asStateFlow()

    protected val _prefetchState = MutableStateFlow<PageUiState>(PageUiState())
    val prefetchState: StateFlow<PageUiState> = _prefetchState.asStateFlow()

    /**
     * currentPage is the last page appended to items; prefetch and loadMore request currentPage +
     * 1, so after the first load page 2 is fetched next.
     */
    protected var currentPage = 1
    protected var pageSize = 20
    protected var hasMore = true
    /**
     * Stays true from the start of a prefetch until loadMore consumes its data or fetches that
     * page itself, or the prefetch fails, so at most one next page is held.
     */
    private var isPrefetching = false
    private var prefetchedData: List<T> = emptyList()
    /**
     * Bumped when the list is reset or loadMore fetches the next page itself, so a prefetch that
     * was started before drops its page.
     */
    private var prefetchGeneration = 0


    abstract suspend fun fetchData(page: Int, pageSize: Int): List<T>

    fun fresh() {
        loadInitial()
    }


    fun loadInitial() {
        // 加载状态时不重复加载
        if (pageUiState.value.pageEvent == PageEvent.LOADING) return
        pageUiStateFlow.value = PageUiState(
            1,
            pageEvent = PageEvent.LOADING
        )
        // Reset before fetching so a page prefetched for the old list is never appended to
        // the new one.
        currentPage = 1
        hasMore = true
        isPrefetching = false
        prefetchedData = emptyList()
        prefetchGeneration++
        screenModelScope.launch {
            try {
                val initialData = fetchData(currentPage, pageSize)
                _items.value = initialData
                pageUiStateFlow.emit(PageUiState(1, pageEvent = PageEvent.IDLE))
                // 立即开始预加载下一页
                prefetch()
            } catch (e: Exception) {
                // A failed first load ends in NOMORE, which also makes loadMore return without
                // loading; retryLoadMore loads the first page again.
                pageUiStateFlow.emit(PageUiState(1, pageEvent = PageEvent.NOMORE))
            }
        }

    }

    /**
     * 加载更多的数据
     */

    fun loadMore() {
        val value = pageUiStateFlow.value
        if (value.pageEvent == PageEvent.LOADING || !hasMore ||
            value.pageEvent == PageEvent.NOMORE
        ) return

        screenModelScope.launch {
            try {
                pageUiStateFlow.value = PageUiState(pageEvent = PageEvent.LOADING)
                // 如果有预加载的数据，直接使用
                val newItems: List<T> = if (prefetchedData.isNotEmpty()) {
                    val data = prefetchedData
                    prefetchedData = emptyList()
                    isPrefetching = false

                    data
                } else {
                    // A prefetch still running would bring this same page.
                    prefetchGeneration++
                    isPrefetching = false
                    fetchData(currentPage + 1, pageSize)
                }
                // An empty page marks the end of the data; currentPage stays unchanged.
                if (newItems.isEmpty()) {
                    hasMore = false
                    pageUiStateFlow.value = PageUiState(pageEvent = PageEvent.NOMORE)
                    return@launch
                }
                currentPage++
                _items.value = _items.value + newItems
                pageUiStateFlow.value = PageUiState(pageEvent = PageEvent.IDLE)
                // 立即启动下一页预加载
                prefetch()
            } catch (e: Exception) {
                pageUiStateFlow.value = PageUiState(pageEvent = PageEvent.NOMORE)
            }
        }


    }

    /**
     * 数据预加载
     */
    private fun prefetch() {
        if (isPrefetching || !hasMore) return
        isPrefetching = true
        val generation = prefetchGeneration
        screenModelScope.launch {
            try {
                _prefetchState.value = PageUiState(pageEvent = PageEvent.LOADING)
                val nextPageData = fetchData(currentPage + 1, pageSize)
                if (generation == prefetchGeneration) prefetchedData = nextPageData
                _prefetchState.value = PageUiState(pageEvent = PageEvent.IDLE)
            } catch (e: Exception) {
                _prefetchState.value = PageUiState(pageEvent = PageEvent.NOMORE)
                // Cleared only on failure, so onPrefetchThresholdReached can start another
                // attempt.
                if (generation == prefetchGeneration) isPrefetching = false
            }
        }
    }

    fun onPrefetchThresholdReached() {
        if (!isPrefetching && prefetchedData.isEmpty() && hasMore) {
            prefetch()
        }
    }



    /**
     * 重试加载失败数据
     */
    fun retryLoadMore() {
        // NOMORE with more pages left means the last load failed.
        if (pageUiState.value.pageEvent == PageEvent.NOMORE && hasMore) {
            if (_items.value.isEmpty()) {
                loadInitial()
            } else {
                pageUiStateFlow.value = PageUiState(pageEvent = PageEvent.IDLE)
                loadMore()
            }
        }
    }

}
