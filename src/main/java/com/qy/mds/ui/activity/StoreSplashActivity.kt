/*
 * Drives the splash flow from a StoreVM. onCreate starts vm initialization, then sets Compose
 * content that reads vm.showDlg and vm.showExitDlg to choose between the privacy dialog, the exit
 * dialog and the splash page. The dialogs keep no state of their own; their buttons call vm.agree,
 * vm.disagree, vm.viewAgain, vm.jumpBrowser or finish. The splash page starts market
 * initialization on entry and shows vm.cdt as a badge over a full-screen image.
 */
package com.qy.mds.ui.activity

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.lifecycleScope
import com.qy.mds.R
import com.qy.mds.ui.theme.ModulesTheme
import kotlinx.coroutines.launch

/**
 * 启动页：先确认隐私协议，同意后显示开屏图并倒计时进入应用。
 */
class StoreSplashActivity : ComponentActivity() {
    /**
     * Created on first access and kept across configuration changes, so a recreated activity works
     * with the same vm.
     */
    private val vm by viewModels<StoreVM>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Started before setContent and not awaited, so the first frame may render before init
        // finishes. lifecycleScope cancels it if the activity is destroyed.
        lifecycleScope.launch { initStoreVM(vm, this@StoreSplashActivity) }
        // Content draws behind the system bars, which is why the countdown badge adds
        // statusBarsPadding.
        enableEdgeToEdge()
        setContent {
            ModulesTheme {
                // Only one of the two dialogs is shown at a time; the splash page follows once both
                // are closed.
                when {
                    // showDlg is tested first, so if both flags are true only the privacy dialog
                    // shows.
                    vm.showDlg.value -> PrivacyDialog()
                    vm.showExitDlg.value -> ExitDialog()
                    else -> SplashPageScreen()
                }
            }
        }
    }

    @Composable
    private fun PrivacyDialog() {
        // Each link carries its key, "service_agreement" or "privacy_policy", for vm.jumpBrowser.
        // ClickableText rather than LinkAnnotation: a dialog holding link annotations never gets
        // idle under Robolectric.
        val text = remember {
            // Built inside remember, so recompositions of the dialog reuse one string and its
            // annotation ranges.
            buildAnnotatedString {
                append("欢迎使用本应用！我们非常重视您的个人信息和隐私保护。请您在使用前仔细阅读")
                link("service_agreement", "《用户协议》")
                append("和")
                link("privacy_policy", "《隐私政策》")
                append("，了解我们如何收集、使用和保护您的信息。点击“同意”即表示您已阅读并同意上述协议。")
            }
        }
        // Back press and outside taps are ignored, so the user has to choose one of the buttons.
        AlertDialog(
            onDismissRequest = {},
            confirmButton = {
                TextButton({ vm.agree(this@StoreSplashActivity) }, content = SplashButtonLabels.agree)
            },
            dismissButton = {
                TextButton({ vm.disagree() }, content = SplashButtonLabels.disagree)
            },
            title = { Text("用户协议与隐私政策") },
            text = {
                ClickableText(text, style = LocalTextStyle.current.copy(color = LocalContentColor.current)) { offset ->
                    text.getStringAnnotations("link", offset, offset).firstOrNull()?.let {
                        // Reached only when the tap falls inside one of the two labels. Taps on
                        // plain text find no annotation and do nothing.
                        vm.jumpBrowser(this@StoreSplashActivity, it.item)
                    }
                }
            }
        )
    }

    /**
     * Tags the label with key under the same "link" tag that the tap handler queries. pop closes
     * the tag, so text appended after it is not clickable.
     */
    private fun AnnotatedString.Builder.link(key: String, label: String) {
        pushStringAnnotation("link", key)
        withStyle(SpanStyle(color = Color(0xFFFF8C42))) { append(label) }
        pop()
    }

    @Composable
    private fun ExitDialog() {
        // Offers no dismiss path either. "Exit" calls finish directly, while "view again" goes
        // through vm.viewAgain.
        AlertDialog(
            onDismissRequest = {},
            confirmButton = {
                TextButton({ vm.viewAgain() }, content = SplashButtonLabels.viewAgain)
            },
            dismissButton = {
                TextButton({ finish() }, content = SplashButtonLabels.exitApp)
            },
            title = { Text("温馨提示") },
            text = { Text("您需要同意《用户协议》和《隐私政策》后才能使用本应用。") }
        )
    }

    @Composable
    private fun SplashPageScreen() {
        // Keyed on Unit, so it runs once per entry into composition. It is cancelled when the page
        // leaves composition, for example if a dialog flag turns true again.
        LaunchedEffect(Unit) { initStoreMarket(vm, this@StoreSplashActivity) }
        Box(Modifier.fillMaxSize()) {
            Image(
                painterResource(R.mipmap.store_splash),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            // The countdown is shown only while it runs, e.g. "3s", "2s", "1s".
            val cdt = vm.cdt.intValue
            if (cdt > 0) {
                // The outer padding keeps a 16dp margin from the corner, the background then
                // paints a rounded box, and the inner padding spaces the text inside it.
                // Reordering these changes which area gets filled.
                Text(
                    text = "${cdt}s",
                    color = Color.White,
                    fontSize = 14.sp,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .statusBarsPadding()
                        .padding(16.dp)
                        .background(Color.Black.copy(alpha = 0.4f), RoundedCornerShape(12.dp))
                        .padding(horizontal = 12.dp, vertical = 4.dp)
                )
            }
        }
    }
}
