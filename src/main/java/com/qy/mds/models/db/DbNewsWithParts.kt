/*
 * Pairs a news record with the list of parts it is made of.
 */
package com.qy.mds.models.db

data class DbNewsWithParts(
    val news: DbNews,
    val parts: List<DbNewsPart>
) {
    companion object {
        /**
         * The parts list is the news item's own list property.
         */
        fun fromDbNews(item: DbNews) = DbNewsWithParts(item, item.list)
    }
}
