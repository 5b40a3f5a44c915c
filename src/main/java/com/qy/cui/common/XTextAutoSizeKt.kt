@file:JvmName("XTextAutoSizeKt")

package com.qy.cui.common

import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextOverflow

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
