/*
 * Holds a titled news entry made of GuideItem blocks and maps it to and from JSON. Each element is
 * handed to GuideItem's fromJson or toJson, so nested objects use GuideItem's keys.
 */
package com.qy.mds.models

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.safe
import com.google.gson.safeArray
import com.google.gson.safeObject
import com.google.gson.safeString

data class NewsItem(
    val title:String="",
    val list:MutableList<GuideItem> = mutableListOf()
){
    companion object {
        fun fromJson(json:JsonObject): NewsItem {

            return NewsItem(
                json.safe("title")?.safeString()?:"",
                json.safe("list")?.safeArray()?.let {
                    val array= mutableListOf<GuideItem>()
                    for (i in 0 until it.size()){
                        // An element for which safeObject yields null is read from an empty
                        // JsonObject and becomes a default GuideItem, so the list keeps one item
                        // per array element.
                        array.add(GuideItem.fromJson(
                            it[i]?.safeObject()?: JsonObject()
                        ))
                    }
                    array
                }?: mutableListOf()
            )
        }
    }

    fun toJson():JsonObject{
        return JsonObject().also {
            it.addProperty("title",title)
            val listTmp=JsonArray()
            list.forEach {f->
                listTmp.add(f.toJson())
            }
            it.add("list",listTmp)
        }
    }
    fun toJsonString():String{
        return toJson().toString()
    }
}
