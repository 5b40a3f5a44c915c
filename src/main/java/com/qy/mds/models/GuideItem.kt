/*
 * Holds one guide entry, made of an image reference and text with bold, italic and underline
 * flags, and converts it to and from a Gson JsonObject. fromJson and toJson use the same five
 * property keys.
 */
package com.qy.mds.models

import com.google.gson.JsonObject
import com.google.gson.safe
import com.google.gson.safeBoolean
import com.google.gson.safeString

data class GuideItem(
    var image:String="",
    var text:String="",
    var isBold:Boolean=false,
    var isItalic:Boolean=false,
    var isUnderline:Boolean=false
) {
    companion object {
        /**
         * Any key whose lookup or conversion yields null falls back to the constructor default, so
         * an empty JsonObject gives an all-default item.
         */
        fun fromJson(json:JsonObject):GuideItem{
            return GuideItem(
                json.safe("image")?.safeString()?:"",
                json.safe("text")?.safeString()?:"",
                json.safe("isBold")?.safeBoolean()?:false,
                json.safe("isItalic")?.safeBoolean()?:false,
                json.safe("isUnderline")?.safeBoolean()?:false,
            )
        }
    }
    fun toJson():JsonObject{
        val json=JsonObject()
        json.addProperty("image",image)
        json.addProperty("text",text)
        json.addProperty("isBold",isBold)
        json.addProperty("isItalic",isItalic)
        json.addProperty("isUnderline",isUnderline)
        return json
    }

    fun toJsonString():String{
        return toJson().toString()
    }
}
