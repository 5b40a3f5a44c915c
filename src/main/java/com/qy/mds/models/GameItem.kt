/*
 * Holds one game's data as fifteen String fields, each empty by default, and converts it to and
 * from a Gson JsonObject with mostly snake_case keys. fromJson reads each key on its own and falls
 * back to an empty string, so an object that lacks keys still yields an item.
 */
package com.qy.mds.models

import com.google.gson.JsonObject
import com.google.gson.safe
import com.google.gson.safeString

/**
 * 游戏数据实体类
 */
data class GameItem(
    val id: String = "",//游戏ID
    val gamename: String = "",//游戏名称
    val sortRanking: String = "",//排序权重
    val gameSummary: String = "",//游戏简介
    val gameDescription: String = "",//游戏描述
    val bannerPic: String = "",//游戏轮播图
    val onlineTime: String = "",//上线时间
    val offlineTime: String = "",//下线时间
    val status: String = "",//游戏状态
    val couponIds: String = "",//可抵扣的券Id
    val points: String = "",//积分奖励
    val gameicon: String = "",//游戏应用图标
    val link: String = "",//游戏链接
    val firstPlayType: String = "",//首冲类型
    val firstPlayValue: String = "",//首冲值
) {
    /**
     * Writes the snake_case keys that fromJson reads, so toJson then fromJson gives the item back.
     */
    fun toJson(): JsonObject {
        // Every field is written, empty ones included, so the output always has all fifteen keys.
        val jsonObj = JsonObject()
        jsonObj.addProperty("id", id)
        jsonObj.addProperty("gamename", gamename)
        jsonObj.addProperty("sort_ranking", sortRanking)
        jsonObj.addProperty("game_summary", gameSummary)
        jsonObj.addProperty("game_description", gameDescription)
        jsonObj.addProperty("banner_pic", bannerPic)
        jsonObj.addProperty("online_time", onlineTime)
        jsonObj.addProperty("offline_time", offlineTime)
        jsonObj.addProperty("status", status)
        jsonObj.addProperty("coupon_ids", couponIds)
        jsonObj.addProperty("points", points)
        jsonObj.addProperty("gameicon", gameicon)
        jsonObj.addProperty("link", link)
        jsonObj.addProperty("first_play_type", firstPlayType)
        jsonObj.addProperty("first_play_value", firstPlayValue)
        return jsonObj
    }

    /**
     * json字符串转换
     */
    fun toJsonString(): String {
        // Compact JSON text of toJson. For example, a default item gives fifteen keys, each with
        // the value "".
        return this.toJson().toString()
    }

    companion object {
        fun fromJson(json: JsonObject): GameItem {
            // A key that is absent, or for which safe or safeString yields null, becomes "". For
            // example, {"id":"7"} gives an item with id "7" and the other fourteen fields empty.
            val id = json.safe("id")?.safeString() ?: ""
            val gamename = json.safe("gamename")?.safeString() ?: ""
            val sortRanking = json.safe("sort_ranking")?.safeString() ?: ""
            val gameSummary = json.safe("game_summary")?.safeString() ?: ""
            val gameDescription = json.safe("game_description")?.safeString() ?: ""
            val bannerPic = json.safe("banner_pic")?.safeString() ?: ""
            val onlineTime = json.safe("online_time")?.safeString() ?: ""
            val offlineTime = json.safe("offline_time")?.safeString() ?: ""
            val status = json.safe("status")?.safeString() ?: ""
            val couponIds = json.safe("coupon_ids")?.safeString() ?: ""
            val points = json.safe("points")?.safeString() ?: ""
            val gameicon = json.safe("gameicon")?.safeString() ?: ""
            val link = json.safe("link")?.safeString() ?: ""
            val firstPlayType = json.safe("first_play_type")?.safeString() ?: ""
            val firstPlayValue = json.safe("first_play_value")?.safeString() ?: ""
            // The arguments are positional and all Strings, so their order must match the
            // constructor's. A swap would still compile and silently mix up the fields.
            return GameItem(
                id, gamename, sortRanking, gameSummary, gameDescription,
                bannerPic, onlineTime, offlineTime, status, couponIds,
                points, gameicon, link, firstPlayType, firstPlayValue,
            )
        }
    }
}
