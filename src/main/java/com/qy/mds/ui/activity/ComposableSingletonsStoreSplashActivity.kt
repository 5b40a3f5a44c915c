package com.qy.mds.ui.activity

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// Button labels used by StoreSplashActivity
object ComposableSingletonsStoreSplashActivity {
    /**
     * "Disagree" label in plain weight; the bold "agree" label below is the emphasized choice.
     */
    val lambda1537653939: @Composable RowScope.() -> Unit = {
            Text(
                text = "不同意",
                fontSize = 16.sp
            )
    }
    val lambda2131210997: @Composable RowScope.() -> Unit = {
        Text(
            text = "同意",
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
    }
    /**
     * "Exit app" label in plain weight; the bold "view again" label below is the emphasized
     * choice.
     */
    val lambda1299703724: @Composable RowScope.() -> Unit = {

        Text(
            text = "退出应用",
            fontSize = 16.sp
        )
    }
    val lambda1877112658: @Composable RowScope.() -> Unit = {
        Text(
            text = "再次查看",
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
