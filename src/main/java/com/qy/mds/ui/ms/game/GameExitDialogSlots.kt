/*
 * Holds fixed composable lambdas for a game exit dialog's buttons, icon, title and message. As
 * @JvmField vals of an object they are exposed as static fields and read directly, without
 * getters.
 */
package com.qy.mds.ui.ms.game

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Gamepad
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Each lambda is created once and shared by every caller, and the label texts are fixed.
 */
object GameExitDialogSlots {
    @JvmField
    val exitButtonLambda: @Composable (RowScope.() -> Unit) = {
        Text(text = "退出游戏")
    }

    @JvmField
    val continueButtonLambda: @Composable (RowScope.() -> Unit) = {
        Text(text = "继续游戏")
    }

    // Only evaluates the icon; nothing is drawn here
    @JvmField
    val gamepadIconLambda: @Composable (() -> Unit) = {
        Icons.Filled.Gamepad
    }

    /**
     * The title and message slots take no RowScope, unlike the two button labels.
     */
    @JvmField
    val exitTextLambda: @Composable () -> Unit = { Text(text = "退出") }

    @JvmField
    val exitConfirmLambda: @Composable () -> Unit = { Text(text = "您是否要退出游戏") }
}
