/*
 * Runs a sign-in form. The UI writes the username, password and terms agreement into state flows
 * through the setters, and login checks them before starting the request through launchIO from
 * BaseScreenModel. On success the UI state becomes Success, and the toast flag is raised for one
 * second. Failures go through setError with a message. doLoginApi posts the name and hashed
 * password, parses the reply, and passes the StoreUser it builds to GlobalNav.login.
 */
package com.qy.mds.ui.ms.user

import cafe.adriel.voyager.core.model.screenModelScope
import com.google.gson.GsonHelper
import com.qy.common.models.ObjectResponse
import com.qy.common.models.StoreUser
import com.qy.common.net.HashHelper
import com.qy.common.net.PostHelper
import com.qy.cui.base.state.UIState
import com.qy.cui.base.viewmodel.BaseScreenModel
import com.qy.mds.ui.app.GlobalNav
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class SignInScreenModel : BaseScreenModel<String>() {
    private val _username = MutableStateFlow("")
    val username: StateFlow<String> = _username.asStateFlow()

    private val _password = MutableStateFlow("")
    val password: StateFlow<String> = _password.asStateFlow()

    private val _showSuccessToast = MutableStateFlow(false)
    val showSuccessToast: StateFlow<Boolean> = _showSuccessToast.asStateFlow()

    private val _agreedToTerms = MutableStateFlow(false)
    val agreedToTerms: StateFlow<Boolean> = _agreedToTerms.asStateFlow()

    fun setUsername(value: String) {
        _username.value = value
    }

    fun setPassword(value: String) {
        _password.value = value
    }
    fun setAgreedToTerms(value: Boolean) {
        _agreedToTerms.value = value
    }

    fun login() {
        // The checks run in this order, so an empty field reports emptiness rather than length.
        // The terms check is reached only when both fields have at least 6 characters. Each
        // failing check returns before any loading state or request.
        if (_username.value.isEmpty() || _password.value.isEmpty()) {
            setError(Exception("用户名或密码不能为空"), "用户名或密码不能为空")
            return
        }

        if (_username.value.length < 6 || _password.value.length < 6) {
            setError(Exception("用户名或密码长度不小于6个字符"), "用户名或密码长度不小于6个字符")
            return
        }
        if (!_agreedToTerms.value) {
            setError(Exception("请先阅读并同意隐私协议和用户协议"), "请先阅读并同意隐私协议和用户协议")
            return
        }
        launchIO(
            onStart = {
                setLoading(true)
            },
            onSuccess = {
                uiStateFlow.value = UIState.Success(it)
                _showSuccessToast.value = true
                screenModelScope.launch {
                    delay(1000) // 显示1秒后隐藏
                    _showSuccessToast.value = false
                }
            },
            onError = {
                setError(it, it.message ?: "登录失败")
            },
            block = {
                doLoginApi()
            }
        )
    }

    private suspend fun doLoginApi(): String {
        return try {
            val param    = mutableMapOf<String, String>()
            param["appid"] = "1"
            // The password is sent only as the result of HashHelper.getPassword, never as typed.
            val passwordMD5 = HashHelper.getPassword("1", _password.value)
            param["name"] = _username.value
            param["password"] = passwordMD5

            val call = PostHelper.doPost("https://service.example/api/auth/login", param)
            // Only executing the request and handling its response is bounded by the timeout
            withTimeout(10000L) {
                val response = call.execute()
                if (response.isSuccessful) {

                    val json = response.body.string()
                    if (json.isNotEmpty()) {
                        val obr: ObjectResponse = GsonHelper.parseObjectResponse(json)
                        // A failure reported by the server in the body becomes an exception
                        // carrying its errorMessage, which onError passes to setError.
                        if (obr.isSuccess) {
                            val user = StoreUser.from(obr.data);
                            GlobalNav.login(user)
                        } else {
                            throw Exception(obr.errorMessage)
                        }
                    }
                    "登录成功"
                } else {
                    // A non-success HTTP status closes the response before throwing a fixed
                    // network error message.
                    response.close()
                    throw Exception("登录失败，请检查网络")
                }
            }
        } catch (e: TimeoutCancellationException) {
            throw Exception("登录失败： 请求超时")
        }
    }

    override fun retry() {
        login()
    }

    override fun reset() {
        // Clears the base UI state first, then both text fields. The agreement and toast flags
        // keep their values.
        super.reset()
        _username.value = ""
        _password.value = ""
    }


}
