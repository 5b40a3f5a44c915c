/*
 * Hosts a Voyager navigator rooted at IndexScreen and renders whichever screen is on top of its
 * stack.
 */
package com.qy.mds.ui.app

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.navigator.CurrentScreen
import cafe.adriel.voyager.navigator.Navigator
import com.qy.mds.ui.ms.index.IndexScreen

@Composable
fun AppRoute() {
    Navigator(IndexScreen(), onBackPressed = { true }) {
        CurrentScreen()
    }
}
