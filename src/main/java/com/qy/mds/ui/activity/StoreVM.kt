/*
 * ViewModel for a store splash screen that first handles privacy consent and then asks a remote
 * endpoint which screen to open. Two state flags, showDlg and showExitDlg, switch between a
 * consent dialog and a follow-up dialog, and cdt holds a countdown in seconds. init restores
 * stored consent, and agree saves it. initMarket posts an app id and a persisted device hash. A
 * status of "open" opens SplashActivity; any other outcome counts cdt down to zero and then opens
 * StoreMainActivity.
 */
package com.qy.mds.ui.activity

import android.content.Intent
import android.provider.Settings
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.GsonHelper
import com.google.gson.safe
import com.google.gson.safeString
import com.qy.common.kv.KvHelper
import com.qy.common.net.HashHelper
import com.qy.common.net.PostHelper
import com.qy.mds.master.SplashActivity
import com.qy.mds.ui.app.GlobalNav
import com.tencent.mmkv.MMKV
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

@OptIn(ExperimentalUuidApi::class)
class StoreVM : ViewModel() {

    val showDlg = mutableStateOf(true)
    val showExitDlg = mutableStateOf(false)

    /**
     * Seconds left before jumpMain; it stays 0 unless the server answers with a status other than
     * "open".
     */
    val cdt = mutableIntStateOf(0)

    /**
     * Hides the consent dialog only when AGREE_PRIVACY was stored as true; the default of false
     * keeps it visible.
     */
    fun init(activity: StoreSplashActivity) {
        viewModelScope.launch(Dispatchers.IO) {
            val fastKV = KvHelper().getAppKV(activity)
            val agree = fastKV.getBoolean("AGREE_PRIVACY", false)
            showDlg.value = !agree
        }
    }

    /**
     * Swaps to the second dialog; viewAgain swaps back, so only one dialog is shown at a time.
     */
    fun disagree() {
        showExitDlg.value = true
        showDlg.value = false
    }

    /**
     * Consent is written to both MMKV and the app KV store; only the AGREE_PRIVACY key is read
     * back by init.
     */
    fun agree(activity: StoreSplashActivity) {
        viewModelScope.launch(Dispatchers.IO) {
            val defaultMMKV = MMKV.defaultMMKV()
            defaultMMKV.encode("DIALOG_USER_PRIVACY_POLICY", true)

            val fastKV = KvHelper().getAppKV(activity)
            fastKV.putBoolean("AGREE_PRIVACY", true)
            // Forces the write to storage so a restart right after agreeing does not show the
            // dialog again.
            fastKV.force()

            showDlg.value = false
        }
    }

    /**
     * Keys other than the two listed are ignored.
     */
    fun jumpBrowser(activity: StoreSplashActivity, key: String) {
        if (key == "service_agreement") {
            GlobalNav.jumpUser(activity)
        } else if (key == "privacy_policy") {
            GlobalNav.jumpPrivacy(activity)
        }
    }

    fun viewAgain() {
        showDlg.value = true
        showExitDlg.value = false
    }

    fun initMarket(activity: StoreSplashActivity) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val paramMap: MutableMap<String, String> = LinkedHashMap()
                paramMap["appid"] = "1"
                // The device id is a stored hash, so repeated launches send the same value.
                paramMap["device_id"] = getAndroidId(activity)
                val url = "https://api.market.example/api/market/package"
                val call = PostHelper.doPost(url, paramMap)
                //设置任务最大运行时间
                withTimeout(10000) {
                    //执行任务代码块
                    val response = call.execute()
                    if (response.isSuccessful) {
                        val body = response.body.string()
                        val obr = GsonHelper.parseObjectResponse(body)
                        if (obr.isSuccess) {
                            // A missing or non-string status becomes "empty", which takes the
                            // countdown branch.
                            val status = obr.data.safe("status")?.safeString("empty") ?: "empty"
                            if (status == "open") {
                                jumpSplash(activity)
                            } else {
                                // Starting at 3 gives about three seconds (3→2→1→0) before
                                // jumpMain runs.
                                cdt.intValue = 3
                                startCDT(activity)
                            }
                        } else {
                            // Here cdt is still 0, so startCDT calls jumpMain at once with no
                            // wait.
                            startCDT(activity)
                        }
                    } else {
                        response.close()
                        startCDT(activity)
                    }
                }
            } catch (e: Exception) {
                //超时或请求失败后执行的代码块
                startCDT(activity)
            }
        }
    }

    /**
     * Each call either finishes or launches a new coroutine that waits one second, decrements, and
     * calls itself again.
     */
    fun startCDT(activity: StoreSplashActivity) {
        viewModelScope.launch(Dispatchers.IO) {
            if (cdt.intValue <= 0) {
                jumpMain(activity)
            } else {
                delay(1000)
                cdt.intValue = cdt.intValue - 1
                startCDT(activity)
            }
        }
    }

    /**
     * Finishing the activity removes the splash screen from the back stack.
     */
    fun jumpMain(activity: StoreSplashActivity) {
        activity.startActivity(Intent(activity, StoreMainActivity::class.java))
        activity.finish()
    }

    fun jumpSplash(activity: StoreSplashActivity) {
        activity.startActivity(Intent(activity, SplashActivity::class.java))
        activity.finish()
    }

    /**
     * Returns the cached STORE_ANDROID value, or creates it once from ANDROID_ID and falls back to
     * a random UUID when ANDROID_ID is null or empty.
     */
    private suspend fun getAndroidId(activity: StoreSplashActivity): String {
        val fastKV = KvHelper().getAppKV(activity)
        val android = fastKV.getString("STORE_ANDROID", "") ?: ""
        return if (android.isBlank()) {
            val settingId = Settings.Secure.getString(
                activity.contentResolver,
                Settings.Secure.ANDROID_ID
            )
            val hmd5 = if (!settingId.isNullOrEmpty()) {
                // 使用安卓系统级ID生成HMAC-MD5
                HashHelper.hmacMd5("123", settingId)
            } else {
                // 备用方案：使用UUID生成安全哈希ID
                val uuid = Uuid.random()
                val fallbackId = uuid.toHexString()
                HashHelper.hmacMd5("123", fallbackId)
            }
            // Persisting the hash means a random-UUID fallback is made only once and later calls
            // return this value.
            fastKV.putString("STORE_ANDROID", hmd5)
            fastKV.force()
            hmd5
        } else {
            android
        }
    }

}
