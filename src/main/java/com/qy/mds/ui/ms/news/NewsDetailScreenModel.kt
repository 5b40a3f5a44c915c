/*
 * Holds the state for one news item's detail view. getData reads the item and then its parts from
 * the database on the IO dispatcher, and publishes each to its own state flow. The flows start as
 * an empty DbNews and an empty list, so observers see the item before its parts arrive.
 */
package com.qy.mds.ui.ms.news

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.qy.mds.models.db.DbNews
import com.qy.mds.models.db.DbNewsPart
import com.qy.mds.models.source.DataFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class NewsDetailScreenModel : ScreenModel {
    private val newsFlow = MutableStateFlow(DbNews())
    private val partsFlow = MutableStateFlow<List<DbNewsPart>>(listOf())
    val parts: StateFlow<List<DbNewsPart>> = partsFlow.asStateFlow()
    val news: StateFlow<DbNews> = newsFlow.asStateFlow()

    fun getData(id:Long){
        // The load runs in screenModelScope and is cancelled with this model. Each call starts a
        // separate load, and the last one to finish sets the values.
        screenModelScope.launch(Dispatchers.IO){
            val news = DataFactory.db.newsDao().getNews(id)
            newsFlow.value = news
            val parts = DataFactory.db.newsPartDao().getPartsByNewsId(id)
            partsFlow.value = parts
        }
    }

    override fun onDispose() {
        super.onDispose()
        println("onDispose : ${this::class.java.name}")
    }
}
