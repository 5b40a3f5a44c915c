/*
 * Turns server reply text into response models without ever throwing. parse yields an object for
 * any input. The safe extensions return null for absent or wrong-typed values, so each field falls
 * back to a default.
 */
package com.google.gson

import com.qy.common.models.BaseResponse
import com.qy.common.models.ObjectResponse

/**
 * Reads the server's {code, message, data} answers. Malformed text or a non-object root reads as
 * an empty object, so every field falls back to its default (code 0 = failure).
 */
object GsonHelper {
    fun parse(json: String): JsonObject =
        runCatching { JsonParser.parseString(json) }.getOrNull()?.safeObject() ?: JsonObject()

    fun parseObjectResponse(json: String): ObjectResponse {
        val jo = parse(json)
        // data that is absent, null or not an object, such as an array, becomes an empty
        // JsonObject.
        return ObjectResponse(code(jo), message(jo), jo.safe("data")?.safeObject() ?: JsonObject())
    }

    fun parseBaseResponse(json: String): BaseResponse {
        val jo = parse(json)
        return BaseResponse(code(jo), message(jo))
    }

    /**
     * Accepts a number or numeric text: 200 and "200" both give 200, while "ok" or a missing code
     * give 0.
     */
    private fun code(jo: JsonObject) = jo.safe("code")?.safeLong()?.toInt() ?: 0

    /**
     * Numbers and booleans come back as text, e.g. 5 reads "5"; an object or array reads as the
     * empty default.
     */
    private fun message(jo: JsonObject) = jo.safe("message")?.safeString() ?: ""
}

/** The value under key, or null when the key is absent or holds JSON null. */
fun JsonObject.safe(key: String): JsonElement? = get(key)?.takeUnless { it.isJsonNull }

/** A primitive as text (numbers and booleans too); anything else gives default. */
fun JsonElement.safeString(default: String = ""): String? =
    if (isJsonPrimitive) asString else default

/** A number, or a string holding a whole number; otherwise null. */
fun JsonElement.safeLong(): Long? =
    if (isJsonPrimitive) asJsonPrimitive.let { if (it.isNumber) it.asLong else it.asString.toLongOrNull() } else null

/** A boolean, or the string "true"/"false"; otherwise null. */
fun JsonElement.safeBoolean(): Boolean? =
    if (isJsonPrimitive) asJsonPrimitive.let { if (it.isBoolean) it.asBoolean else it.asString.toBooleanStrictOrNull() } else null

fun JsonElement.safeObject(): JsonObject? = if (isJsonObject) asJsonObject else null

fun JsonElement.safeArray(): JsonArray? = if (isJsonArray) asJsonArray else null
