/*
 * Store names passed to FastKV builders to keep separate key-value files.
 */
package com.qy.common.kv

object KvDefault {
    const val DEFAULT = "KVKEY_DEFAULT"
    const val APP = "KVKEY_APP"
    const val CACHE = "KVKEY_CACHE"
    const val TMP = "KVKEY_TEMP"
}
