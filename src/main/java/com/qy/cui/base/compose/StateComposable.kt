/*
 * Maps each UIState variant to one composable slot, so a screen switches between loading, success,
 * error and empty views by recomposing with a new state. Every slot except success has a default,
 * and the default error slot forwards onRetry to ErrorView, so a custom errorContent must wire
 * retry itself. EmptyView serves as the default empty slot.
 */
package com.qy.cui.base.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.qy.cui.base.state.UIState

/**
 * 根据 [UIState] 自动切换展示内容
 *
 * 支持自定义 Loading、Empty、Success、Error 的展示 Composable
 *
 * 示例：
 * ```
 * StateContent(
 *     state = viewModel.state.collectAsState().value,
 *     onRetry = { viewModel.retry() },
 *     successContent = { data ->
 *         Text(text = data)
 *     }
 * )
 * ```
 */
@Composable
fun StateContent(
    state: UIState,
    modifier: Modifier = Modifier,
    onRetry: () -> Unit = {},
    loadingContent: @Composable () -> Unit = {
        CommonLoadingView()
    },
    successContent: @Composable (String) -> Unit,
    errorContent: @Composable (String) -> Unit = { message ->
        ErrorView(message = message, onRetry = onRetry)
    },
    emptyContent: @Composable () -> Unit = {
        EmptyView()
    }
) {
    // Only the slot for the current variant is called, so a state change drops the previous view
    // from the composition.
    when (state) {
        is UIState.Idle -> {
            // 空闲状态，不展示任何内容
        }

        is UIState.Loading -> {
            loadingContent()
        }

        is UIState.Success -> {
            successContent(state.data)
        }

        is UIState.Error -> {
            // With the default slot, the message goes to ErrorView together with onRetry.
            errorContent(state.message)
        }

        is UIState.Empty -> {
            emptyContent()
        }
    }
}

/**
 * 默认空状态展示
 *
 * @param modifier 修饰符
 * @param message 空数据提示文字
 */
@Composable
fun EmptyView(
    modifier: Modifier = Modifier,
    message: String = "暂无数据"
) {
    // fillMaxSize makes the placeholder take all the space its parent allows, so the text is
    // centered in that whole area.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.White),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = message,
            color = Color.Gray,
            fontSize = 14.sp
        )
    }
}
