/*
 * Shared Compose pieces for screens: a pull-to-refresh wrapper, a full-screen loading spinner, an
 * in-button loading spinner and a centered success card. None holds state. Callers keep the
 * refreshing flag and whether the card shows, and react through the callbacks.
 */
package com.qy.cui.base.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 下拉刷新容器：下拉时调用 onRefresh，isRefreshing 为 true 时显示刷新指示器。
 * Only a scrollable content (e.g. a LazyColumn) can be pulled.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RefreshableContainer(
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // The indicator stays up as long as isRefreshing is true, so the caller sets it false when the
    // reload ends; modifier sizes the box around content.
    PullToRefreshBox(isRefreshing = isRefreshing, onRefresh = onRefresh, modifier = modifier) {
        content()
    }
}

/**
 * 默认加载状态展示：白底，居中的加载指示器
 */
@Composable
fun CommonLoadingView() {
    // The opaque white fill covers everything below it in the same area, so the spinner shows on a
    // blank screen.
    Box(Modifier.fillMaxSize().background(Color.White), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = Color(0xFFFF8C42))
    }
}

/**
 * 按钮内使用的小号加载指示器（白色，配合橙色按钮）
 */
@Composable
fun SmallLoadingIndicator() {
    CircularProgressIndicator(Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
}

/**
 * 成功提示：在屏幕中央浮于内容之上，点击提示时调用 onDismiss。
 * It never hides itself; the caller stops showing it.
 */
@Composable
fun SuccessToast(message: String, onDismiss: () -> Unit) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // Order matters here: background, then clickable, then padding. The tap area therefore
        // covers the whole rounded card including its padding. Alpha CC is 204 of 255, about 80%
        // black.
        Column(
            Modifier
                .background(Color(0xCC000000), RoundedCornerShape(12.dp))
                .clickable(onClick = onDismiss)
                .padding(horizontal = 32.dp, vertical = 20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null description marks the icon as decoration, and the message text carries the
            // meaning.
            Icon(Icons.Default.CheckCircle, null, Modifier.size(40.dp), tint = Color(0xFF4CAF50))
            Spacer(Modifier.height(8.dp))
            Text(message, color = Color.White, fontSize = 15.sp)
        }
    }
}
