package com.qy.mds.ui.ms.game

import androidx.compose.runtime.Composable

object ComposableSingletonsGameListTSKt {
    /**
     * The String argument is ignored, so every call shows the same GameListScreen1.
     */
    @JvmField
    val gameListScreenLambda: @Composable ((String) -> Unit) = { it: String ->
        GameListTS.GameListScreen1()
    }
}
