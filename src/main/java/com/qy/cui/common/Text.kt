/*
 * Presets around Material3 Text, so screens pass only the text and a few extras. Three families
 * share one argument list: fixed-size one-line text (XText, T, TB, T5, T6), one-line text sized by
 * autoSize (TA, TAB, TA5, TA6), and multi-line text whose line height adds lineSpace (TM, TBM,
 * T5M, T6M). Inside a family the functions differ only in font weight, so a new default or
 * parameter in one call must be repeated in its siblings to keep them alike. Sizes and spacing
 * arrive as Float and become sp at the call to Text.
 */
package com.qy.cui.common

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.qy.cui.theme.C2

/**
 * Single-line text where the caller picks the weight. T, TB, T5 and T6 make the same call with the
 * weight fixed and no fontWeight parameter.
 */
@Composable
fun XText(
    text: String, color: Color = C2, fontSize: Float = 12F, // 字体大小，默认12
    modifier: Modifier = Modifier, // 修饰符，默认空
    fontWeight: FontWeight = FontWeight.Normal, // 字体粗细，默认正常
    letterSpace: Float = 0F, // 字体间距，默认0
    textDecoration: TextDecoration = TextDecoration.None, // 文本装饰，默认无
    textAlign: TextAlign? = TextAlign.Unspecified, // 文本对齐方式，默认无指定
    overflow: TextOverflow = TextOverflow.MiddleEllipsis, // 溢出处理，默认中间省略
    softWrap: Boolean = true // 是否允许软换行，默认允许
) {
    // maxLines and minLines of 1 pin the text to exactly one line, so softWrap cannot add lines
    // and overflow decides what a long text shows; with the default MiddleEllipsis the middle is
    // cut. lineHeight equals fontSize, e.g. 12sp text in a 12sp line.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = fontSize.sp,
        fontWeight = fontWeight,
        letterSpacing = letterSpace.sp,
        textDecoration = textDecoration,
        textAlign = textAlign,
        lineHeight = fontSize.sp,
        overflow = overflow,
        softWrap = softWrap,
        maxLines = 1,
        minLines = 1,
    )
}
/**
 * Single line with Normal weight.
 */
@Composable
fun T(
    text: String, color: Color = C2, fontSize: Float = 12F, // 字体大小，默认12
    modifier: Modifier = Modifier, // 修饰符，默认空
    letterSpace: Float = 0F, // 字体间距，默认0
    textDecoration: TextDecoration = TextDecoration.None, // 文本装饰，默认无
    textAlign: TextAlign? = TextAlign.Unspecified, // 文本对齐方式，默认无指定
    overflow: TextOverflow = TextOverflow.MiddleEllipsis, // 溢出处理，默认中间省略
    softWrap: Boolean = true // 是否允许软换行，默认允许
) {
    // Fixed weight; callers of this function cannot override it.
    val weight = FontWeight.Normal
    // Every Float here becomes sp one to one, and fontSize feeds both the glyph size and the line
    // height: T("Hi", fontSize = 14F) draws 14sp text in a 14sp line. Because fontSize is the
    // third positional parameter, T("Hi", C2, 14F) also works, while modifier has to come fourth
    // or be named.
    Text(
        text = text, modifier = modifier, color = color, fontSize = fontSize.sp, fontWeight = weight, letterSpacing = letterSpace.sp, textDecoration = textDecoration, textAlign = textAlign, lineHeight = fontSize.sp, overflow = overflow, softWrap = softWrap, maxLines = 1, minLines = 1
    )
}

/**
 * Single line with Bold weight.
 */
@Composable
fun TB(
    text: String, color: Color = C2, fontSize: Float = 12F, // 字体大小，默认12
    modifier: Modifier = Modifier, // 修饰符，默认空
    letterSpace: Float = 0F, // 字体间距，默认0
    textDecoration: TextDecoration = TextDecoration.None, // 文本装饰，默认无
    textAlign: TextAlign? = TextAlign.Unspecified, // 文本对齐方式，默认无指定
    overflow: TextOverflow = TextOverflow.MiddleEllipsis, // 溢出处理，默认中间省略
    softWrap: Boolean = true // 是否允许软换行，默认允许
) {
    // Bold is weight 700, against 400 for Normal in T. This line is the only difference from T,
    // and the Text call below matches it argument for argument.
    val weight = FontWeight.Bold
    // With the default MiddleEllipsis, a title too long for its width keeps its start and end and
    // loses the middle, so a long walkthrough title might show as "Chap…ough". Pass
    // TextOverflow.Ellipsis to keep the start instead, or Clip to cut with no mark.
    Text(
        text = text, modifier = modifier, color = color, fontSize = fontSize.sp, fontWeight = weight, letterSpacing = letterSpace.sp, textDecoration = textDecoration, textAlign = textAlign, lineHeight = fontSize.sp, overflow = overflow, softWrap = softWrap, maxLines = 1, minLines = 1
    )
}

