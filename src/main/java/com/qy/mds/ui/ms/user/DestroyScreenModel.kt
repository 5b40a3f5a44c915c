/*
 * Gates account deletion in two steps. validateAndShowDialog checks the typed username and
 * confirmation sentence, and raises showDialog only when both pass. performDeleteAccountApi then
 * posts the logged-in user's id, token and name, and logs the session off on success. The screen
 * reads errorMessage, showDialog and isLoading and writes the two inputs.
 */
package com.qy.mds.ui.ms.user

import androidx.compose.runtime.mutableStateOf
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.google.gson.GsonHelper
import com.qy.common.net.PostHelper
import com.qy.mds.ui.app.GlobalNav
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlin.text.Regex

class DestroyScreenModel() : ScreenModel {

    /**
     * 确认文案输入
     */
    val inputConfirmationText = mutableStateOf("")

    /**
     * 用户名输入
     */
    val inputUsername = mutableStateOf("")

    /**
     * 是否显示确认弹窗
     */
    val showDialog = mutableStateOf(false)

    /**
     * Holds the message of the first rule that failed, or null when validation passed or has not
     * run.
     */
    val errorMessage = mutableStateOf<String?>(null)


    /**
     * 接口调用中
     */
    val isLoading = mutableStateOf(false)

    // 确认文案
    val confirmationText = "我已知晓注销账号这个危险操作后带来账号永久删除的不可逆风险，我将自己承担账号丢失的风险。"

    // 验证输入并弹出弹窗
    fun validateAndShowDialog() {
        // Cleared first so that an earlier message disappears once the inputs are corrected.
        errorMessage.value = null

        // 规则 1：用户名必须匹配
        val currentUsername = inputUsername.value
        // With no logged-in user this is empty, so only an empty username input passes rule 1.
        val correctUsername = GlobalNav.user.value?.name ?: ""


        if (currentUsername != correctUsername) {
            errorMessage.value = "用户名不匹配，请输入当前登录的用户名。"
            return
        }

        // 规则 2：要求完整输入确认文案，这里忽略标点差异
        val ignoreRex = Regex("[,.，。！!]")
        // Both sides drop the same punctuation set before comparing, so "a，b。" equals "ab", but
        // every other character, spaces included, must match exactly.
        if (ignoreRex.replace(inputConfirmationText.value, "") != ignoreRex.replace(confirmationText, "")) {
            errorMessage.value = "确认文案输入有误，请仔细核对。"
            return
        }

        // 验证通过，弹出确认弹窗
        showDialog.value = true
    }

    fun performDeleteAccountApi(onSuccess: () -> Unit) {
        screenModelScope.launch(Dispatchers.IO) {
            isLoading.value = true
            try {
                val params = mutableMapOf<String, String>()
                params["appid"] = "1"

                // With no logged-in user the coroutine returns without sending anything, and
                // finally still resets isLoading.
                GlobalNav.user.value?.let {
                    params["user_id"] = "${it.id}"
                    params["token"] = it.token
                    params["username"] = it.name
                } ?: return@launch

                val call = PostHelper.doPost("https://api.example/api/auth/user/delete", params)

                // A timeout here raises an exception that the catch below handles like any other
                // failure, leaving the user logged in.
                withTimeout(10000) {
                    val response = call.execute()
                    if (response.isSuccessful) {
                        val body = response.body.string()
                        val r = GsonHelper.parseBaseResponse(body)
                        // The session is cleared and onSuccess runs only when the HTTP call
                        // succeeds and the parsed body reports success. onSuccess runs on the
                        // main thread.
                        if (r.isSuccess) {
                            GlobalNav.logoff()
                            withContext(Dispatchers.Main) { onSuccess() }
                        }
                    } else {
                        // A non-success HTTP status is closed unread and leaves the session
                        // untouched.
                        response.close()
                    }
                }

            } catch (e: Exception) {
                // 请求超时或失败时不做处理
            } finally {
                isLoading.value = false // 结束加载状态
            }
        }
    }

    override fun onDispose() {
        super.onDispose()
        println("onDispose : ${this::class.java.name}")
    }
}
