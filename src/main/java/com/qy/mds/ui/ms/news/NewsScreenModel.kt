/*
 * Drives the paged news list through BasePageScreenModel. loadData shows loading, then runs
 * loadInitial on the IO dispatcher under a five-second timeout. On success it marks the UI state
 * Success; on error it shows the network failure message. retry simply reruns loadData, and
 * fetchData gives the base class pages from the database.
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

class NewsScreenModel: BasePageScreenModel<DbNews>() {
    fun loadData() {
        launchIO(
            onStart = {
                setLoading(true)
            },
            onSuccess = { result ->
                uiStateFlow.value = UIState.Success(result)
            },
            onError = { exception ->
                setError(exception, "获取数据失败，请检查网络连接")
            },
            block = {
                // Load the first page on the IO dispatcher, giving up after 5 seconds
                screenModelScope.async(Dispatchers.IO) {
                    // If loadInitial runs longer than 5000 ms, withTimeout cancels it and throws.
                    withTimeout(5000) {
                        loadInitial()
                    }
                }.await()
                ""
            }
        )
    }

    override fun retry() {
        loadData()
    }

    override suspend fun fetchData(page: Int, pageSize: Int): List<DbNews> {
        // Pages are 1-based and limited to TYPE_NEWS items: with page 3 and pageSize 20, the query
        // skips (3-1)*20 = 40 rows and returns up to 20.
        return DataFactory.db.newsDao().getNewsByPageWithFirstImage(DbNews.TYPE_NEWS, (page - 1) * pageSize, pageSize)
    }
}
