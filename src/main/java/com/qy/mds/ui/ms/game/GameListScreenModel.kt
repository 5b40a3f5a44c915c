/*
 * Gives the game list screen its data from the local database, one page at a time. loadData shows
 * the loading state, then passes callbacks to launchIO. Its block runs loadInitial on the IO
 * dispatcher under a time limit and then returns an empty string, which onSuccess wraps in
 * UIState.Success.
 */
package com.qy.mds.ui.ms.game

import cafe.adriel.voyager.core.model.screenModelScope
import com.qy.cui.base.state.UIState
import com.qy.cui.base.viewmodel.BasePageScreenModel
import com.qy.mds.models.db.DbGame
import com.qy.mds.models.source.DataFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeout

class GameListScreenModel : BasePageScreenModel<DbGame>() {

    fun loadData() {
        launchIO(
            onStart = { setLoading(true) },
            onSuccess = { result ->
                uiStateFlow.value = UIState.Success(result)
            }, onError = { exception ->
                setError(exception, "获取数据失败，请检查网络连接")
            }
        ) {
            // 使用协程实现超时控制
            val deferred = screenModelScope.async(Dispatchers.IO) {
                // The limit is 5000 ms. If loadInitial runs longer, it is cancelled and a
                // TimeoutCancellationException is thrown out of await.
                withTimeout(5000) {
                    loadInitial()
                }
            }
            deferred.await()
            ""
        }
    }


    // 重试加载
    override fun retry() {
        loadData()
    }

    override suspend fun fetchData( page: Int, pageSize: Int): List<DbGame> {
        val db = DataFactory.db
        val gameDao = db.gameDao()
        // Pages are numbered from 1. With pageSize 20, page 1 reads offset 0 and page 3 reads
        // offset 40, both with limit 20.
        return gameDao.getGamesByPage(
            offset = (page - 1) * pageSize,
            limit = pageSize
        )
    }
}
