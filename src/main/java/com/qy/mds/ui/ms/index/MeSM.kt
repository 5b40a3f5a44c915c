/*
 * Holds a notification switch as Compose state, loaded from and saved to app key-value storage on
 * IO coroutines in the screen model's scope.
 */
package com.qy.mds.ui.ms.index

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.qy.common.kv.KvHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MeSM : ScreenModel {
    val notification = mutableStateOf(true)
    fun init(ctx: Context) {
        screenModelScope.launch(Dispatchers.IO) {
            // Defaults to true when the key has never been stored.
            notification.value = KvHelper().getAppKV(ctx)
                .getBoolean("key_notification_state", true)
        }
    }

    fun toogle(ctx: Context) {
        // The state flips first, so the write below saves the new value.
        notification.value = !notification.value
        screenModelScope.launch(Dispatchers.IO) {
            KvHelper().getAppKV(ctx)
                .putBoolean("key_notification_state", notification.value)
        }
    }
}
