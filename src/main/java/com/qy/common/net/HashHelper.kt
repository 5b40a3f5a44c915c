/*
 * Computes HMAC-MD5 digests as hex text with the JDK's Mac; getPassword keys it with the app id.
 */
package com.qy.common.net

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object HashHelper {
    /**
     * HMAC-MD5 of text (UTF-8) under key, as 32 lowercase hex digits.
     */
    fun hmacMd5(key: String, text: String): String {
        val mac = Mac.getInstance("HmacMD5")
        mac.init(SecretKeySpec(key.toByteArray(), "HmacMD5"))
        // Each byte becomes two digits, negatives included: byte -1 formats as ff and 10 as 0a, so
        // 16 digest bytes give 32 characters.
        return mac.doFinal(text.toByteArray()).joinToString("") { "%02x".format(it) }
    }

    /**
     * The hash sent in place of the password: hmacMd5(appid, password), so the same password
     * gives the same hash for one app.
     */
    fun getPassword(appid: String, password: String): String = hmacMd5(appid, password)
}
