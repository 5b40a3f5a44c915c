/*
 * Opens FastKV stores by name, with shortcuts for the app, cache and temp stores.
 */
package com.qy.common.kv

import android.content.Context

import io.fastkv.FastKV

class KvHelper {

    fun getAppKV(ctx: Context): FastKV {
        return getKV(ctx, KvDefault.APP)
    }

    fun getHttpKV(ctx: Context):FastKV {
        return getKV(ctx, KvDefault.CACHE)
    }

    fun getTempKV(ctx: Context):FastKV {
        return getKV(ctx, KvDefault.TMP)
    }

    fun getKV(ctx: Context, name: String = KvDefault.DEFAULT): FastKV {
        // asyncBlocking sets the FastKV write mode before build.
        return FastKV.Builder(ctx, name).asyncBlocking().build()
    }
}
