/*
 * Renders the index screen inside the default Material theme rather than the app's own theme.
 */
package com.qy.mds.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import com.qy.mds.ui.ms.index.IndexScreen

@Composable
fun AppPreview() {
    MaterialTheme {
        // preview
        IndexScreen()
    }
}
