/*
 * Hosts the app's Compose UI: AppRoute is shown inside ModulesTheme with edge-to-edge drawing, and
 * creation and destruction are printed to standard output.
 */
package com.qy.mds.ui.activity

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.qy.mds.ui.app.AppRoute
import com.qy.mds.ui.app.GlobalNav
import com.qy.mds.ui.theme.ModulesTheme

class StoreMainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        println("main activity onCreate")
        // Called before setContent, so it runs ahead of AppRoute's first composition.
        GlobalNav.resume()
        enableEdgeToEdge()
        setContent {
            ModulesTheme {
                AppRoute()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        println("main activity finished")
    }
}
