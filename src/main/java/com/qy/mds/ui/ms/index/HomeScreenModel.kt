/*
 * Loads the home screen's games, news and guides from the local database in one background job and
 * exposes each list as a read-only StateFlow, while the base class's UI state tracks loading,
 * success or error. loadData sets loading, then queries games, news and guides in that order,
 * publishing each list as soon as its query returns. retry just reruns loadData.
 */
package com.qy.mds.ui.ms.index

import cafe.adriel.voyager.core.model.screenModelScope
import com.qy.cui.base.state.UIState
import com.qy.cui.base.viewmodel.BaseScreenModel
import com.qy.mds.models.db.DbGame
import com.qy.mds.models.db.DbNews
import com.qy.mds.models.source.DataFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withTimeout

class HomeScreenModel : BaseScreenModel<String>() {
    
    /**
     * The backing flows are private, so only loadData writes them, and the public views show empty
     * lists until the first load publishes.
     */
    private val _games = MutableStateFlow<List<DbGame>>(emptyList())
    val games: StateFlow<List<DbGame>> = _games.asStateFlow()
    
    private val _news = MutableStateFlow<List<DbNews>>(emptyList())
    val news: StateFlow<List<DbNews>> = _news.asStateFlow()
    
    private val _guides = MutableStateFlow<List<DbNews>>(emptyList())
    val guides: StateFlow<List<DbNews>> = _guides.asStateFlow()
    
    fun loadData() {
        launchIO({
            setLoading(true)
        }, {
            uiStateFlow.value = UIState.Success(it)
        }, {
            setError(it, "获取数据失败，请检查网络连接")
        }) {
            // async on Dispatchers.IO followed by await runs the database calls off the caller's
            // thread, yet the block still waits for them to finish.
            screenModelScope.async(Dispatchers.IO) {
                // 5秒超时
                withTimeout(5000) {
                    // If the three queries together exceed 5000 ms, withTimeout cancels them and
                    // throws, so earlier flows may hold fresh data while later ones keep their old
                    // values.
                    val db = DataFactory.db
                    
                    // 获取游戏数据
                    val games = db.gameDao().getAllGames()
                    _games.value = games
                    
                    val newsDao = db.newsDao()
                    
                    // 获取新闻数据
                    val newsData = newsDao.getNewsByPageWithFirstImage(DbNews.TYPE_NEWS, 0, 5)
                    _news.value = newsData
                    
                    // 获取攻略数据
                    val guidesData = newsDao.getNewsByPageWithFirstImage(DbNews.TYPE_GUIDE, 0, 3)
                    _guides.value = guidesData
                    
                    guidesData
                }
            }.await()
            
            ""
        }
    }
    
    /**
     * Retry reruns the full load, so all three lists are queried again, not only the step that
     * failed.
     */
    override fun retry() {
        loadData()
    }
}
