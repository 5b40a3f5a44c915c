/*
 * Holds the sign-up form's values as state flows, checks them, and posts them to a registration
 * endpoint. The UI reads the public flows, and the setters write the private ones. register checks
 * the fields in order and sends the first failure to setError; otherwise it runs doRegisterApi
 * through launchIO with loading, success and error callbacks. On success, the parsed user goes to
 * GlobalNav.login and a success flag is shown for one second. reset clears the three text fields,
 * and retry runs register again with the current values.
 */
package com.qy.mds.ui.ms.user

import cafe.adriel.voyager.core.model.screenModelScope

import com.qy.common.models.StoreUser
import com.qy.common.net.HashHelper
import com.qy.common.net.PostHelper
import com.qy.cui.base.state.UIState
import com.qy.cui.base.viewmodel.BaseScreenModel
import com.google.gson.GsonHelper
import com.qy.mds.ui.app.GlobalNav

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class SignUpScreenModel : BaseScreenModel<String>() {

    // 用户名
    private val _username = MutableStateFlow("")
    val username: StateFlow<String> = _username.asStateFlow()

    // 密码
    private val _password = MutableStateFlow("")
    val password: StateFlow<String> = _password.asStateFlow()

    // 确认密码
    private val _confirmPassword = MutableStateFlow("")
    val confirmPassword: StateFlow<String> = _confirmPassword.asStateFlow()

    // 是否显示注册成功提示
    private val _showSuccessToast = MutableStateFlow(false)
    /**
     * Set to true on success and back to false after a 1000 ms delay. A second success within that
     * second starts another timer.
     */
    val showSuccessToast: StateFlow<Boolean> = _showSuccessToast.asStateFlow()

    // 是否同意用户协议和隐私政策
    private val _agreedToTerms = MutableStateFlow(false)
    val agreedToTerms: StateFlow<Boolean> = _agreedToTerms.asStateFlow()

    // 事件处理
    fun setUsername(value: String) {
        _username.value = value
    }

    fun setPassword(value: String) {
        _password.value = value
    }

    fun setConfirmPassword(value: String) {
        _confirmPassword.value = value
    }

    fun setAgreedToTerms(value: Boolean) {
        _agreedToTerms.value = value
    }

    /**
     * Checks run in order and stop at the first failure, so each call reports at most one message.
     * For example, an empty password with an empty confirmation fails the empty check before the
     * match check.
     */
    fun register() {
        if (_username.value.isEmpty()) {
            setError(Exception("用户名不能为空"), "用户名不能为空")
            return
        }

        if (_password.value.isEmpty()) {
            setError(Exception("密码不能为空"), "密码不能为空")
            return
        }

        if (_password.value != _confirmPassword.value) {
            setError(Exception("两次密码不一致"), "两次密码不一致")
            return
        }

        if (_password.value.length < 6) {
            setError(Exception("密码长度至少6位"), "密码长度至少6位")
            return
        }

        if (!_agreedToTerms.value) {
            setError(Exception("请先阅读并同意隐私协议和用户协议"), "请先阅读并同意隐私协议和用户协议")
            return
        }

        if (_username.value.isEmpty() || _password.value.isEmpty()) {
            setError(Exception("用户名或密码不能为空"), "用户名或密码不能为空")
        } else if (_username.value.length < 6 || _password.value.length < 6) {
            setError(Exception("用户名或密码长度不小于6个字符"), "用户名或密码长度不小于6个字符")
        } else {
            launchIO(
                onStart = { setLoading(true) },
                onSuccess = { result ->
                    uiStateFlow.value = UIState.Success(result)
                    _showSuccessToast.value = true
                    screenModelScope.launch { // 👈 使用 screenModelScope 启动协程
                        delay(1000)
                        _showSuccessToast.value = false
                    }
                },
                onError = { e ->
                    this.setError(e, "注册失败，请稍后重试")
                },
                block = { this.doRegisterApi() }
            )
        }
    }

    private suspend fun doRegisterApi(): String {
        return try {
            // The same appId goes into the request and into HashHelper.getPassword. The password
            // field sent is that call's output, not the raw input.
            val appId = "1"
            val params: MutableMap<String, String> = LinkedHashMap()
            params["appid"] = appId
            val password = HashHelper.getPassword(appId, _password.value)
            params["name"] = _username.value
            params["password"] = password
            val call = PostHelper.doPost("https://backend.example/api/auth/register", params)
            // A TimeoutCancellationException from this block is rethrown below as a plain
            // Exception, so onError reports it as a registration failure.
            withTimeout(10000) {
                val response = call.execute()
                // A non-successful response is closed before throwing so its resources are
                // released.
                if (!response.isSuccessful) {
                    response.close()
                    throw Exception("注册失败，请检查网络")
                }
                val result = response.body.string()
                val r = GsonHelper.parseObjectResponse(result)
                // r.errorMessage becomes the message of the exception that reaches onError.
                if (!r.isSuccess) {
                    throw Exception(r.errorMessage)
                }
                // The user is handed to GlobalNav.login only after both checks pass. The returned
                // string becomes the Success result.
                val u = StoreUser.from(r.data)
                GlobalNav.login(u)
                "注册成功"
            }
        } catch (e: TimeoutCancellationException) {
            throw Exception("注册失败： 请求超时")
        }
    }

    /**
     * agreedToTerms and showSuccessToast are left unchanged.
     */
    override fun reset() {
        super.reset()
        _username.value = ""
        _password.value = ""
        _confirmPassword.value = ""
    }

    /**
     * Validation runs again on the current values, so a retry after reset stops at the
     * empty-username check.
     */
    override fun retry() {
        register()
    }
}
