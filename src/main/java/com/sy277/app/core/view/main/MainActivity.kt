/*
 * Builds its screen in code as one centered TextView showing the app name, with no layout file.
 */
package com.sy277.app.core.view.main

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.sy277.app.R

/**
 * 应用主页，启动页倒计时结束（或审核状态下）打开。
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContentView gives the view full size, so gravity centers the text on screen.
        setContentView(TextView(this).apply {
            text = getString(R.string.app_name)
            gravity = Gravity.CENTER
        })
    }
}
