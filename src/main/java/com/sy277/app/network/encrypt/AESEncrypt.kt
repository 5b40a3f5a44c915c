/*
 * Process-wide holder of the per-launch random key. The single instance is created eagerly and
 * shared through getInstance, and the volatile field makes a key set on one thread visible to
 * others.
 */
package com.sy277.app.network.encrypt

/**
 * 接口数据的 AES 加解密，密钥为本次启动生成的随机串。
 */
class AESEncrypt private constructor() {
    @Volatile
    private var randomKey: String? = null

    /** 设置本次启动的 16 位随机密钥（它的 RSA 密文即 aesToken） */
    fun setRandomKey(key: String) {
        randomKey = key
    }

    companion object {
        private val instance = AESEncrypt()

        @JvmStatic
        fun getInstance(): AESEncrypt = instance
    }
}
