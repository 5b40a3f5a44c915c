/*
 * Renders a sign-in form as a Voyager screen whose state lives in SignInScreenModel. The
 * composable collects the model's flows for the form fields, loading flag, error text, toast flag
 * and overall UI state, and it sends edits and the login action back through the model's setters
 * and login(). When uiState becomes UIState.Success, a dialog is shown for one second, the model
 * is reset and the screen pops itself off the navigator. A non-empty errorMessage raises a
 * snackbar, and dismissing it clears the error in the model. Links in the agreement line open
 * pages through GlobalNav, and the sign-up link replaces this screen with SignUpScreen.
 */
package com.qy.mds.ui.ms.user

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import com.qy.cui.base.adapter.DesignAdaptiveLayout
import com.qy.cui.base.adapter.StatusBarConfig
import com.qy.cui.base.compose.ErrorSnackBar
import com.qy.cui.base.compose.SmallLoadingIndicator
import com.qy.cui.base.compose.SuccessToast
import com.qy.cui.base.state.UIState
import com.qy.mds.ui.app.GlobalNav
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 登录页面
 */
class SignInScreen : Screen {
    @Composable
    override fun Content() {
        // rememberScreenModel keeps one SignInScreenModel for this screen across recompositions,
        // so every flow read below and every setter called from the UI act on the same instance.
        val model = rememberScreenModel { SignInScreenModel() }
        // Each flow is collected only while the lifecycle is at least STARTED, and each delegated
        // value always holds the flow's latest emission.
        val uiState by model.uiState.collectAsStateWithLifecycle()
        val username by model.username.collectAsStateWithLifecycle()
        val password by model.password.collectAsStateWithLifecycle()
        val agreedToTerms by model.agreedToTerms.collectAsStateWithLifecycle()
        val showSuccessToast by model.showSuccessToast.collectAsStateWithLifecycle()
        val isLoading by model.isLoading.collectAsStateWithLifecycle()
        val errorMessage by model.errorMessage.collectAsStateWithLifecycle()

        // These flags are purely local UI state held by remember. They survive recomposition but
        // are not stored in the model, so the model never sees them.
        var showPassword by remember { mutableStateOf(false) }
        var showErrorSnackBar by remember { mutableStateOf(false) }
        var showSuccess by remember { mutableStateOf(false) }
        // This can be null. The agreement-link handlers check it before calling GlobalNav, so a
        // click without an activity does nothing.
        val activity = LocalActivity.current
        // Keyed on Unit, this runs once each time Content enters composition, not on every
        // recomposition, so model.reset() is called when the screen is shown.
        LaunchedEffect(Unit) {
            model.reset()
        }
        val navigator = LocalNavigator.current
        // The dialog exists only while showSuccess is true, which only the Success effect below
        // sets. Back press or an outside tap dismisses it early and pops the navigator right away.
        if (showSuccess) {
            Dialog(
                onDismissRequest = {
                    navigator?.pop()
                },
                properties = DialogProperties(
                    dismissOnBackPress = true,
                    dismissOnClickOutside = true
                )
            ) {
                successLambda()
            }
        }
        // Keyed on uiState, this effect restarts and cancels its previous run whenever uiState
        // changes. Only UIState.Success triggers any action.
        LaunchedEffect(uiState) {
            when (uiState) {
                is UIState.Success -> {
                    // Trace: Success arrives at t=0 and the dialog appears. At t=1000 ms the model
                    // is reset, the dialog is hidden and the screen is popped. The coroutine is a
                    // child of the effect's scope, so it is cancelled if the effect restarts
                    // before the delay ends.
                    launch {
                        showSuccess = true
                        delay(1000)
                        model.reset()
                        showSuccess = false
                        navigator?.pop()
                    }
                }

                else -> {}
            }
        }
        // 监听错误状态并显示错误SnackBar
        LaunchedEffect(errorMessage) {
            // The effect reruns only when errorMessage changes, so the same text arriving twice in
            // a row raises the snackbar only once.
            if (errorMessage.isNotEmpty()) {
                showErrorSnackBar = true
            }
        }
        // The status bar config uses the same background colour as the page, and its children are
        // placed in the order written below.
        DesignAdaptiveLayout(
            backgroundColor = Color(0xFFFFF5E8),
            statusBarConfig = StatusBarConfig(
                isDarkIcons = true,
                backgroundColor = Color(0xFFFFF5E8),
                isVisible = false
            ),
            contentPadding = 24
        ) {
            Text(
                text = "用户登录",
                color = Color(0xFF333333),
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold
            )

            Spacer(modifier = Modifier.height(8.dp))

            Text(
                text = "欢迎回来",
                color = Color(0xFF999999),
                fontSize = 14.sp
            )

            Spacer(modifier = Modifier.height(40.dp))
            // 用户名输入框
            OutlinedTextField(
                value = username,
                onValueChange = { model.setUsername(it) },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                enabled = !isLoading,
                placeholder = {
                    Text("请输入用户名")
                },
                shape = RoundedCornerShape(8.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = Color(0xFFFF8C42),
                    unfocusedBorderColor = Color(0xFFE0E0E0)
                )
            )

            Spacer(modifier = Modifier.height(16.dp))

            // 密码输入框
            OutlinedTextField(
                value = password,
                onValueChange = { model.setPassword(it) },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                enabled = !isLoading,
                placeholder = {
                    Text("请输入6-20位密码")
                },
                visualTransformation = if (showPassword) VisualTransformation.None else PasswordVisualTransformation(),
                trailingIcon = {
                    IconButton(onClick = { showPassword = !showPassword }) {
                        // The icon reflects the current mode: Visibility while the text is shown
                        // in plain form, VisibilityOff while it is masked. Tapping it flips
                        // showPassword, which also switches the visualTransformation above.
                        Icon(
                            imageVector = if (showPassword) Icons.Default.Visibility else Icons.Default.VisibilityOff,
                            contentDescription = "Toggle password visibility",
                            tint = Color(0xFF999999)
                        )
                    }
                },
                shape = RoundedCornerShape(8.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = Color(0xFFFF8C42),
                    unfocusedBorderColor = Color(0xFFE0E0E0)
                )
            )

            Spacer(modifier = Modifier.height(16.dp))

            // 协议勾选
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(enabled = !isLoading) { model.setAgreedToTerms(!agreedToTerms) },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The enclosing Row is also clickable and toggles agreedToTerms, so tapping the
                // row or the box both go through setAgreedToTerms. Both are disabled while
                // loading.
                Checkbox(
                    checked = agreedToTerms,
                    onCheckedChange = { model.setAgreedToTerms(it) },
                    enabled = !isLoading,
                    colors = CheckboxDefaults.colors(
                        checkedColor = Color(0xFFFF8C42),
                        uncheckedColor = Color(0xFF999999)
                    )
                )
                // The text is rebuilt on each recomposition. Offsets: the lead text covers 0–6,
                // 《隐私协议》 covers 7–12, 与 is at 13 and 《用户协议》 covers 14–19. Only the bracketed
                // titles carry a tag.
                val annotatedString = buildAnnotatedString {
                    withStyle(
                        style = SpanStyle(
                            color = Color(0xFF666666),
                            fontSize = 12.sp
                        )
                    ) {
                        // This is seven characters, so the privacy annotation that follows starts
                        // at offset 7.
                        append("我已阅读并同意")
                    }

                    // 隐私协议链接
                    pushStringAnnotation(tag = "privacy", annotation = "privacy_policy")
                    withStyle(
                        style = SpanStyle(
                            color = Color(0xFFFF8C42),
                            textDecoration = TextDecoration.Underline,
                            fontSize = 12.sp
                        )
                    ) {
                        append("《隐私协议》")
                    }
                    // pop() closes the privacy annotation. Without it, 与 and everything after it
                    // would also carry the privacy tag.
                    pop()

                    withStyle(
                        style = SpanStyle(
                            color = Color(0xFF666666),
                            fontSize = 12.sp
                        )
                    ) {
                        append("与")
                    }

                    // 用户协议链接
                    pushStringAnnotation(tag = "terms", annotation = "user_agreement")
                    withStyle(
                        style = SpanStyle(
                            color = Color(0xFFFF8C42),
                            textDecoration = TextDecoration.Underline,
                            fontSize = 12.sp
                        )
                    ) {
                        append("《用户协议》")
                    }
                    // This closes the terms annotation, so the tagged range ends at offset 19.
                    pop()
                }

                // Both tags are checked for every click. A click at offset 9 matches only privacy,
                // while offset 13 matches neither tag and does nothing. The tagged ranges do not
                // overlap, so at most one jump fires per click.
                ClickableText(
                    text = annotatedString,
                    onClick = { offset ->
                        annotatedString.getStringAnnotations(
                            tag = "privacy",
                            start = offset,
                            end = offset
                        )
                            .firstOrNull()?.let { annotation ->
                                activity?.let { safeActivity ->
                                    GlobalNav.jumpPrivacy(safeActivity)
                                }
                            }

                        annotatedString.getStringAnnotations(
                            tag = "terms",
                            start = offset,
                            end = offset
                        )
                            .firstOrNull()?.let { annotation ->
                                activity?.let { safeActivity ->
                                    GlobalNav.jumpUser(safeActivity)
                                }
                            }
                    }
                )
            }

            Spacer(modifier = Modifier.height(24.dp))

            // 登录按钮
            Button(
                onClick = { model.login() },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                enabled = !isLoading,
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color(0xFFFF8C42)
                )
            ) {
                // While loading, the indicator replaces the label and the button is disabled, so
                // login() cannot be triggered again until isLoading turns false.
                if (isLoading) {
                    SmallLoadingIndicator()
                } else {
                    Text(
                        text = "登录",
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }

            Spacer(modifier = Modifier.height(16.dp))

            // 注册入口
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "还没有账户？",
                    color = Color(0xFF999999),
                    fontSize = 14.sp
                )
                // replace swaps this screen for SignUpScreen on the navigator's stack instead of
                // pushing on top of it, so going back from sign-up does not return here.
                TextButton(
                    onClick = {
                        navigator?.replace(SignUpScreen())
                    }
                ) {
                    Text(
                        text = "立即注册",
                        color = Color(0xFFFF8C42),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }

            Spacer(modifier = Modifier.height(32.dp))
        }

        // 成功Toast显示
        if (showSuccessToast) {
            // The toast's visibility is driven only by the model's showSuccessToast flag. Its
            // onDismiss does nothing, so it leaves only when the model clears that flag.
            SuccessToast(message = "登录成功", onDismiss = {})
        }

        // 错误SnackBar显示
        if (showErrorSnackBar && errorMessage.isNotEmpty()) {
            // The full-screen Box lets the snackbar align to the top centre. It is composed after
            // the layout, so it draws on top of the form. Both the local flag and a non-empty
            // message are required for it to show.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                // Dismissing hides the snackbar locally and calls clearError on the model. If that
                // empties errorMessage, a later identical message counts as a change and raises
                // the snackbar again.
                ErrorSnackBar(
                    message = errorMessage,
                    modifier = Modifier.align(Alignment.TopCenter),
                    onDismiss = {
                        showErrorSnackBar = false
                        model.clearError()
                    }
                )
            }
        }

    }
}
