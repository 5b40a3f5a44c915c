package com.qy.common.net

import okhttp3.Call
import okhttp3.FormBody
import okhttp3.Request

object PostHelper {
    /**
     * A form POST of params to url through HttpHelper's client; the caller executes the call.
     */
    fun doPost(url: String, params: Map<String, String>): Call {
        val body = FormBody.Builder().apply { params.forEach { (k, v) -> add(k, v) } }.build()
        return HttpHelper.client.newCall(Request.Builder().url(url).post(body).build())
    }
}
