/*
 * Builds the shared client once, with 30-second connect and read timeouts and an interceptor that
 * may redirect each request. init must run before anything reads client.
 */
package com.qy.common.net

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * Holds the app's one OkHttpClient. When the system property kz.backend.url is set (for example
 * http://127.0.0.1:43123), every request keeps its path, query and body but goes to that
 * scheme, host and port; the property is read per request.
 */
object HttpHelper {
    const val BACKEND_URL_PROPERTY = "kz.backend.url"

    lateinit var client: OkHttpClient
        private set

    fun init() {
        // A second call keeps the first client, with its timeouts and interceptor.
        if (::client.isInitialized) return
        client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val request = chain.request()
                // A missing or unparsable property leaves the request untouched. base.port is the
                // property's port or, when it gives none, the scheme's default, 80 for http.
                val base = System.getProperty(BACKEND_URL_PROPERTY)?.toHttpUrlOrNull()
                    ?: return@addInterceptor chain.proceed(request)
                val url = request.url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()
                chain.proceed(request.newBuilder().url(url).build())
            }
            .build()
    }
}
