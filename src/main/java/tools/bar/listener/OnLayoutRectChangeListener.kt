/*
 * Declares a callback that receives a Boolean flag and four integer bounds, in left, top, right,
 * bottom order.
 */
package tools.bar.listener

interface OnLayoutRectChangeListener {
    fun onLayoutChange(
        isChange: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    )
}
