/*
 * Loads guide-type news pages from the local database into a paged screen model, reporting
 * loading, success or error through the UI state.
 */
package com.qy.mds.ui.ms.news

import cafe.adriel.voyager.core.model.screenModelScope
import com.qy.cui.base.state.UIState
import com.qy.cui.base.viewmodel.BasePageScreenModel
import com.qy.mds.models.db.DbNews
import com.qy.mds.models.source.DataFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeout

class GuideScreenModel : BasePageScreenModel<DbNews>() {
    init {
        println("GuideScreenModel : init ")
    }

    fun loadData() {
        launchIO(
            onStart = { setLoading(true) },
            onSuccess = { result -> uiStateFlow.value = UIState.Success(result) },
            onError = { exception ->
                setError(
                    exception, "获取数据失败，请检查网络连接"
                )
            },
            block = {
                screenModelScope.async(Dispatchers.IO) {
                    // Gives up after 5000 ms by throwing a timeout exception.
                    withTimeout(5000) {
                        loadInitial()
                    }
                }.await()
                // The loaded pages live in the paging state; the result is only a completion marker.
                ""
            }
        )
    }

    override suspend fun fetchData(page: Int, pageSize: Int): List<DbNews> {
        // Turns the page number into a row offset: page 1 starts at 0, and page 3 with pageSize 20
        // skips 40 rows.
        return DataFactory.db.newsDao()
            .getNewsByPageWithFirstImage(DbNews.TYPE_GUIDE, (page - 1) * pageSize, pageSize)
    }

    override fun retry() {
        // A retry restarts from the initial load rather than re-requesting only the failed page.
        loadData()
    }
}