/**
 * Single line with Medium weight.
 */
@Composable
fun T5(
    text: String, color: Color = C2, fontSize: Float = 12F, // 字体大小，默认12
    modifier: Modifier = Modifier, // 修饰符，默认空
    letterSpace: Float = 0F, // 字体间距，默认0
    textDecoration: TextDecoration = TextDecoration.None, // 文本装饰，默认无
    textAlign: TextAlign? = TextAlign.Unspecified, // 文本对齐方式，默认无指定
    overflow: TextOverflow = TextOverflow.MiddleEllipsis, // 溢出处理，默认中间省略
    softWrap: Boolean = true // 是否允许软换行，默认允许
) {
    // Medium is weight 500, between Normal at 400 and Bold at 700. When none of the four fixed
    // weights fits, XText takes fontWeight as a parameter.
    val weight = FontWeight.Medium
    // letterSpace 0F leaves the font's own spacing. A positive value such as 1F adds 1sp to every
    // gap, so a one-line text reaches its overflow cut sooner, and a negative value draws letters
    // closer.
    Text(
        text = text, modifier = modifier, color = color, fontSize = fontSize.sp, fontWeight = weight, letterSpacing = letterSpace.sp, textDecoration = textDecoration, textAlign = textAlign, lineHeight = fontSize.sp, overflow = overflow, softWrap = softWrap, maxLines = 1, minLines = 1
    )
}

/**
 * Single line with SemiBold weight.
 */
@Composable
fun T6(
    text: String, color: Color = C2, fontSize: Float = 12F, // 字体大小，默认12
    modifier: Modifier = Modifier, // 修饰符，默认空
    letterSpace: Float = 0F, // 字体间距，默认0
    textDecoration: TextDecoration = TextDecoration.None, // 文本装饰，默认无
    textAlign: TextAlign? = TextAlign.Unspecified, // 文本对齐方式，默认无指定
    overflow: TextOverflow = TextOverflow.MiddleEllipsis, // 溢出处理，默认中间省略
    softWrap: Boolean = true // 是否允许软换行，默认允许
) {
    // SemiBold is weight 600, one step below Bold, and everything else matches T.
    val weight = FontWeight.SemiBold
    // textAlign only moves the line inside the width Text gets from modifier. With no width set,
    // the Text is as wide as its text, so Center or End shows no change until the caller adds
    // something like fillMaxWidth.
    Text(
        text = text, modifier = modifier, color = color, fontSize = fontSize.sp, fontWeight = weight, letterSpacing = letterSpace.sp, textDecoration = textDecoration, textAlign = textAlign, lineHeight = fontSize.sp, overflow = overflow, softWrap = softWrap, maxLines = 1, minLines = 1
    )
}

/**
 * Single line with Normal weight, sized through autoSize instead of a fixed fontSize.
 */
@Composable
fun TA(
    text: String,
    color: Color = C2,
    autoSize: Triple<Float, Float, Float> = Triple(12F, 10F, .5F), // 自动字号参数，first 同时用作行高
    modifier: Modifier = Modifier, // 修饰符，默认空
    letterSpace: Float = 0F, // 字体间距，默认0
    textDecoration: TextDecoration = TextDecoration.None, // 文本装饰，默认无
    textAlign: TextAlign? = TextAlign.Unspecified, // 文本对齐方式，默认无指定
    overflow: TextOverflow = TextOverflow.MiddleEllipsis, // 溢出处理，默认中间省略
    softWrap: Boolean = true // 是否允许软换行，默认允许
) {
    // The wrapper is remembered per autoSize triple, so a different triple rebuilds the sizing
    // along with lineHeight below.
    val size = remember(autoSize) { XTextAutoSize(autoSize) }
    // remember compares the key with equals, and Triple compares its three values. So a
    // Triple(14F, 10F, .5F) written inline at a call site rebuilds the size object only when one
    // of its numbers changes, not on every recomposition.
    val weight = FontWeight.Normal
    // fontSize is left unspecified so the remembered autoSize drives the size. lineHeight stays at
    // autoSize.first whatever size is picked, so with the default Triple(12F, 10F, .5F) every line
    // is 12sp tall.
    Text(
        text = text, autoSize = size, modifier = modifier, color = color, fontSize = TextUnit.Unspecified, fontWeight = weight, letterSpacing = letterSpace.sp, textDecoration = textDecoration, textAlign = textAlign, lineHeight = autoSize.first.sp, overflow = overflow, softWrap = softWrap, maxLines = 1, minLines = 1
    )
}

/**
 * Same as TA with Bold weight.
 */
