/*
 * Holds the app's public key as a compile-time constant, in the Base64 X.509 form that
 * RSAUtil.encryptByPublic expects for its pub argument.
 */
package com.sy277.app.network.encrypt

object RSAEncrypt {
    /** 应用的 RSA 公钥（2048 位，X.509 编码后的 Base64），用于加密 AES 随机密钥 */
    const val pub =
        "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkUy5rfmpkhyxtsAyeTyLB1YpNB6LB1ecKUdBFT27Zdd/NZRiIiA7yTdXupxF3ks2pFMrVHAfBf/SKHIUiBB2KstqTidLXsmImqzEUvRr+5mj5ur+SzhrhT1DM8j/5MQA6bmO/otf4tfwC4545GT64VWbwkzminwBur0XTCoerTDBCluDzPOPk6txujhWDQ7M6I18aPosPGRUfolBnvlT2ub8xIRv29D2eaJfnHronBDGsKHTKqQxFPPLct1l4Dma8jRFML0PXyW8hk6v0HKFYRrQoPp7bR6dqvr3YuuZTvttqIyrtx8LTup16BSxB7qrRwdk82UCgsfWNE5oL+ApOwIDAQAB"
}
