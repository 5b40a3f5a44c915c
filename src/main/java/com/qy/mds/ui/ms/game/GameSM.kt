/*
 * Holds Compose state for a screen that shows one game: its link, a loading flag, a progress value
 * and an exit flag. getData fills the link from the database by game id, while setLoading and
 * updateProgress just overwrite their values.
 */
package com.qy.mds.ui.ms.game

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.qy.mds.models.source.DataFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GameSM : ScreenModel {
    val gameUrl: MutableState<String> = mutableStateOf("")
    /**
     * The flag starts as true, so the screen counts as loading until setLoading(false) is called.
     */
    val isLoading: MutableState<Boolean> = mutableStateOf(true)

    val loadProgress: MutableState<Int> = mutableStateOf(0)
    /**
     * No method here writes this flag, so callers set it directly.
     */
    val exit: MutableState<Boolean> = mutableStateOf(false)

    /**
     * The link is written from the IO dispatcher, and gameUrl stays empty until the query returns.
     */
    fun getData(id: Long) {
        screenModelScope.launch(Dispatchers.IO) {
            val gameDao = DataFactory.db.gameDao()
            val g = gameDao.getGame(id)
            // If no game has this id, the link stays an empty string, the same value it has before
            // the query returns.
            gameUrl.value = g?.link ?: ""
        }
    }

    fun setLoading(isLoad: Boolean) {
        isLoading.value = isLoad
    }

    fun updateProgress(pb: Int) {
        loadProgress.value = pb
    }

    override fun onDispose() {
        super.onDispose()
        // Logs the concrete class name after the base disposal has run.
        println("onDispose : ${javaClass.name}")

    }


}