@Composable
fun TAB(
    text: String,
    color: Color = C2,
    autoSize: Triple<Float, Float, Float> = Triple(12F, 10F, .5F), // 自动字号参数，first 同时用作行高
    modifier: Modifier = Modifier, // 修饰符，默认空
    letterSpace: Float = 0F, // 字体间距，默认0
    textDecoration: TextDecoration = TextDecoration.None, // 文本装饰，默认无
    textAlign: TextAlign? = TextAlign.Unspecified, // 文本对齐方式，默认无指定
    overflow: TextOverflow = TextOverflow.MiddleEllipsis, // 溢出处理，默认中间省略
    softWrap: Boolean = true // 是否允许软换行，默认允许
) {
    // Rebuilt when the autoSize triple changes, as in TA.
    val size = remember(autoSize) { XTextAutoSize(autoSize) }
    // Only this weight separates TAB from TA; the remembered size object, the line height and the
    // one-line limits are the same.
    val weight = FontWeight.Bold
    // letterSpace stays fixed in sp while the drawn font size comes from autoSize, so at a smaller
    // size the same spacing takes a larger share of each letter.
    Text(
        text = text, autoSize = size, modifier = modifier, color = color, fontSize = TextUnit.Unspecified, fontWeight = weight, letterSpacing = letterSpace.sp, textDecoration = textDecoration, textAlign = textAlign, lineHeight = autoSize.first.sp, overflow = overflow, softWrap = softWrap, maxLines = 1, minLines = 1
    )
}

/**
 * Same as TA with Medium weight.
 */
@Composable
fun TA5(
    text: String,
    color: Color = C2,
    autoSize: Triple<Float, Float, Float> = Triple(12F, 10F, .5F), // 自动字号参数，first 同时用作行高
    modifier: Modifier = Modifier, // 修饰符，默认空
    letterSpace: Float = 0F, // 字体间距，默认0
    textDecoration: TextDecoration = TextDecoration.None, // 文本装饰，默认无
    textAlign: TextAlign? = TextAlign.Unspecified, // 文本对齐方式，默认无指定
    overflow: TextOverflow = TextOverflow.MiddleEllipsis, // 溢出处理，默认中间省略
    softWrap: Boolean = true // 是否允许软换行，默认允许
) {
    // Rebuilt when the autoSize triple changes, as in TA.
    val size = remember(autoSize) { XTextAutoSize(autoSize) }
    // Medium weight, as in T5; the rest of this function matches TA.
    val weight = FontWeight.Medium
    // textDecoration defaults to None. TextDecoration.Underline or LineThrough can be passed, and
    // TextDecoration.combine joins both into one value.
    Text(
        text = text, autoSize = size, modifier = modifier, color = color, fontSize = TextUnit.Unspecified, fontWeight = weight, letterSpacing = letterSpace.sp, textDecoration = textDecoration, textAlign = textAlign, lineHeight = autoSize.first.sp, overflow = overflow, softWrap = softWrap, maxLines = 1, minLines = 1
    )
}

/**
 * Same as TA with SemiBold weight.
 */
@Composable
fun TA6(
    text: String,
    color: Color = C2,
    autoSize: Triple<Float, Float, Float> = Triple(12F, 10F, .5F), // 自动字号参数，first 同时用作行高
    modifier: Modifier = Modifier, // 修饰符，默认空
    letterSpace: Float = 0F, // 字体间距，默认0
    textDecoration: TextDecoration = TextDecoration.None, // 文本装饰，默认无
    textAlign: TextAlign? = TextAlign.Unspecified, // 文本对齐方式，默认无指定
    overflow: TextOverflow = TextOverflow.MiddleEllipsis, // 溢出处理，默认中间省略
    softWrap: Boolean = true // 是否允许软换行，默认允许
) {
    // Rebuilt when the autoSize triple changes, as in TA.
    val size = remember(autoSize) { XTextAutoSize(autoSize) }
    // SemiBold weight, as in T6; the rest matches TA.
    val weight = FontWeight.SemiBold
    // modifier goes to Text unchanged, so the caller's width limit is all the room the single line
    // has before overflow cuts it. The same holds for every function in this file.
    Text(
        text = text, autoSize = size, modifier = modifier, color = color, fontSize = TextUnit.Unspecified, fontWeight = weight, letterSpacing = letterSpace.sp, textDecoration = textDecoration, textAlign = textAlign, lineHeight = autoSize.first.sp, overflow = overflow, softWrap = softWrap, maxLines = 1, minLines = 1
    )
}

/**
 * Multi-line text with Normal weight. This family alone takes lineSpace and has no one-line limit.
 */
