/*
 * The digest is 16 bytes and each becomes two hex digits, giving 32 characters.
 */
package com.sy277.app.core.tool

import java.security.MessageDigest

object MD5Utils {
    /** 文本（UTF-8）的 MD5，32 位小写十六进制 */
    @JvmStatic
    fun encode(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
