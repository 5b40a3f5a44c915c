/*
 * Keeps the signed-in user in a StateFlow and mirrors it to app key-value storage under
 * CACHED_USER. resume restores the cached user, login and logoff update both the flow and storage,
 * and updateRealNameState patches the current user. Storage writes are skipped when
 * DataFactory.activity is null, but the flow still changes. The first three methods each launch a
 * separate IO coroutine, so overlapping calls have no fixed completion order. The jump methods
 * open fixed policy pages in an external viewer.
 */
package com.qy.mds.ui.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.google.gson.GsonHelper
import com.qy.common.kv.KvHelper
import com.qy.common.models.StoreUser
import com.qy.mds.models.source.DataFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

object GlobalNav {
    private val userFlow = MutableStateFlow<StoreUser?>(null)
    val user: StateFlow<StoreUser?> = userFlow.asStateFlow()

    fun resume() {
        CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
            val activity = DataFactory.activity ?: return@launch
            val str = KvHelper().getAppKV(activity).getString("CACHED_USER")
            // A missing or blank cache leaves the current user untouched.
            if (str.isNullOrBlank()) return@launch
            userFlow.value = StoreUser.fromFlat(GsonHelper.parse(str))
        }
    }

    fun login(user: StoreUser) {
        CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
            val nick = DataFactory.db.nickDao().getNickByUserId(user.id + 5)
            // A stored nick for the looked-up id replaces the passed one; otherwise the passed
            // nick is kept.
            val newUser = user.copy(nick = nick?.nick ?: user.nick)
            userFlow.value = newUser
            val activity = DataFactory.activity ?: return@launch
            val kv = KvHelper().getAppKV(activity)
            kv.putString("CACHED_USER", newUser.toJSONString())
            kv.force()
        }
    }

    fun logoff() {
        CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
            userFlow.value = null
            val activity = DataFactory.activity ?: return@launch
            val kv = KvHelper().getAppKV(activity)
            kv.remove("CACHED_USER")
            kv.force()
        }
    }

    fun updateRealNameState(name: String, card: String) {
        // Runs on the caller's thread and does nothing when no user is signed in.
        val newUser = userFlow.value?.copy(realname = name, idCard = card) ?: return
        userFlow.value = newUser
        val activity = DataFactory.activity ?: return
        val kv = KvHelper().getAppKV(activity)
        kv.putString("CACHED_USER", newUser.toJSONString())
        kv.force()
    }

    fun jumpSdk(activity: Activity) {
        jumpBrowser(activity, "https://policy.example/agreement/app/SdkManifest.html")
    }

    fun jumpUser(activity: Activity) {
        jumpBrowser(activity, "https://policy.example/agreement/app/User.html")
    }

    fun jumpPrivacy(activity: Activity) {
        jumpBrowser(activity, "https://policy.example/agreement/app/PrivacyPolicy.html")
    }

    /**
     * startActivity throws if no installed app handles the view intent.
     */
    fun jumpBrowser(activity: Activity, url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        activity.startActivity(intent)
    }
}
