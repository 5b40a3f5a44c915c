/*
 * Holds composable UI pieces as top-level values rather than functions, so each can be passed
 * directly wherever a composable content parameter is expected. The success card stacks spaced
 * text, a check icon and a second text inside a fixed-width white box with rounded corners. The
 * two hint texts share one grey colour, and the last value is a short orange label.
 */
package com.qy.mds.ui.ms.user

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.qy.cui.theme.White

/**
 * The column is 240dp wide but wraps its height, so the card's height is the sum of its children:
 * 20 + 10 + 10 + 20 = 60dp of spacers, plus the 120dp icon and both text lines.
 */
val successLambda = @Composable {
    Column(
        modifier = Modifier
            .width(240.dp)
            .wrapContentHeight()
            .background(
                color = White, shape = RoundedCornerShape(12.dp)
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.size(20.dp))
        Text(
            text = "登录成功",
            color = Color(0xFF4CAF50),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.size(10.dp))
        // The content description is null, so accessibility services skip the icon. Its green tint
        // matches the first text.
        Icon(
            Icons.Rounded.CheckCircle,
            null,
            modifier = Modifier.size(120.dp),
            tint = Color(0xFF4CAF50)
        )
        Spacer(modifier = Modifier.size(10.dp))
        Text(
            text = "欢迎你回来",
            color = Color(0xFFFF8C42),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
        Spacer(modifier = Modifier.size(20.dp))
    }
}
/**
 * This value and passwordHintLambda differ only in their text and use the same grey.
 */
val usernameHintLambda = @Composable {
    Text(
        text = "请输入用户名",
        color = Color(0xFF999999),
    )
}
val passwordHintLambda = @Composable {
    Text(
        text = "请输入密码",
        color = Color(0xFF999999),
    )
}
val registerButtonLambda: @Composable RowScope.() -> Unit = {
    Text(
        text = "立即注册",
        color = Color(0xFFFF8C42),
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium
    )
}
