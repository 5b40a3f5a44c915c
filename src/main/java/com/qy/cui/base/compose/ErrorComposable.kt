/*
 * Draws two stateless error displays: a full-screen panel with a warning icon, a fixed heading,
 * the caller's message and a retry button, and a full-width red bar with a message and a close
 * mark. Neither holds state. The caller decides when to show them and reacts through onRetry or
 * onDismiss.
 */
package com.qy.cui.base.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun ErrorView(
    modifier: Modifier = Modifier,
    message: String = "加载失败",
    onRetry: () -> Unit = {},
) {
    // The caller's modifier is applied first, so its size or padding limits act before this box
    // fills the space and paints it white.
    Box(modifier.fillMaxSize().background(Color.White), contentAlignment = Alignment.Center) {
        Column(
            Modifier.padding(32.dp), verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                Icons.Default.Warning,
                "Error",
                Modifier.size(64.dp),
                tint = Color(0xFFFF6B6B)
            )
            Spacer(Modifier.height(16.dp))
            // The heading is fixed and shown whatever message is passed. The message only sets the
            // grey line below it.
            Text("加载失败", color = Color.Black, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(8.dp))
            Text(
                message,
                modifier = Modifier.padding(horizontal = 16.dp),
                color = Color.Gray,
                fontSize = 14.sp
            )
            Spacer(Modifier.height(24.dp))
            // The fixed 120 by 44 dp size and maxLines 1 keep the button the same size, so a
            // longer label is cut off instead of wrapping. With the default onRetry, a tap does
            // nothing.
            Button(
                onClick = onRetry, Modifier
                    .width(120.dp)
                    .height(44.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF8C42)),
            ) { Text(text = "Try Again", maxLines = 1) }
        }
    }
}

@Composable
fun ErrorSnackBar(message: String, modifier: Modifier = Modifier, onDismiss: () -> Unit = {}) {
    // The background comes before systemBarsPadding, so the red fill reaches under the system bars
    // while the text stays inset from them.
    Box(
        modifier.background(Color(0xFFFF6B6B)).fillMaxWidth().systemBarsPadding()
            .padding(horizontal = 16.dp, vertical = 24.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the message all the width left after the close mark, so a long
            // message wraps instead of pushing the mark off the bar.
            Text(message, modifier = Modifier.weight(1f), color = Color.White, fontSize = 14.sp)
            Text(
                "✕",
                modifier = Modifier.clickable(onClick = onDismiss),
                color = Color.White,
                fontSize = 18.sp
            )
        }
    }
}
