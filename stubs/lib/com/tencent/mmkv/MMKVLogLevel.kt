// Stand-in for Tencent MMKV's MMKVLogLevel (com.tencent:mmkv): the levels setLogLevel takes.
package com.tencent.mmkv

enum class MMKVLogLevel { LevelDebug, LevelInfo, LevelWarning, LevelError, LevelNone }
