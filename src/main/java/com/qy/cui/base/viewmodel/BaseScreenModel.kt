/*
 * Holds a screen's UI state, loading flag and error message as read-only state flows, backed by
 * protected mutable flows that subclasses write through setLoading, setSuccess and setError.
 * launchIO runs a suspend block on the IO dispatcher and hands its String result, or any
 * throwable, to caller callbacks, which then usually set these states.
 */
package com.qy.cui.base.viewmodel

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.qy.cui.base.state.UIState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

abstract class BaseScreenModel<T> : ScreenModel {



    init {
        println("screenmodel init : ${this::class.java.canonicalName}")
    }

    protected val uiStateFlow = MutableStateFlow<UIState>(UIState.Idle)
    val uiState = uiStateFlow.asStateFlow()

    protected val loadingFlow = MutableStateFlow<Boolean>(false)
    val isLoading: StateFlow<Boolean> = loadingFlow.asStateFlow()

    protected val errorFlow = MutableStateFlow<String>("")
    val errorMessage: StateFlow<String> = errorFlow.asStateFlow()

    /**
     * 统一异步请求封装（用 IO 协程）
     */
    protected fun launchIO(
        onStart: (() -> Unit)? = null,
        onSuccess: (String) -> Unit,
        onError: ((Throwable) -> Unit),
        block: suspend () -> String
    ) {
        // onStart, block and both callbacks run inside this IO coroutine, not on the caller's
        // thread; a throwable from onStart, block or onSuccess is printed and passed to onError.
        screenModelScope.launch(Dispatchers.IO) {
            try {
                onStart?.invoke()
                val result = block()
                onSuccess(result)
            } catch (e: Throwable) {
                e.printStackTrace()
                onError(e)
            }
        }
    }

    /**
     * 统一处理加载状态
     * @param isLoading 是否正在加载
     */
    protected fun setLoading(isLoading: Boolean) {
        loadingFlow.value = isLoading
        // Passing false only clears the flag, so uiState keeps Loading until setSuccess or
        // setError replaces it.
        if (isLoading) {
            uiStateFlow.value = UIState.Loading
        }
    }

    /**
     * 统一处理成功状态
     * @param data 成功数据
     */
    protected fun setSuccess(data: String) {
        uiStateFlow.value = UIState.Success(data)  //通过界面消费
        loadingFlow.value = false
        errorFlow.value = ""
    }

    /**
     * 统一处理错误状态
     * @param exception 异常对象
     * @param message 错误消息
     */
    fun setError(exception: Throwable, message: String = exception.message ?: "Unknown error") {
        // With a null exception message, both uiState and errorMessage carry "Unknown error".
        uiStateFlow.value = UIState.Error(exception, message)
        loadingFlow.value = false
        errorFlow.value = message
    }

    /**
     * 清除错误状态
     */
    fun clearError() {
        // uiState stays Error here; only errorMessage is emptied.
        errorFlow.value = ""
    }

    //调用了onDispose方法界面才真正销毁
    override fun onDispose() {
        super.onDispose()
        println("screenmodel onDispose : ${this::class.java.canonicalName}")
    }

    abstract fun retry()

    open fun reset() {
        // Only uiState is reset; the loading flag and error message keep their values.
        uiStateFlow.value = UIState.Idle

    }
}
