/*
 * Builds form-encoded POST calls on HttpHelper.client, so HttpHelper.init must have run first;
 * callers execute the wrapped call from a coroutine.
 */
package com.qy.common.net

import okhttp3.Call
import okhttp3.FormBody
import okhttp3.Request
import okhttp3.Response
import okhttp3.coroutines.executeAsync

object PostHelper {
    /**
     * A form POST of params to url through HttpHelper's client; the caller executes the call.
     */
    fun doPost(url: String, params: Map<String, String>): PostCall {
        // Fields are added in the map's iteration order, and FormBody percent-encodes names and
        // values.
        val body = FormBody.Builder().apply { params.forEach { (k, v) -> add(k, v) } }.build()
        return PostCall(HttpHelper.client.newCall(Request.Builder().url(url).post(body).build()))
    }

    /** execute() waits for the answer without blocking: cancelling the coroutine (withTimeout) cancels the HTTP call. */
    class PostCall(private val call: Call) {
        suspend fun execute(): Response = call.executeAsync()
    }
}
