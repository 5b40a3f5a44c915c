/*
 * Defines the app's colors and a Material 3 light theme. Only primary, background, surface,
 * onBackground and onSurface are set, so every other role keeps lightColorScheme's defaults.
 */
package com.qy.mds.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

val primaryColor = Color(0xFF1E88E5)
val backgroundColor = Color(0xFFF5F5F5)
val surfaceColor = Color(0xFFFFFFFF)
val textPrimary = Color(0xFF222222)
val textSecondary = Color(0xFF666666)

@Composable
fun ModulesTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = lightColorScheme(
            primary = primaryColor,
            background = backgroundColor,
            surface = surfaceColor,
            onBackground = textPrimary,
            onSurface = textPrimary
        ),
        content = content
    )
}
