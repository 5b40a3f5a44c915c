/*
 * Checks the store's model rules: the JSON mapping of GameItem and NewsItem, GameListTS surviving
 * Java serialization as the same singleton, and how DbNews derives time, read count and parts from
 * a guide. Every test builds its input directly from literals or the current time.
 */
package com.qy.mds.models

import com.google.gson.JsonParser
import com.kuaizhe.test.BackendRule
import com.qy.mds.models.db.DbNews
import com.qy.mds.models.db.DbNewsPart
import com.qy.mds.ui.ms.game.GameListTS
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/** The JSON and seeding rules of the store's models (issue 7's rules); in Robolectric, as kotlin.random looks for Android's Build. */
@RunWith(RobolectricTestRunner::class)
class StoreModelsTest {
    @get:Rule
    val backend = BackendRule()

    /**
     * Parses the text and casts it to an object, which throws for non-object JSON.
     */
    private fun json(s: String) = JsonParser.parseString(s).asJsonObject

    @Test
    fun gameItemReadsSnakeCaseAndRoundTrips() {
        val item = GameItem.fromJson(json("""{"id":7,"gamename":"g","sort_ranking":"9","game_summary":"s","game_description":"d",
            "banner_pic":"b","online_time":"on","offline_time":"off","status":"1","coupon_ids":"c","points":"60",
            "gameicon":"i","link":"l","first_play_type":"t","first_play_value":"v"}"""))
        // Every field, numbers included, ends up as a String: id 7 becomes "7" and sort_ranking
        // stays "9".
        assertEquals(GameItem("7", "g", "9", "s", "d", "b", "on", "off", "1", "c", "60", "i", "l", "t", "v"), item)
        // Writing with toJsonString and reading back gives an equal item.
        assertEquals(item, GameItem.fromJson(json(item.toJsonString())))
        // A null id and an object where a string is expected both fall back to the defaults.
        assertEquals(GameItem(), GameItem.fromJson(json("""{"id":null,"link":{}}""")))
    }

    /** As the saved navigator state brings the game tab back after the process was ended. */
    @Test
    fun gameTabIsRestoredAsItself() {
        val saved = ByteArrayOutputStream().also { ObjectOutputStream(it).writeObject(GameListTS) }.toByteArray()
        // assertSame requires deserialization to return the existing object rather than a second
        // instance.
        assertSame(GameListTS, ObjectInputStream(saved.inputStream()).readObject())
    }

    @Test
    fun newsItemFillsMissingListAndNullElements() {
        // A missing list equals the constructor's default.
        assertEquals(NewsItem("t"), NewsItem.fromJson(json("""{"title":"t"}""")))
        val item = NewsItem.fromJson(json("""{"title":"t","list":[null,3,{"text":"a","image":"p","isBold":true,"isUnderline":true}]}"""))
        // Both null and a number in the list become an empty GuideItem, which keeps list
        // positions.
        assertEquals(listOf(GuideItem(), GuideItem(), GuideItem("p", "a", isBold = true, isUnderline = true)), item.list)
        assertEquals(item, NewsItem.fromJson(item.toJson()))
    }

    @Test
    fun fromGuideIsFixedByTitleAndCopiesParts() {
        val parts = mutableListOf(GuideItem("p", "a", isItalic = true), GuideItem(text = "b"))
        val news = DbNews.fromGuide(NewsItem("同一标题", parts))
        // The boolean argument selects TYPE_GUIDE; without it, the type is TYPE_NEWS.
        val guide = DbNews.fromGuide(NewsItem("同一标题"), true)
        val other = DbNews.fromGuide(NewsItem("另一标题"))
        assertEquals(DbNews.TYPE_NEWS to DbNews.TYPE_GUIDE, news.type to guide.type)
        // Time and read count depend on the title alone: equal titles give equal values whatever
        // the type or parts.
        assertEquals(news.time to news.readCount, guide.time to guide.readCount)
        assertNotEquals(news.time, other.time)
        // Both derived values stay in fixed ranges: time lies within the two epoch-millisecond
        // bounds, and readCount runs from 999 to 9998.
        assertTrue(news.time in 1759852800000L until 1767024000000L && news.readCount in 999L until 9999L)
        // Each GuideItem turns into a DbNewsPart with the same image, text and style flags.
        assertEquals(listOf(DbNewsPart(image = "p", text = "a", isItalic = true), DbNewsPart(text = "b")), news.list)
    }

    @Test
    fun readCountGrows333AnHour() {
        val now = System.currentTimeMillis()
        // At one minute old with 1000 reads, growth is at least 3 and under 333, giving 1003 to
        // 1332.
        val fresh = DbNews(time = now - 60_000, readCount = 1000).newReadCount()
        // At five hours and a minute old, 5 × 333 = 1665 is added plus 3 to 332, giving 2668 to
        // 2997.
        val older = DbNews(time = now - 5 * 3_600_000 - 60_000, readCount = 1000).newReadCount()
        assertTrue(fresh in 1003L until 1333L)
        assertTrue(older in 1000L + 5 * 333 + 3 until 1000L + 5 * 333 + 333)
    }
}
