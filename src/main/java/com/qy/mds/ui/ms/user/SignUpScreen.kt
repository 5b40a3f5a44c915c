/*
 * Builds the sign-up form as a Voyager screen whose text, checkbox and loading values all come
 * from SignUpScreenModel flows, with every edit sent back through the model's setters. Only the
 * password visibility toggles and the dialog and snackbar flags are held locally. A Success
 * uiState shows an empty dialog for one second, then pops back and resets the model. A non-empty
 * errorMessage raises a snackbar, and dismissing it clears the error in the model. Taps on the
 * privacy or user agreement links open those pages through GlobalNav, but only when
 * DataFactory.activity is available.
 */
package com.qy.mds.ui.ms.user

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
import com.qy.mds.models.source.DataFactory
import com.qy.mds.ui.app.GlobalNav

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 注册屏幕
 *
 * 提供新用户注册功能，包括：
 * - 用户信息填写
 * - 密码及确认密码输入
 * - 协议同意勾选
 * - 注册成功提示和自动返回
 */
class SignUpScreen() : Screen {

    @Composable
    override fun Content() {
        // 使用 ScreenModel
        val screenModel = rememberScreenModel() { SignUpScreenModel() }

        // 状态收集
        val uiState by screenModel.uiState.collectAsStateWithLifecycle()
        // The text fields are controlled by model state: typing calls a setter, and the field only
        // shows the new text once the model's flow emits it back here.
        val username by screenModel.username.collectAsStateWithLifecycle()
        val password by screenModel.password.collectAsStateWithLifecycle()
        val confirmPassword by screenModel.confirmPassword.collectAsStateWithLifecycle()
        val agreedToTerms by screenModel.agreedToTerms.collectAsStateWithLifecycle()
        val showSuccessToast by screenModel.showSuccessToast.collectAsStateWithLifecycle()
        // One flag drives several views: while it is true, all three fields, the agreement row,
        // the checkbox and the register button are disabled, and the button shows a spinner
        // instead of its label.
        val isLoading by screenModel.isLoading.collectAsStateWithLifecycle()
        // An empty string means there is no error, and both the effect and the snackbar condition
        // below test for non-empty text.
        val errorMessage by screenModel.errorMessage.collectAsStateWithLifecycle()

        // UI状态
        var passwordVisible by remember { mutableStateOf(false) }
        // These toggles live only in this composition and not in the model, so each password
        // field's masking is independent of the other.
        var confirmPasswordVisible by remember { mutableStateOf(false) }
        // This is kept separate from errorMessage so the snackbar can be hidden at once on
        // dismiss, even before the model's cleared message arrives.
        var showErrorSnackBar by remember { mutableStateOf(false) }
        // Only the success effect below sets this flag.
        var showSuccessDialog by remember { mutableStateOf(false) }

        // 初始化时重置ViewModel状态
        LaunchedEffect(Unit) {
            // Keyed on Unit, this runs once when Content enters composition and not on
            // recompositions, so a leftover state from a previous visit is cleared first.
            screenModel.reset()
        }

        // 页面导航
        val navigator = LocalNavigator.current

        // 成功弹窗
        if (showSuccessDialog) {
            // The dialog has no content and acts as a blocking overlay during the one-second wait.
            // A back press or outside tap pops the navigator right away, without waiting for the
            // delay.
            Dialog(
                onDismissRequest = {
                    navigator?.pop()
                },
                properties = DialogProperties(
                    dismissOnBackPress = true,
                    dismissOnClickOutside = true
                )
            ) {
                // 没有内容的弹窗，1秒后自动返回登录页面
            }
        }

        // 监听uiState变化
        LaunchedEffect(uiState) {
            // The effect restarts whenever uiState changes, and the child launch is cancelled with
            // it. Trace: Success arrives at t=0, so the dialog shows; at t=1000 ms the dialog
            // hides, the screen pops and the model resets. If uiState leaves Success before then,
            // the pop never happens.
            if (uiState is UIState.Success) {
                // 启动协程，1秒后执行跳转
                launch {
                    // 显示成功弹窗
                    showSuccessDialog = true

                    // 等待1秒
                    delay(1000)

                    // 隐藏弹窗
                    showSuccessDialog = false

                    // 返回登录页面
                    navigator?.pop()

                    // 重置ViewModel状态，避免残留的成功状态
                    screenModel.reset()
                }
            }
        }

        // 错误信息变化时显示SnackBar
        LaunchedEffect(errorMessage) {
            // Because the effect is keyed on the message text, the same message arriving twice in
            // a row does not re-raise the snackbar. Clearing the error on dismissal returns it to
            // empty, so the next message counts as a change.
            if (errorMessage.isNotEmpty()) {
                showErrorSnackBar = true
            }
        }

        // 状态栏配置
        val backgroundColor = Color(0xFFFFF5E8) // 使用固定颜色

        // The same fixed color is passed as the page background and the solid status bar
        // background, and dark icons are asked for because the color is light.
        DesignAdaptiveLayout(
            backgroundColor = backgroundColor,
            statusBarConfig = StatusBarConfig(
                isDarkIcons = true,
                backgroundColor = backgroundColor,
                useSolidBackground = true
            ),
            contentPadding = 24
        ) {
            // The title and subtitle headers are static text with no state.
            Text(
                text = "创建账户",
                color = Color(0xFF333333),
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold,
            )

            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = "加入我们，开始体验",
                color = Color(0xFF999999),
                fontSize = 14.sp
            )

            // The fixed spacers set the vertical rhythm: 8 dp under the title, 32 dp before the
            // fields, and 16 dp between the fields.
            Spacer(modifier = Modifier.height(32.dp))
            // 用户名输入框
            OutlinedTextField(
                value = username,
                onValueChange = { screenModel.setUsername(it) },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                enabled = !isLoading,
                placeholder = { Text("请输入用户名") },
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
                onValueChange = { screenModel.setPassword(it) },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                enabled = !isLoading,
                placeholder = { Text("请输入密码") },
                visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
                trailingIcon = {
                    IconButton(onClick = { passwordVisible = !passwordVisible }) {
                        // The icon reflects the current state: Visibility while the text is shown
                        // plainly, VisibilityOff while it is masked.
                        Icon(
                            imageVector = if (passwordVisible) Icons.Default.Visibility else Icons.Default.VisibilityOff,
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

            // 确认密码输入框
            OutlinedTextField(
                value = confirmPassword,
                onValueChange = { screenModel.setConfirmPassword(it) },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                enabled = !isLoading,
                placeholder = { Text("请再次输入密码") },
                visualTransformation = if (confirmPasswordVisible) VisualTransformation.None else PasswordVisualTransformation(),
                trailingIcon = {
                    IconButton(onClick = { confirmPasswordVisible = !confirmPasswordVisible }) {
                        Icon(
                            imageVector = if (confirmPasswordVisible) Icons.Default.Visibility else Icons.Default.VisibilityOff,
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

            // 协议勾选框
            val annotatedString = buildAnnotatedString {
                // The agreement sentence is built from four spans: grey plain text, the orange
                // underlined privacy link, grey text, and the orange underlined terms link.
                withStyle(
                    style = SpanStyle(
                        color = Color(0xFF666666),
                        fontSize = 12.sp
                    )
                ) {
                    append("我已阅读并同意")
                }

                // The "privacy" annotation spans only the link text, because pop() closes it
                // before the next plain span. Taps on the surrounding words therefore match no
                // tag.
                pushStringAnnotation("privacy", "privacy_policy")
                withStyle(
                    style = SpanStyle(
                        color = Color(0xFFFF8C42),
                        fontSize = 12.sp,
                        textDecoration = TextDecoration.Underline
                    )
                ) {
                    append("《隐私协议》")
                }
                pop()

                withStyle(
                    style = SpanStyle(
                        color = Color(0xFF666666),
                        fontSize = 12.sp
                    )
                ) {
                    append("与")
                }

                // The "terms" annotation is scoped the same way, covering only the user agreement
                // link characters.
                pushStringAnnotation("terms", "user_agreement")
                withStyle(
                    style = SpanStyle(
                        color = Color(0xFFFF8C42),
                        fontSize = 12.sp,
                        textDecoration = TextDecoration.Underline
                    )
                ) {
                    append("《用户协议》")
                }
                pop()
            }

            // A tap anywhere in the row flips the agreement, except while loading. It uses the
            // agreedToTerms value from the last composition.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(enabled = !isLoading) { screenModel.setAgreedToTerms(!agreedToTerms) },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The checkbox writes its new value directly, while the surrounding row flips the
                // last composed value. Both paths call the same setter and are disabled while
                // loading.
                Checkbox(
                    checked = agreedToTerms,
                    onCheckedChange = { screenModel.setAgreedToTerms(it) },
                    enabled = !isLoading,
                    colors = CheckboxDefaults.colors(
                        checkedColor = Color(0xFFFF8C42),
                        uncheckedColor = Color(0xFF999999)
                    )
                )

                // The offset is the index of the tapped character. getStringAnnotations(tag,
                // offset, offset) returns only annotations whose range covers it. The two tagged
                // ranges do not overlap, so a tap opens at most one page, and a tap on plain text
                // opens none.
                ClickableText(
                    text = annotatedString,
                    onClick = { offset ->
                        annotatedString.getStringAnnotations("privacy", offset, offset)
                            .firstOrNull()
                            ?.let {
                                // If no activity is available, the tap does nothing.
                                DataFactory.activity?.let { activity ->
                                    GlobalNav.jumpPrivacy(activity)
                                }
                            }
                        annotatedString.getStringAnnotations("terms", offset, offset)
                            .firstOrNull()
                            ?.let {
                                DataFactory.activity?.let { activity ->
                                    GlobalNav.jumpUser(activity)
                                }
                            }
                    }
                )
            }


            // register() takes no arguments, so it works from the model's own username, password,
            // confirm password and agreement state, not from values passed from this screen.
            Spacer(modifier = Modifier.height(24.dp))

            // 注册按钮
            Button(
                onClick = { screenModel.register() },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                enabled = !isLoading,
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color(0xFFFF8C42)
                )
            ) {
                // The button is disabled whenever the spinner is shown, so repeated taps cannot
                // call register() again during a request.
                if (isLoading) {
                    SmallLoadingIndicator()
                } else {
                    Text(
                        text = "注册",
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }

            Spacer(modifier = Modifier.height(16.dp))

            // 已有账户链接
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The sign-in prompt sits centered in its own row beside the link button.
                Text(
                    text = "已有账户？",
                    color = Color(0xFF999999),
                    fontSize = 14.sp
                )

                // Using replace() swaps this screen for SignInScreen rather than stacking it, so
                // back from sign-in does not return to this form.
                TextButton(
                    onClick = {
                        navigator?.replace(SignInScreen())
                    }
                ) {
                    Text(
                        text = "立即登录",
                        color = Color(0xFFFF8C42),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }

            // This spacer leaves bottom padding after the last row inside the adaptive layout.
            Spacer(modifier = Modifier.height(32.dp))
        }

        // 显示成功提示
        if (showSuccessToast) {
            // The toast is shown for as long as the model's flag is true. Its onDismiss is empty,
            // so hiding it depends only on the model changing the flag.
            SuccessToast(
                message = "注册成功",
                onDismiss = {},
            )
        }
        // 显示自定义错误提示
        if (showErrorSnackBar && errorMessage.isNotEmpty()) {
            // A full-size Box is needed so the snackbar can be aligned to the top center over the
            // whole screen, not placed inside the form layout.
            Box(modifier = Modifier.fillMaxSize()) {
                // Dismissal does two things: it hides the snackbar locally and asks the model to
                // clear the message. The guard above also requires non-empty text, so a cleared
                // message keeps the snackbar away.
                ErrorSnackBar(
                    message = errorMessage,
                    modifier = Modifier.align(Alignment.TopCenter),
                    onDismiss = {
                        showErrorSnackBar = false
                        screenModel.clearError()
                    }
                )
            }
        }
    }
}
