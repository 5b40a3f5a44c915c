/*
 * Holds a signed-in user and converts it to and from Gson JSON: from reads a token beside a nested
 * user object, fromFlat reads all fields at one level, and toJSONString writes the flat form with
 * idCard under id_card, so its output can be read back by fromFlat.
 */
package com.qy.common.models

import com.google.gson.JsonObject
import com.google.gson.safe
import com.google.gson.safeLong
import com.google.gson.safeObject
import com.google.gson.safeString

data class StoreUser(
    val id:Long = 0L,
    val name:String = "",
    val token:String = "",
    val nick:String = "",
    val realname:String = "",
    val idCard:String = ""){

    /**
     * True only when both realname and idCard hold non-whitespace text.
     */
    val isVerificate: Boolean
        get() = realname.isNotBlank() && idCard.isNotBlank()

    fun toJSONString(): String {
        val jo = JsonObject()
        jo.addProperty("id", id)
        jo.addProperty("name", name)
        jo.addProperty("token", token)
        jo.addProperty("nick", nick)
        jo.addProperty("realname", realname)
        jo.addProperty("id_card", idCard)

        return jo.toString()
    }
    companion object {
        fun from(jo: JsonObject):StoreUser{
            val token = jo.safe("token")?.safeString()?:""
            val joUser = jo.safe("user")?.safeObject()?: JsonObject()

            // A missing id becomes 1, unlike the constructor default of 0.
            val id = joUser.safe("id")?.safeLong()?:1L
            val name = joUser.safe("name")?.safeString()?:""
            val realname = joUser.safe("realname")?.safeString()?:""
            val idCard = joUser.safe("id_card")?.safeString()?:""

            // The nested form has no nick field, so nick is set to the name.
            return StoreUser(id, name, token, name, realname, idCard)
        }

        fun fromFlat(jo: JsonObject):StoreUser{
            val token = jo.safe("token")?.safeString()?:""
            val id = jo.safe("id")?.safeLong()?:1L
            val name = jo.safe("name")?.safeString()?:""
            val realname = jo.safe("realname")?.safeString()?:""
            val idCard = jo.safe("id_card")?.safeString()?:""
            val nick = jo.safe("nick")?.safeString()?:name

            return StoreUser(id, name, token, nick, realname, idCard)
        }
    }
}
