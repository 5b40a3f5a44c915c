/*
 * Holds the splash screen's fixed button labels as shared composable lambdas. Each is typed as a
 * RowScope extension, so it can be passed straight in as a TextButton's content. Every label is
 * 16sp.
 */
package com.qy.mds.ui.activity

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// Button labels used by StoreSplashActivity
object SplashButtonLabels {
    /**
     * "Disagree" label in plain weight; the bold "agree" label below is the emphasized choice.
     */
    val disagree: @Composable RowScope.() -> Unit = {
            Text(
                text = "不同意",
                fontSize = 16.sp
            )
    }
    /**
     * Content of the privacy dialog's confirm button, whose click calls vm.agree.
     */
    val agree: @Composable RowScope.() -> Unit = {
        Text(
            text = "同意",
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
    }
    /**
     * "Exit app" label in plain weight; the bold "view again" label below is the emphasized
     * choice.
     */
    val exitApp: @Composable RowScope.() -> Unit = {

        Text(
            text = "退出应用",
            fontSize = 16.sp
        )
    }
    /**
     * Content of the exit dialog's confirm button, whose click calls vm.viewAgain instead of
     * finishing.
     */
    val viewAgain: @Composable RowScope.() -> Unit = {
        Text(
            text = "再次查看",
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
