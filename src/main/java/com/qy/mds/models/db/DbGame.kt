/*
 * Holds a game record whose fields default to zero or empty text. The companion factory builds one
 * from a GameItem by copying its text fields unchanged, turning the id into a number and starting
 * the play count fresh.
 */
package com.qy.mds.models.db

import com.qy.mds.models.GameItem

data class DbGame(
    val id: Long = 0L,

    val gamename: String = "",

    val sortRanking: String = "",

    val gameSummary: String = "",

    val gameDescription: String = "",

    val bannerPic: String = "",

    val onlineTime: String = "",

    val offlineTime: String = "",

    val status: String = "",

    val couponIds: String = "",

    val points: String = "",

    val gameicon: String = "",

    val link: String = "",

    val firstPlayType: String = "",

    val firstPlayValue: String = "",

    val playCount: Long = 0L
) {
    companion object {

        /**
         * An id that does not parse as a Long, such as "abc", is replaced by the current epoch
         * milliseconds, and playCount is set to 0 whatever the source holds.
         */
        fun fromGameItem(gameItem: GameItem): DbGame = with(gameItem) {
            DbGame(
                id = id.toLongOrNull() ?: System.currentTimeMillis(),
                gamename = gamename,
                sortRanking = sortRanking,
                gameSummary = gameSummary,
                gameDescription = gameDescription,
                bannerPic = bannerPic,
                onlineTime = onlineTime,
                offlineTime = offlineTime,
                status = status,
                couponIds = couponIds,
                points = points,
                gameicon = gameicon,
                link = link,
                firstPlayType = firstPlayType,
                firstPlayValue = firstPlayValue,
                playCount = 0L,
            )
        }

    }
}
