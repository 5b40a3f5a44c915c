/*
 * Plain JVM checks of the shared helpers: HashHelper's HMAC-MD5 and password derivation,
 * StoreUser's parsing of login and cache JSON, and GsonHelper's tolerant response parsing.
 * Malformed input must yield a failed result with empty fields rather than an exception.
 */
package com.qy.common

import com.google.gson.GsonHelper
import com.google.gson.safe
import com.google.gson.safeString
import com.qy.common.models.StoreUser
import com.qy.common.net.HashHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CommonRulesTest {
    @Test
    fun hashHelper() {
        // RFC 2104's test vector
        assertEquals("750c783e6ab0b503eaa86e310a5db738", HashHelper.hmacMd5("Jefe", "what do ya want for nothing?"))
        // getPassword with the same two arguments equals hmacMd5 of them, and a different first
        // argument changes the result.
        assertEquals(HashHelper.hmacMd5("1", "secret1"), HashHelper.getPassword("1", "secret1"))
        assertTrue(HashHelper.getPassword("2", "secret1") != HashHelper.getPassword("1", "secret1"))
    }

    @Test
    fun storeUser() {
        val u = StoreUser.from(GsonHelper.parse(
            """{"token":"tk","user":{"id":"7","name":"amy","nick":"x","realname":"张三","id_card":"110"}}"""
        ))
        // The string id "7" is read as 7 and the token comes from the top level. The nick "x" in
        // the login JSON is not used, because nick takes the name.
        assertEquals(StoreUser(7, "amy", "tk", "amy", "张三", "110"), u)
        // Verified, since both the realname and the id card are non-blank.
        assertTrue(u.isVerificate)
        // the cache keeps the nick that login took from the nicks table
        val cached = u.copy(nick = "星辰")
        // The flat cache form round-trips every field, including a nick that differs from the
        // name.
        assertEquals(cached, StoreUser.fromFlat(GsonHelper.parse(cached.toJSONString())))
        // A user given as an array instead of an object yields defaults, with id 1.
        val bare = StoreUser.from(GsonHelper.parse("""{"user":[1]}"""))
        assertEquals(StoreUser(1, "", "", "", "", ""), bare)
        assertFalse(bare.isVerificate)
        // A blank realname counts as missing, even when an id card is present.
        assertFalse(StoreUser(realname = " ", idCard = "110").isVerificate)
        // A null id also comes out as 1, and an absent nick falls back to the name.
        assertEquals(StoreUser(id = 1, name = "bo", nick = "bo"), StoreUser.fromFlat(GsonHelper.parse("""{"name":"bo","id":null}""")))
    }

    @Test
    fun gsonHelper() {
        val ok = GsonHelper.parseObjectResponse("""{"code":200,"message":"ok","data":{"status":"open"}}""")
        assertTrue(ok.isSuccess)
        assertEquals("open", ok.data.safe("status")?.safeString())
        // A string code "200" also counts as success. Non-object data becomes an empty object, and
        // a missing message becomes an empty string.
        val text = GsonHelper.parseObjectResponse("""{"code":"200","data":[1]}""")
        assertTrue(text.isSuccess)
        assertEquals(0, text.data.size())
        assertEquals("", text.message)
        // Non-JSON text, a top-level array, empty input and a null code or message all give a
        // failed result with an empty message and empty data.
        for (bad in listOf("<html>", "[1,2]", "", """{"code":null,"message":null}""")) {
            val r = GsonHelper.parseObjectResponse(bad)
            assertFalse(r.isSuccess)
            assertEquals("", r.message)
            assertEquals(0, r.data.size())
        }
        val refused = GsonHelper.parseBaseResponse("""{"code":403,"message":"用户名不匹配"}""")
        assertFalse(refused.isSuccess)
        // errorMessage carries the server's message for a refused request.
        assertEquals("用户名不匹配", refused.errorMessage)
        // A boolean code is never taken as success.
        assertFalse(GsonHelper.parseBaseResponse("""{"code":true}""").isSuccess)
    }
}
