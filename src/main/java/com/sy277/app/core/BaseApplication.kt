package com.sy277.app.core

import android.app.Application

/**
 * 应用的 Application 基类，BaseApp 在它之上做启动初始化。
 */
open class BaseApplication : Application()
