/*
 * Small layout helpers. Center puts its content in the middle of a Box. CenterTitle draws a
 * full-width 36dp bar with a centered one-line title and an optional back icon at the start.
 */
package com.qy.cui.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBackIosNew
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.qy.cui.theme.C2

/**
 * content runs in BoxScope, so a child can still call align to leave the center; the Box takes its
 * size from modifier, or else from its content.
 */
@Composable
fun Center(
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit
) {
    Box(modifier, contentAlignment = Alignment.Center) {
        content()
    }
}

/**
 * A title wider than the space between the 48dp paddings is cut off, because the Text keeps one
 * line and uses the default Clip overflow.
 */
@Composable
fun CenterTitle(title: String, showBack: Boolean = false, onBack: (() -> Unit)? = null) {
    // Height matches the 36dp icon, so the back button fills the bar vertically.
    Box(Modifier.fillMaxWidth().height(36.dp), contentAlignment = Alignment.Center) {
        // The 48dp side padding keeps a centered title clear of the icon, which reaches 6 + 36 =
        // 42dp from the start edge.
        Text(
            modifier = Modifier.padding(horizontal = 48.dp),
            text = title,
            color = C2,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1
        )
        // With showBack false no icon is drawn, and the title stays centered because both sides
        // are padded alike.
        if (showBack) {
            // Modifier order matters: clickable comes before size, so the tap area is 36dp, and
            // the inner 6dp padding shrinks the glyph to 24dp. With showBack set but no onBack,
            // the icon shows but ignores taps.
            Icon(
                Icons.Default.ArrowBackIosNew,
                null,
                Modifier.align(Alignment.CenterStart).padding(start = 6.dp)
                    .clickable(enabled = onBack != null) { onBack?.invoke() }.size(36.dp)
                    .padding(6.dp),
                tint = C2
            )
        }
    }
}
