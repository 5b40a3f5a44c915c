/*
 * Shows a real-name verification form where the user enters a name and an ID card number and
 * submits them through RealNameVerificationVM. The screen reads the field text, loading flag,
 * error text and success flag from the view model's state flows. It writes back only through
 * setName, setIdcard, commit and clearError. While a submission is loading, both fields and the
 * button are disabled and the button shows a spinner. A success toast pops the screen when
 * dismissed, and an error snackbar clears the view model's error when dismissed.
 */
package com.qy.mds.ui.ms.user

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import com.qy.cui.base.compose.ErrorSnackBar
import com.qy.cui.base.compose.SmallLoadingIndicator
import com.qy.cui.base.compose.SuccessToast
import com.qy.cui.common.CenterTitle

class RealNameVerificationScreen : Screen {
    @Composable
    override fun Content() {
        // rememberScreenModel keeps one view model for this screen across recompositions, so the
        // typed text and loading state are not lost when the UI redraws.
        val vm = rememberScreenModel { RealNameVerificationVM() }
        val name by vm.name.collectAsStateWithLifecycle()
        val idcard by vm.idcard.collectAsStateWithLifecycle()
        val isLoading by vm.isLoading.collectAsStateWithLifecycle()
        // This flag is local UI state, kept apart from the error text. The snackbar below is drawn
        // only while both this flag is true and the message is non-empty.
        var showErrorSnackBar by remember { mutableStateOf(false) }
        val errorMessage by vm.errorMessage.collectAsStateWithLifecycle()
        val showSuccessToast by vm.showSuccessToast.collectAsStateWithLifecycle()
        val navigator = LocalNavigator.current

        // 监听错误消息变化，显示Snackbar
        LaunchedEffect(errorMessage) {
            // The effect reruns only when the message value changes. Because it acts only on
            // non-empty text, a message that becomes empty never reopens the snackbar.
            if (errorMessage.isNotEmpty()) {
                showErrorSnackBar = true
            }
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // navigator is nullable, so the back action does nothing when no navigator is
            // provided.
            CenterTitle(
                title = "实名认证",
                showBack = true,
                onBack = {
                    navigator?.pop()
                },
            )
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 20.dp, vertical = 0.dp)
            ) {
                Spacer(modifier = Modifier.height(40.dp))

                // Each keystroke goes through vm.setName, and the field shows whatever the name
                // flow emits back, so the view model decides the final text.
                OutlinedTextField(
                    value = name,
                    onValueChange = { vm.setName(it) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp),
                    enabled = !isLoading,
                    placeholder = { Text("请输入真实姓名") },
                    shape = RoundedCornerShape(8.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = Color(0xFFFF8C42),
                        unfocusedBorderColor = Color(0xFFE0E0E0),
                    )
                )

                Spacer(modifier = Modifier.height(16.dp))

                // This field differs from the name field only in the single-line limit.
                OutlinedTextField(
                    value = idcard,
                    onValueChange = { vm.setIdcard(it) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp),
                    enabled = !isLoading,
                    placeholder = { Text("请输入身份证号") },
                    maxLines = 1, // 限制为单行
                    shape = RoundedCornerShape(8.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = Color(0xFFFF8C42),
                        unfocusedBorderColor = Color(0xFFE0E0E0),
                    )
                )

                Spacer(modifier = Modifier.height(16.dp))

                // commit is the only submit path. Disabling the button while isLoading is true
                // stops repeat taps from starting another submission during a request.
                Button(
                    onClick = {
                        vm.commit()
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    enabled = !isLoading,
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFFF8C42)
                    )
                ) {
                    // The spinner replaces the label inside a button of fixed width and height, so
                    // the layout does not shift while loading.
                    if (isLoading) {
                        SmallLoadingIndicator()
                    } else {
                        Text(
                            "提交",
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium,
                            color = Color.White
                        )
                    }
                }
            }
        }

        // Drawn after the form Column, so it appears over the form. Its dismissal pops this screen
        // and returns to the previous one.
        if(showSuccessToast){
            SuccessToast("实名认证成功", onDismiss = {
                navigator?.pop()
            })
        }

        // 错误提示SnackBar
        if (showErrorSnackBar && errorMessage.isNotEmpty()) {
            // The full-screen Box gives the snackbar a frame in which to align itself to the top
            // center above the form.
            Box(
                modifier = Modifier.fillMaxSize(),
            ) {
                // On dismiss, the local flag is hidden first and then the view model's error is
                // cleared, so the next error can show the snackbar again.
                ErrorSnackBar(
                    errorMessage,
                    modifier = Modifier.align(Alignment.TopCenter),
                    onDismiss = {
                        showErrorSnackBar = false
                        vm.clearError()
                    }
                )
            }
        }
    }
}
