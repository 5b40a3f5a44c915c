/*
 * Shows the game page for an id in a full-screen WebView inside a Voyager screen. The screen model
 * sm holds the URL, loading flag, progress and exit flag. Content reads these, and the WebView
 * callbacks write progress and loading back into them. getData(id) is launched on first
 * composition, and the WebView is built only when gameUrl starts with http. A white progress
 * overlay covers the page until progress reaches 70, and a back press opens a confirm dialog
 * before the navigator pops.
 */
package com.qy.mds.ui.ms.game

import android.annotation.SuppressLint
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator

class GameDetailScreen(val id: Long) : Screen {
    @SuppressLint("SetJavaScriptEnabled")
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.current
        // rememberScreenModel keeps one GameSM across recompositions of this screen, so the state
        // holders read below stay the same objects.
        val sm:GameSM = rememberScreenModel { GameSM() }
        // Back presses never pop directly; they only raise the exit flag, which shows the dialog
        // below.
        BackHandler {
            sm.exit.value = true
        }
        val context = LocalContext.current
        // Each remember captures the holder object once, and reading .value later in composition
        // follows its current value.
        val gameUrl = remember { sm.gameUrl }
        val isLoading = remember { sm.isLoading }
        val loadProgress = remember { sm.loadProgress }
        val exit = remember { sm.exit }

        // Keyed on id, so the fetch runs once on entry and again only if id changes.
        LaunchedEffect(key1 = id) {
            sm.getData(id)
        }


        if (exit.value){
            AlertDialog(
                onDismissRequest = { sm.exit.value = false },
                confirmButton = { Button({ sm.exit.value = false;navigator?.pop() }){ Text("确定") } },
                dismissButton = { Button({sm.exit.value = false}){ Text("取消") } },
                icon = {},
                title = { Text(text = "是否退出当前页面") },
                text ={}
            )
        }

        // Until gameUrl holds an http or https URL, nothing is drawn except the dialog.
        if (gameUrl.value.startsWith("http")){
            Box(modifier = Modifier.fillMaxSize()) {
                // The factory runs once, so loadUrl below uses the URL present at creation; later
                // changes to gameUrl do not reload the page.
                AndroidView(
                    factory = { ctx ->
                        WebView(ctx).apply {
                            settings.apply {
                                javaScriptEnabled = true
                                domStorageEnabled = true
                                cacheMode = WebSettings.LOAD_DEFAULT
                                databaseEnabled = true
                                setRenderPriority(WebSettings.RenderPriority.HIGH)
                                setSupportZoom(true)
                                builtInZoomControls = false
                                useWideViewPort = true
                                loadWithOverviewMode = true
                                // Lets an https page load http resources.
                                mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                                // Media may autoplay without a tap.
                                mediaPlaybackRequiresUserGesture = false
                            }

                            // 设置 WebViewClient
                            webViewClient = object : WebViewClient() {


                                override fun onPageFinished(view: WebView?, url: String?) {
                                    super.onPageFinished(view, url)
                                    // Hides the overlay at page finish only if progress already
                                    // reached 70. Otherwise onProgressChanged hides it later.
                                    if (loadProgress.value >= 70) {
                                        sm.setLoading(false)
                                    }
                                }

                                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                                    // 在当前 WebView 中打开所有链接
                                    return false
                                }
                            }

                            // 设置 WebChromeClient 以跟踪加载进度
                            webChromeClient = object : WebChromeClient() {
                                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                                    super.onProgressChanged(view, newProgress)
                                    // Every progress step goes to the model, which feeds the ring
                                    // and the percent text.
                                    sm.updateProgress(newProgress)

                                    // 当加载进度达到70%时，隐藏加载指示器
                                    if (newProgress >= 70) {
                                        sm.setLoading(false)
                                    }
                                }

                            }
                            loadUrl(gameUrl.value)
                        }
                    },
                    modifier = Modifier.fillMaxSize(),
                )
            }
            // Declared after the WebView box, so it draws on top and its white background hides
            // the page while loading.
            if (isLoading.value) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.White),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        CircularProgressIndicator(
                            progress = loadProgress.value / 100f,
                            modifier = Modifier.size(48.dp)
                        )
                        Text(
                            text = "加载中... ${loadProgress.value}%",
                            modifier = Modifier.padding(top = 16.dp),
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
            }
        }


    }
}
