/*
 * Defines Compose colours: black, white and fourteen opaque greys, C1 to CE, each with equal hex
 * channels from 0x11 up to 0xEE.
 */
package com.qy.cui.theme

import androidx.compose.ui.graphics.Color

val Black = Color.Black
val White = Color.White

val C1 = Color(0xFF111111)
val C2 = Color(0xFF222222)
val C3 = Color(0xFF333333)
val C4 = Color(0xFF444444)
val C5 = Color(0xFF555555)
val C6 = Color(0xFF666666)
val C7 = Color(0xFF777777)
val C8 = Color(0xFF888888)
val C9 = Color(0xFF999999)
val CA = Color(0xFFAAAAAA)
val CB = Color(0xFFBBBBBB)
val CC = Color(0xFFCCCCCC)
val CD = Color(0xFFDDDDDD)
val CE = Color(0xFFEEEEEE)
