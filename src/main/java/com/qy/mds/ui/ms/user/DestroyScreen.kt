/*
 * Builds the account-deletion form over a DestroyScreenModel that owns all of its state. The two
 * text fields write straight into inputUsername and inputConfirmationText, and the button calls
 * validateAndShowDialog. This composable only reads errorMessage and showDialog to decide whether
 * to show an error line or the confirmation dialog. Confirming hands performDeleteAccountApi a
 * callback that pops the navigator. While isLoading is true, the inputs and the button are
 * disabled and the button shows a spinner.
 */
package com.qy.mds.ui.ms.user

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import com.qy.cui.base.compose.SmallLoadingIndicator
import com.qy.cui.common.CenterTitle

/**
 * 注销账号：输入当前用户名和完整的确认文案，再次确认后调用注销接口，成功后返回上一页。
 */
class DestroyScreen : Screen {
    @Composable
    override fun Content() {
        // Kept by Voyager for this screen, so text typed into the fields survives recomposition.
        val model = rememberScreenModel { DestroyScreenModel() }
        // Null when no navigator is provided; then both back and the success callback do nothing.
        val navigator = LocalNavigator.current
        // Read once per composition, so both fields and the button switch their enabled state
        // together.
        val isLoading = model.isLoading.value

        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
        ) {
            CenterTitle(title = "注销账号", showBack = true, onBack = { navigator?.pop() })
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 20.dp)
            ) {
                Spacer(modifier = Modifier.height(24.dp))
                // Every keystroke goes straight into model state. Disabling the field while
                // loading keeps the values fixed during a request.
                OutlinedTextField(
                    value = model.inputUsername.value,
                    onValueChange = { model.inputUsername.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !isLoading,
                    singleLine = true,
                    placeholder = { Text("请输入当前登录的用户名") },
                    shape = RoundedCornerShape(8.dp)
                )
                Spacer(modifier = Modifier.height(16.dp))
                Text("请完整输入以下确认文案：", fontSize = 14.sp, color = Color(0xFF333333))
                Spacer(modifier = Modifier.height(8.dp))
                // Shows the exact text the user must type, taken from the model rather than
                // written here.
                Text(
                    text = model.confirmationText,
                    fontSize = 14.sp,
                    color = Color(0xFF666666),
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color(0xFFF5F5F5), RoundedCornerShape(8.dp))
                        .padding(12.dp)
                )
                Spacer(modifier = Modifier.height(8.dp))
                // Multi-line with at least three lines, so the long confirmation text can wrap
                // while being typed.
                OutlinedTextField(
                    value = model.inputConfirmationText.value,
                    onValueChange = { model.inputConfirmationText.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !isLoading,
                    minLines = 3,
                    placeholder = { Text("请输入上方确认文案") },
                    shape = RoundedCornerShape(8.dp)
                )
                // At most one message is set per attempt; it is cleared when the button is pressed.
                model.errorMessage.value?.let {
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(it, color = Color.Red, fontSize = 13.sp)
                }
                Spacer(modifier = Modifier.height(24.dp))
                // Disabled while loading, so a second tap cannot start another attempt while one
                // is running.
                Button(
                    onClick = { model.validateAndShowDialog() },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    enabled = !isLoading,
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color.Red)
                ) {
                    // The spinner replaces the label inside the button, which keeps its 48dp
                    // height.
                    if (isLoading) {
                        SmallLoadingIndicator()
                    } else {
                        Text("注销账号", fontSize = 16.sp, fontWeight = FontWeight.Medium, color = Color.White)
                    }
                }
            }
        }

        // The dialog closes before the request starts; on success the model logs off and the
        // screen is popped.
        if (model.showDialog.value) {
            // Unlike the splash dialogs, tapping outside or pressing back closes this one without
            // deleting anything.
            AlertDialog(
                onDismissRequest = { model.showDialog.value = false },
                confirmButton = {
                    TextButton({
                        model.showDialog.value = false
                        // The model receives only a callback, so it never touches the navigator.
                        model.performDeleteAccountApi { navigator?.pop() }
                    }) { Text("确认注销", color = Color.Red) }
                },
                dismissButton = { TextButton({ model.showDialog.value = false }) { Text("取消") } },
                title = { Text("确认注销账号？") },
                text = { Text("注销后账号将被永久删除且无法恢复。") }
            )
        }
    }
}
