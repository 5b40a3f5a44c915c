// Stand-in for FastKV (io.fastkv, not served here): one key-value store per name, kept as a
// properties file under the app's files dir (files/fastkv/NAME) and read back on the next start.
package io.fastkv

import android.content.Context
import java.io.File
import java.util.Properties

class FastKV private constructor(private val file: File) {
    private val values = Properties().apply { if (file.exists()) file.inputStream().use { load(it) } }

    @Synchronized
    fun getBoolean(key: String, defValue: Boolean = false): Boolean = values.getProperty(key)?.toBoolean() ?: defValue

    @Synchronized
    fun getString(key: String, defValue: String? = ""): String? = values.getProperty(key) ?: defValue

    fun putBoolean(key: String, value: Boolean) = put(key, value.toString())

    fun putString(key: String, value: String) = put(key, value)

    @Synchronized
    fun remove(key: String) {
        values.remove(key)
        force()
    }

    /** Writes the store to its file; every put already does, as in FastKV's blocking mode. */
    @Synchronized
    fun force() {
        file.parentFile?.mkdirs()
        file.outputStream().use { values.store(it, null) }
    }

    @Synchronized
    private fun put(key: String, value: String) {
        values.setProperty(key, value)
        force()
    }

    class Builder(context: Context, name: String) {
        private val file = File(File(context.filesDir, "fastkv"), name)

        /**
         * Ignored: writes stay synchronous, whereas FastKV in this mode writes the file in the
         * background.
         */
        fun asyncBlocking(): Builder = this

        /** One instance per file, so every caller sees the same values. */
        fun build(): FastKV = synchronized(stores) { stores.getOrPut(file.absolutePath) { FastKV(file) } }
    }

    private companion object {
        val stores = HashMap<String, FastKV>()
    }
}
