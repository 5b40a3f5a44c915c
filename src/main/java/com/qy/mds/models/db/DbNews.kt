/*
 * Builds news or guide records from a NewsItem, giving each a title-seeded publish time and read
 * count, and grows the read count with the hours elapsed.
 */
package com.qy.mds.models.db

import com.qy.mds.models.NewsItem
import com.qy.mds.utils.KTimeUtils
import kotlin.random.Random

data class DbNews(
    var id: Long = 0L,
    var title: String = "",
    var type: Int = TYPE_NEWS,
    var isLike: Boolean = false,
    var time: Long = 0L,
    var readCount: Long = 0L,
    var list: MutableList<DbNewsPart> = mutableListOf(),
    var imageUrl: String = ""
) {

    companion object {
        const val TYPE_NEWS = 0x1
        const val TYPE_GUIDE = 0x2

        fun fromGuide(item: NewsItem, isGuide: Boolean = false): DbNews {
            // Seeded by title so the same item always gets the same time and read count
            val seed = "#321\$${item.title}\$123#"
            val random = Random(if (seed.isBlank()) 0L else seed.hashCode().toLong())
            // Time and read count are drawn in this order from one seeded sequence, so reordering
            // the draws would change the values of existing items.
            val time = random.nextLong(
                1759852800000L,
                1767024000000
            )
            val readCount = random.nextLong(999, 9999)

            return DbNews(
                id = 0,
                title = item.title,
                type = if (isGuide) TYPE_GUIDE else TYPE_NEWS,
                isLike = false,
                time = time,
                readCount = readCount,
                list = item.list.map { DbNewsPart.fromGuide(it) }.toMutableList()
            )
        }

    }
    fun newReadCount(): Long {
        val current = System.currentTimeMillis()
        val diff = current - time
        // Adds 333 per whole hour since time, plus 3 to 332 seeded by the current hour's start
        // counted from time, so the value holds steady within the hour. For example, time 0 and
        // now 7,200,500 give inc 2 and seed 7,200,000.
        val inc = diff / 3600000L
        val random = Random(current - (diff % 3600000L)).nextInt(
            3, 333
        )
        return readCount + (inc * 333) + random
    }

    fun fabuTimeStr(): String {
        return KTimeUtils.formatTime(time)
    }

}
