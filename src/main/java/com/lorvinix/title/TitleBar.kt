/*
 * Base bar view that sets itself full width, 48 pt tall and bottom-pinned in a FrameLayout parent,
 * then has each subclass build its content.
 */
package com.lorvinix.title

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.AdaptScreenUtils

abstract class TitleBar @JvmOverloads constructor(c: Context,attrs: AttributeSet? = null,defStyleAttr: Int = 0,defStyleRes: Int = 0) : ConstraintLayout(c,attrs,defStyleAttr,defStyleRes) {

    /**
     * 上下文
     */
    internal val mContext:Context

    /**
     * 初始化布局参数
     */
    private fun initLayoutParams(){

        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AdaptScreenUtils.pt2Px(48f))
        layoutParams.gravity = Gravity.BOTTOM
        this.layoutParams = layoutParams
    }

    abstract fun initView()


    init {
        mContext = c
        initLayoutParams()
        // Runs inside the constructor, so subclass property initializers have not run yet when
        // initView is called.
        initView()
    }
}
