package com.qy.cui.common

import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.foundation.text.modifiers.TextAutoSizeLayoutScope
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

import kotlin.math.floor

/**
 * Performs a binary search to find the largest font size that fits within the parent constraints.
 */
data class XTextAutoSize(private val triple: Triple<Float, Float, Float>) : TextAutoSize {

    /**
     * The triple holds the max, min and step sizes in sp, in that order. The step must be
     * positive, because the loop ends only once the range is narrower than one step.
     */
    override fun TextAutoSizeLayoutScope.getFontSize(
        constraints: Constraints,
        text: AnnotatedString
    ): TextUnit {
        val stepSizeX = triple.third.sp.toPx()
        val minSizeX = triple.second.sp.toPx()
        val maxSizeX = triple.first.sp.toPx()

        var sizeX = (minSizeX + maxSizeX) / 2
        var minRangeX = minSizeX
        var maxRangeX = maxSizeX

        while (maxRangeX - minRangeX >= stepSizeX) {
            val result = performLayout(constraints, text, sizeX.toSp())
            if (result.didOverflow()) {
                maxRangeX = sizeX
            } else {
                minRangeX = sizeX
            }
            sizeX = (minRangeX + maxRangeX) / 2
        }

        // Snap to the nearest step from minSize.
        minRangeX = minSizeX + floor((minRangeX - minSizeX) / stepSizeX) * stepSizeX
        // For example, with min 10, step 4 and a lower bound of 15.3, the snap gives 10 +
        // floor(5.3 / 4) * 4 = 14, so 18 is tried next.
        sizeX = minRangeX + stepSizeX

        // Make sure the size we want to try is within limits.
        if (sizeX > maxSizeX) {
            // Fall back to the snapped lower bound rather than go past the maximum.
            sizeX = minRangeX
        } else if (performLayout(constraints, text, sizeX.toSp()).didOverflow()) {
            sizeX = minRangeX
        }
        return sizeX.toSp()
    }
}

/**
 * Checks whether text overflows the given text layout result.
 *
 * For [TextOverflow.Clip] and [TextOverflow.Visible] the layout bounds are checked,
 * for the ellipsis types the ellipsized lines are checked.
 *
 * @see [TextOverflow]
 * @see [TextLayoutResult.didOverflowWidth]
 * @see [TextLayoutResult.didOverflowHeight]
 */
internal fun TextLayoutResult.didOverflow(): Boolean =
    when (layoutInput.overflow) {
        // Any overflow mode other than these five throws, so callers must lay out text with one of
        // them.
        TextOverflow.Clip,
        TextOverflow.Visible -> didOverflowBounds()

        TextOverflow.Ellipsis,
        TextOverflow.StartEllipsis,
        TextOverflow.MiddleEllipsis -> didOverflowByEllipsize()

        else -> throw IllegalArgumentException(
            "TextOverflow type ${layoutInput.overflow} is not supported."
        )
    }

/** Returns whether text overflows the horizontal or vertical boundaries of the given text layout result. */
internal fun TextLayoutResult.didOverflowBounds(): Boolean =
    didOverflowWidth || didOverflowHeight

/** Returns whether text is ellipsized by overflow in the given text layout result. */
internal fun TextLayoutResult.didOverflowByEllipsize(): Boolean =
    when (lineCount) {
        // With no lines, nothing can be ellipsized.
        0 -> false
        1 -> isLineEllipsized(0)
        else -> if (
            layoutInput.overflow == TextOverflow.StartEllipsis ||
            layoutInput.overflow == TextOverflow.MiddleEllipsis
        ) {
            // For start and middle ellipsis across several lines, the layout bounds are checked
            // instead of per-line ellipsis flags.
            didOverflowBounds()
        } else if (layoutInput.overflow == TextOverflow.Ellipsis) {
            // Only the last line is checked for a trailing ellipsis.
            isLineEllipsized(lineCount - 1)
        } else {
            false
        }
    }
