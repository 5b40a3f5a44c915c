/*
 * Downloads a URL into a file on OkHttp's threads and hands every result back on the main thread.
 * downloadWithProgress does the work and reports progress, completion or failure through one
 * callback, and download wraps it to report only the end. All callers share one instance from
 * getInstance.
 */
package com.lorvinix.http

import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * 文件下载。回调都在主线程。
 */
class HttpHelper private constructor() {
    private val client = OkHttpClient()
    private val handler = Handler(Looper.getMainLooper())

    /** 下载 url 到 file：成功回调 file，失败回调 null */
    fun download(url: String, file: File, callback: (File?) -> Unit) {
        // Progress calls carry no error and no file, so exactly one call passes: the file on
        // success or null on any failure.
        downloadWithProgress(url, file) { hasError, _, _, f ->
            if (hasError || f != null) callback(f)
        }
    }

    /**
     * 下载 url 到 file。下载中每当进度百分比变化（总长未知时每读一段）回调 (false, 已下载, 总长, null)；
     * 完成回调 (false, 已下载, 总长, file)；出错回调 (true, 已下载, 总长, null) 并删掉不完整的文件。
     * 总长未知时为 0。返回下载的 Call（url 无效时为 null）：cancel() 停止下载，之后不再回调。
     */
    fun downloadWithProgress(
        url: String,
        file: File,
        callback: (hasError: Boolean, finished: Long, total: Long, file: File?) -> Unit
    ): Call? {
        val request = try {
            Request.Builder().url(url).build()
        } catch (e: IllegalArgumentException) {
            // Posted rather than called, so even a bad URL reaches the callback on the main
            // thread, after this method has returned null.
            handler.post { callback(true, 0, 0, null) }
            return null
        }
        val download = client.newCall(request)
        // isCanceled is read on the main thread when the post runs, so a cancel() between queuing
        // a report and running it still drops that report.
        fun report(hasError: Boolean, finished: Long, total: Long, file: File?) =
            handler.post { if (!download.isCanceled()) callback(hasError, finished, total, file) }
        download.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                report(true, 0, 0, null)
            }

            override fun onResponse(call: Call, response: Response) {
                var finished = 0L
                var total = 0L
                try {
                    response.use {
                        if (!it.isSuccessful) throw IOException("HTTP ${it.code}")
                        // contentLength is -1 when the server sends no length; coercing it to 0
                        // marks the total as unknown for the progress math.
                        total = it.body.contentLength().coerceAtLeast(0)
                        file.parentFile?.mkdirs()
                        it.body.byteStream().use { input ->
                            file.outputStream().use { output ->
                                val buf = ByteArray(8192)
                                // -1 is below any reachable p, so the first chunk always reports.
                                var percent = -1L
                                while (true) {
                                    val n = input.read(buf)
                                    if (n < 0) break
                                    output.write(buf, 0, n)
                                    finished += n
                                    // With 20000 bytes expected and a first read of 8192, p is
                                    // 819200 / 20000 = 40; with total 0, p is the byte count, so
                                    // every read reports.
                                    val p = if (total > 0) finished * 100 / total else finished
                                    if (p != percent) {
                                        percent = p
                                        report(false, finished, total, null)
                                    }
                                }
                            }
                        }
                    }
                    report(false, finished, total, file)
                } catch (e: IOException) {
                    // Removes the partly written file, so a failed download leaves no truncated
                    // copy at that path.
                    file.delete()
                    report(true, finished, total, null)
                }
            }
        })
        return download
    }

    companion object {
        /**
         * lazy is synchronized by default, so concurrent first calls still get one instance.
         */
        private val helper by lazy { HttpHelper() }

        fun getInstance(): HttpHelper = helper
    }
}
