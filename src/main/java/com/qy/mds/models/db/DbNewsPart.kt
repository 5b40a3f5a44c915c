/*
 * Stores one styled fragment of a news item: an image, text, and bold, italic and underline flags,
 * tied to its news item through ownerId.
 */
package com.qy.mds.models.db

import com.qy.mds.models.GuideItem

data class DbNewsPart(
    var id: Long = 0,
    var ownerId: Long = 0,
    var image: String = "",
    var text: String = "",
    var isBold: Boolean = false,
    var isItalic: Boolean = false,
    var isUnderline: Boolean = false
) {
    companion object {
        /**
         * Only text, image and the style flags come from the GuideItem; id and ownerId stay at
         * their default 0.
         */
        fun fromGuide(item: GuideItem) = DbNewsPart(
            text = item.text,
            image = item.image,
            isBold = item.isBold,
            isItalic = item.isItalic,
            isUnderline = item.isUnderline
        )
    }
}
