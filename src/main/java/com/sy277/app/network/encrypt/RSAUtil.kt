/*
 * Encrypts short UTF-8 text with an RSA public key given as Base64 X.509 bytes, and returns the
 * ciphertext as single-line Base64.
 */
package com.sy277.app.network.encrypt

import java.security.GeneralSecurityException
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

object RSAUtil {
    /**
     * 用公钥（X.509 编码的 Base64）以 RSA/ECB/PKCS1Padding 加密 UTF-8 文本，返回密文的 Base64。
     */
    @JvmStatic
    fun encryptByPublic(text: String, pub: String): String {
        try {
            val key = KeyFactory.getInstance("RSA")
                .generatePublic(X509EncodedKeySpec(android.util.Base64.decode(pub, android.util.Base64.DEFAULT)))
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.ENCRYPT_MODE, key)
            // toByteArray encodes as UTF-8. With PKCS#1 padding the ciphertext is as long as the
            // key modulus, which is the 256 bytes MasterAppTest finds inside aesToken.
            return android.util.Base64.encodeToString(cipher.doFinal(text.toByteArray()), android.util.Base64.NO_WRAP)
        } catch (e: GeneralSecurityException) {
            // Only key and cipher errors are wrapped here; a malformed Base64 key fails earlier
            // with IllegalArgumentException from Base64.decode.
            throw IllegalStateException("RSA encrypt failed", e)
        }
    }
}
