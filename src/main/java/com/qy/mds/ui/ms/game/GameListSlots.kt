/*
 * Exposes the game list screen as a static composable slot that takes a String.
 */
package com.qy.mds.ui.ms.game

import androidx.compose.runtime.Composable

object GameListSlots {
    /**
     * The String argument is ignored, so every call shows the same GameListScreen.
     */
    @JvmField
    val gameListScreenLambda: @Composable ((String) -> Unit) = { _ ->
        GameListTS.GameListScreen()
    }
}
