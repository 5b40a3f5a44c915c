/*
 * Shows the detail page of one news item. When the screen first appears it asks its screen model
 * to load data for `id`. It then watches the model's `news` and `parts` flows and draws nothing
 * until a non-blank title arrives. After that it shows a title bar with a back action and a
 * scrolling list. The list starts with the publish time and read count, then shows each content
 * part as either an image or styled text.
 */
package com.qy.mds.ui.ms.news

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator

import com.qy.cui.common.CenterTitle
import com.qy.cui.common.NetImageRound
import com.qy.cui.theme.C3

class NewsDetailScreen(val id: Long) : Screen {
    @Composable
    override fun Content() {
        // The model is tied to this screen, so it survives recomposition and is not recreated each
        // time `Content` runs.
        val model = rememberScreenModel { NewsDetailScreenModel() }
        val news = model.news.collectAsStateWithLifecycle()
        val parts = model.parts.collectAsStateWithLifecycle()
        val nav = LocalNavigator.current
        // Keyed on `id`, so loading runs once per id and runs again only if the id changes;
        // without this call the flows are never filled.
        LaunchedEffect(id) {
            model.getData(id)
        }
        // A blank title counts as not loaded yet, so the screen stays empty until the model
        // publishes news with a title.
        if (news.value.title.isBlank()) return
        Column(modifier = Modifier.fillMaxSize().statusBarsPadding()) {
            // The navigator may be null, in which case back does nothing.
            CenterTitle(title = news.value.title, showBack = true, onBack = {
                nav?.pop()
            })
            val scrollState = rememberLazyListState()
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp, vertical = 6.dp),
                state = scrollState
            ) {
                item {
                    Column(Modifier.fillMaxWidth()) {
                    Text(
                        "发布时间：" + news.value.fabuTimeStr(),
                        modifier = Modifier.align(Alignment.End)
                    )
                    Text(
                        "阅读人次：" + news.value.newReadCount(),
                        modifier = Modifier.align(Alignment.End)
                    )
                    }
                    // This 20dp gap separates the header from the parts.
                    Spacer(modifier = Modifier.size(20.dp))
                }
                // Each part gets one list row, looked up by index in the current list.
                items(parts.value.size) {
                    val part = parts.value[it]
                    // A non-blank image wins: that part's text is not shown at all.
                    if (part.image.isNotBlank()) {
                        NetImageRound(
                            url = part.image,
                            modifier = Modifier.fillMaxWidth(),
                            contentScale = ContentScale.FillWidth
                        )
                    } else {
                        Text(
                            text = part.text,
                            modifier = Modifier,
                            color = if (part.isItalic || part.isUnderline) Color.Red else C3,
                            fontSize = if (part.isItalic || part.isUnderline) 15.sp else 14.sp,
                            fontWeight = FontWeight.W600
                        )
                    }
                    // Each part, image or text, is followed by a 10dp gap.
                    Spacer(modifier = Modifier.size(10.dp))
                }
            }
        }
    }

}
