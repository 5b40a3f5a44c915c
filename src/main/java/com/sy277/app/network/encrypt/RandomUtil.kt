/*
 * Draws each character uniformly from 62 digits and letters using SecureRandom. An n of 0 gives an
 * empty string, and a negative n throws.
 */
package com.sy277.app.network.encrypt

import java.security.SecureRandom

object RandomUtil {
    private const val CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
    private val random = SecureRandom()

    /** n 位随机串（数字和大小写字母） */
    @JvmStatic
    fun getRandom(n: Int): String = String(CharArray(n) { CHARS[random.nextInt(CHARS.length)] })
}
