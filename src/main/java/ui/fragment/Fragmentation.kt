/*
 * Process-wide settings singleton; both fields are volatile, so a change made on one thread is
 * seen by others.
 */
package ui.fragment

/**
 * Fragment 栈的全局设置。
 */
class Fragmentation private constructor() {
    /** 调试模式：出错时抛出而不是只打日志 */
    @Volatile
    var debug = false

    /** 栈视图入口：0 不显示，1 摇一摇，2 悬浮球 */
    @Volatile
    var mode = 0

    companion object {
        private val instance = Fragmentation()

        @JvmStatic
        fun getDefault(): Fragmentation = instance
    }
}
