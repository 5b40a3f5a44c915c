/*
 * Composables that load an image from a URL string with Glide's Compose GlideImage and differ only
 * in how they size and clip it. Each one first builds a Modifier from the caller's modifier,
 * adding a fixed size or fillMaxSize and then an optional clip. It then passes a request transform
 * that keeps automatic disk caching and the memory cache, and adds placeholder or error drawables
 * only for non-zero ids. The calls share no state, and every one passes a null contentDescription.
 */
package com.qy.cui.common

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * Glide 封装图片组件（Compose）
 *
 * - [NetImage]：普通图片，支持占位图/错误图及指定大小
 * - [NetImageCircle]：圆形图片
 * - [NetImageRound]：圆角图片
 * - [NetImageGif]：支持可选裁剪形状的图片
 * - [NetImageCustom]：支持可选裁剪形状的图片
 *
 * placeholderRes / errorRes 为 0 时不使用。
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun NetImage(
    url: String,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Crop,
    placeholderRes: Int = 0,
    errorRes: Int = 0,
    size: Dp? = null
) {
    // The size goes after the caller's modifier, so anything the caller set first, such as
    // padding, wraps the fixed box. Without a size the image takes all the space its parent
    // allows.
    val finalModifier = if (size != null) modifier.size(size) else modifier.fillMaxSize()
    // Glide decodes to pixels, so the size is converted at the screen's density.
    val sizePx = size?.let { with(LocalDensity.current) { it.roundToPx() } }
    // Each let returns either the changed builder or the one it was given, so options that were
    // not asked for leave the request untouched. Only this function calls override. With 48.dp at
    // density 2.0 that gives 96 px, and the single-argument override asks Glide for a 96×96
    // decode.
    GlideImage(
        url, null, finalModifier,
        contentScale = contentScale,
        requestBuilderTransform = {
            it.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).skipMemoryCache(false).let { builder ->
                    if (placeholderRes != 0) builder.placeholder(placeholderRes) else builder
                }.let { builder ->
                    if (errorRes != 0) builder.error(errorRes) else builder
                }.let { builder ->
                    if (sizePx != null) builder.override(sizePx) else builder
                }
        }
    )
}

/**
 * Unlike the other functions, this one always has a fixed size, 48.dp by default, and never fills
 * its parent.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun NetImageCircle(
    url: String,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Crop,
    placeholderRes: Int = 0, // 0表示不使用
    errorRes: Int = 0,       // 0表示不使用
    size: Dp = 48.dp
) {
    // The size is set before the clip, so the circle is drawn inside a size×size square. With the
    // default Crop scale, the bitmap covers the whole square before it is clipped.
    GlideImage(
        url,
        contentDescription = null,
        modifier = modifier.size(size).clip(shape = CircleShape),
        contentScale = contentScale,
        requestBuilderTransform = {
            it.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).skipMemoryCache(false)
                .let { builder -> if (placeholderRes != 0) builder.placeholder(placeholderRes) else builder }
                .let { builder -> if (errorRes != 0) builder.error(errorRes) else builder }
        }
    )
}

/**
 * 圆角图片
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun NetImageRound(
    url: String,
    modifier: Modifier = Modifier,
    cornerRadius: Dp = 8.dp,
    contentScale: ContentScale = ContentScale.Crop,
    placeholderRes: Int = 0,
    errorRes: Int = 0,
    size: Dp? = null
) {
    // Both branches clip after sizing, so the corner radius is applied to the final bounds, either
    // the fixed box or the full parent area.
    val finalModifier = if (size != null) {
        modifier.size(size).clip(RoundedCornerShape(cornerRadius))
    } else {
        modifier.fillMaxSize().clip(RoundedCornerShape(cornerRadius))
    }
    // This function sets no override, so Glide picks the decode size from the layout bounds rather
    // than from a pixel value it is given.
    GlideImage(
        model = url,
        contentDescription = null,
        modifier = finalModifier,
        contentScale = contentScale,
        requestBuilderTransform = {
            it.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).skipMemoryCache(false)
                .let { builder ->
                    if (placeholderRes != 0) builder.placeholder(
                        placeholderRes
                    ) else builder
                }
                .let { builder -> if (errorRes != 0) builder.error(errorRes) else builder }
        }
    )
}

/**
 * 可选裁剪形状的图片
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun NetImageGif(
    url: String,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Crop,
    placeholderRes: Int = 0,
    errorRes: Int = 0,
    size: Dp? = null,
    shape: Shape? = null
) {
    // The box is chosen as in NetImage, but the density-based size override is left out.
    val baseModifier = if (size != null) modifier.size(size) else modifier.fillMaxSize()
    // A null shape leaves the bounds rectangular. Any other Shape, such as CircleShape or
    // RoundedCornerShape, clips after sizing.
    val finalModifier = baseModifier.let { if (shape != null) it.clip(shape) else it }
    GlideImage(
        model = url,
        contentDescription = null,
        modifier = finalModifier,
        contentScale = contentScale,
        requestBuilderTransform = {
            it.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).skipMemoryCache(false)
                .let { builder -> if (placeholderRes != 0) builder.placeholder(placeholderRes) else builder }
                .let { builder -> if (errorRes != 0) builder.error(errorRes) else builder }
        }
    )
}

/**
 * The sizing, clipping and request handling here are the same as in NetImageGif.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun NetImageCustom(
    url: String,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Crop,
    placeholderRes: Int = 0,
    errorRes: Int = 0,
    size: Dp? = null,
    shape: Shape? = null,
    isGif: Boolean = url.endsWith(".gif", true)
) {
    val baseModifier = if (size != null) modifier.size(size) else modifier.fillMaxSize()
    val finalModifier = baseModifier.let { if (shape != null) it.clip(shape) else it }
    // The transform chain runs in the same order as in the other functions: caching first, then
    // placeholder, then error.
    GlideImage(
        model = url,
        contentDescription = null,
        modifier = finalModifier,
        contentScale = contentScale,
        requestBuilderTransform = {
            it.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).skipMemoryCache(false)
                .let { builder -> if (placeholderRes != 0) builder.placeholder(placeholderRes) else builder }
                .let { builder -> if (errorRes != 0) builder.error(errorRes) else builder }
        }
    )
}
