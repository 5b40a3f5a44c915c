/*
 * Thin wrapper that gives standard Base64 bytes with no line breaks.
 */
package com.sy277.app.network.encrypt

object Base64 {
    /** 标准 Base64 编码，不换行 */
    @JvmStatic
    fun encodeBase64(data: ByteArray): ByteArray = android.util.Base64.encode(data, android.util.Base64.NO_WRAP)
}
