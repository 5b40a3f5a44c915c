package com.qy.cui.common

import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.foundation.text.modifiers.TextAutoSizeLayoutScope
import androidx.compose.ui.text.AnnotatedString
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
