/*
 * Holds the name and ID-card inputs of a real-name form as state flows, checks them on commit and
 * posts them for verification. The UI writes through setName and setIdcard and then calls commit,
 * which validates locally before doCommit sends the request on an IO coroutine. A successful
 * parsed response updates GlobalNav's real-name state and raises the success-toast flag, and
 * failures are reported through setError.
 */
package com.qy.mds.ui.ms.user

import cafe.adriel.voyager.core.model.screenModelScope

import com.google.gson.GsonHelper
import com.qy.cui.base.viewmodel.BaseScreenModel
import com.qy.common.net.PostHelper
import com.qy.mds.ui.app.GlobalNav

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class RealNameVerificationVM : BaseScreenModel<String>() {
    private val _name = MutableStateFlow("") // 默认姓名
    val name = _name.asStateFlow()
    private val _idcard = MutableStateFlow("") // 默认身份证号
    val idcard = _idcard.asStateFlow()
    val _showSuccessToast = MutableStateFlow(false) // 是否显示校验成功弹窗
    val showSuccessToast = _showSuccessToast.asStateFlow()

    fun setName(v: String) {
        _name.value = v
    }

    /**
     * The filter checks each character's index in the raw input, not in the output. For example,
     * "a12345678901234567X" loses 'a' at index 0 and 'X' at index 18, which leaves 17 digits.
     */
    fun setIdcard(v: String) {
        // 前17位只允许数字，第18位允许数字或X，超出部分丢弃
        _idcard.value = v.filterIndexed { index, c ->
            if (index == 17) c.isDigit() || c == 'x' || c == 'X' else index < 17 && c.isDigit()
        }
    }

    fun commit() {
        val name = _name.value
        // A blank name has length 0, so it fails this check too.
        if (name.length < 2) { // 假设名字至少2个字
            setError(Exception("请输入正确的姓名"), "请输入正确的姓名")
            return
        }
        val idcard = _idcard.value
        if (IdCardUtils.check(idcard)) {
            doCommit(name, idcard)
        } else {
            setError(Exception("请输入正确的身份证号"), "请输入正确的身份证号")
        }
    }

    private fun doCommit(name: String, idcard: String) {
        // Runs on IO because the response body below is read on the calling thread.
        screenModelScope.launch(Dispatchers.IO) {
            try {
                val formData = mutableMapOf<String, String>()
                formData["appid"] = "1"
                formData["name"] = name
                formData["id_card"] = idcard
                formData["token"] = GlobalNav.user.value?.token ?: ""
                val call = PostHelper.doPost("https://appapi.example/api/auth/user/idcard-auth", formData)
                // The 10-second limit covers execute() and reading the body.
                withTimeout(10_000) {
                    val response = call.execute()
                    if (response.isSuccessful) {
                        val rs = response.body.string()
                        // An empty body sets neither the error nor the toast, so the state stays
                        // as it was.
                        if (rs.isNotEmpty()) {
                            val obr = GsonHelper.parseObjectResponse(rs)
                            if (obr.isSuccess) {
                                GlobalNav.updateRealNameState(name, idcard)
                                _showSuccessToast.value = true
                            } else {
                                setError(Exception(obr.message), obr.message)
                            }
                        }
                    } else {
                        response.close()
                        setError(Exception("实名校验请求失败，请重试。"), "实名校验请求失败，请重试。")
                    }
                }
            }catch (e: TimeoutCancellationException) {
                setError(Exception("实名校验网络超时，请重试。"), "实名校验网络超时，请重试。")
            } catch (e: Exception) {
                setError(e, "实名校验请求失败，请重试。")
            }
        }
    }

    override fun retry() {

    }
}