@Composable
fun TM(
    text: String, color: Color = C2, fontSize: Float = 12F, // 字体大小，默认12
    modifier: Modifier = Modifier, // 修饰符，默认空
    letterSpace: Float = 0F, // 字体间距，默认0
    lineSpace: Float = 1F, // 多行文本行间距，叠加在字体大小上作为行高，默认1F
    textDecoration: TextDecoration = TextDecoration.None, // 文本装饰，默认无
    textAlign: TextAlign? = TextAlign.Unspecified, // 文本对齐方式，默认无指定
    overflow: TextOverflow = TextOverflow.MiddleEllipsis, // 溢出处理，默认中间省略
    softWrap: Boolean = true // 是否允许软换行，默认允许
) {
    // Line height is fontSize plus lineSpace, in sp: the defaults give 12 + 1 = 13sp, and a
    // lineSpace of 0 makes lines exactly as tall as the text size. maxLines of Int.MAX_VALUE
    // leaves the line count unbounded.
    Text(
        text = text, modifier = modifier, color = color, fontSize = fontSize.sp, fontWeight = FontWeight.Normal, letterSpacing = letterSpace.sp, textDecoration = textDecoration, textAlign = textAlign, lineHeight = (lineSpace + fontSize).sp, overflow = overflow, softWrap = softWrap, maxLines = Int.MAX_VALUE, minLines = 1
    )
}

/**
 * Same as TM with Bold weight.
 */
@Composable
fun TBM(
    text: String, color: Color = C2, fontSize: Float = 12F, // 字体大小，默认12
    modifier: Modifier = Modifier, // 修饰符，默认空
    letterSpace: Float = 0F, // 字体间距，默认0
    lineSpace: Float = 1F, // 多行文本行间距，叠加在字体大小上作为行高，默认1F
    textDecoration: TextDecoration = TextDecoration.None, // 文本装饰，默认无
    textAlign: TextAlign? = TextAlign.Unspecified, // 文本对齐方式，默认无指定
    overflow: TextOverflow = TextOverflow.MiddleEllipsis, // 溢出处理，默认中间省略
    softWrap: Boolean = true // 是否允许软换行，默认允许
) {
    // Line height is fontSize + lineSpace as in TM, 13sp with the defaults.
    Text(
        text = text, modifier = modifier, color = color, fontSize = fontSize.sp, fontWeight = FontWeight.Bold, letterSpacing = letterSpace.sp, textDecoration = textDecoration, textAlign = textAlign, lineHeight = (lineSpace + fontSize).sp, overflow = overflow, softWrap = softWrap, maxLines = Int.MAX_VALUE, minLines = 1
    )
}

/**
 * Same as TM with Medium weight.
 */
@Composable
fun T5M(
    text: String, color: Color = C2, fontSize: Float = 12F, // 字体大小，默认12
    modifier: Modifier = Modifier, // 修饰符，默认空
    letterSpace: Float = 0F, // 字体间距，默认0
    lineSpace: Float = 1F, // 多行文本行间距，叠加在字体大小上作为行高，默认1F
    textDecoration: TextDecoration = TextDecoration.None, // 文本装饰，默认无
    textAlign: TextAlign? = TextAlign.Unspecified, // 文本对齐方式，默认无指定
    overflow: TextOverflow = TextOverflow.MiddleEllipsis, // 溢出处理，默认中间省略
    softWrap: Boolean = true // 是否允许软换行，默认允许
) {
    // Line height is fontSize + lineSpace as in TM, 13sp with the defaults.
    Text(
        text = text, modifier = modifier, color = color, fontSize = fontSize.sp, fontWeight = FontWeight.Medium, letterSpacing = letterSpace.sp, textDecoration = textDecoration, textAlign = textAlign, lineHeight = (lineSpace + fontSize).sp, overflow = overflow, softWrap = softWrap, maxLines = Int.MAX_VALUE, minLines = 1
    )
}

/**
 * Same as TM with SemiBold weight.
 */
@Composable
fun T6M(
    text: String, color: Color = C2, fontSize: Float = 12F, // 字体大小，默认12
    modifier: Modifier = Modifier, // 修饰符，默认空
    letterSpace: Float = 0F, // 字体间距，默认0
    lineSpace: Float = 1F, // 多行文本行间距，叠加在字体大小上作为行高，默认1F
    textDecoration: TextDecoration = TextDecoration.None, // 文本装饰，默认无
    textAlign: TextAlign? = TextAlign.Unspecified, // 文本对齐方式，默认无指定
    overflow: TextOverflow = TextOverflow.MiddleEllipsis, // 溢出处理，默认中间省略
    softWrap: Boolean = true // 是否允许软换行，默认允许
) {
    // Line height is fontSize + lineSpace as in TM, 13sp with the defaults.
    Text(
        text = text, modifier = modifier, color = color, fontSize = fontSize.sp, fontWeight = FontWeight.SemiBold, letterSpacing = letterSpace.sp, textDecoration = textDecoration, textAlign = textAlign, lineHeight = (lineSpace + fontSize).sp, overflow = overflow, softWrap = softWrap, maxLines = Int.MAX_VALUE, minLines = 1
    )
}
