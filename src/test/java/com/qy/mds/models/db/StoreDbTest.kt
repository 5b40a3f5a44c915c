/*
 * Checks the seeded database's DAO queries and the paging model that the lists are built on, under
 * Robolectric with BackendRule in place for each test. Queries go through db, which runs a suspend
 * block against DataFactory.db on the IO dispatcher and blocks until it returns. The paging tests
 * drive the scripted Pages model step by step and drain the main looper after every step, so
 * results posted there have landed before each assertion. The last test polls the real
 * NewsScreenModel, because its first loadMore has to come before the looper runs.
 */
package com.qy.mds.models.db

import android.os.Looper
import com.kuaizhe.test.BackendRule
import com.qy.cui.base.state.PageEvent
import com.qy.cui.base.state.UIState
import com.qy.cui.base.viewmodel.BasePageScreenModel
import com.qy.mds.models.source.DataFactory
import com.qy.mds.ui.ms.news.NewsScreenModel
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The seeded database's queries and the paging the lists rest on (issue 7's rules). */
@RunWith(RobolectricTestRunner::class)
class StoreDbTest {
    @get:Rule
    val backend = BackendRule()

    /**
     * The block's receiver is the AppDB, so DAO getters are called directly inside it, and
     * runBlocking returns the block's value to the test thread.
     */
    private fun <T> db(block: suspend AppDB.() -> T) = runBlocking(Dispatchers.IO) { DataFactory.db.block() }

    @Test
    fun nickOfUserSpreadsOverTheSeededNicks() {
        val nicks = db { listOf(1L, 2, 6, 101).map { nickDao().getNickByUserId(it) } }
        // Users 1, 2, 6 and 101 map to nick ids 1, 21, 2 and 1, so the nick id is not the user id,
        // and user 101 shares nick 1 with user 1.
        assertEquals(listOf(1L, 21, 2, 1), nicks.map { it?.id })
        assertEquals("快乐的小猫", nicks[0]?.nick)
    }

    @Test
    fun newsPagesFilterByTypeNewestFirstWithFirstImage() {
        // For types 1 and 2 it reads offsets 0, 20 and 40 with a page size of 20; destructuring
        // gives the news pages first and the guide pages second.
        val (news, guides) = db { listOf(1, 2).map { t -> (0..2).map { newsDao().getNewsByPageWithFirstImage(t, it * 20, 20) } } }
        // The 25 seeded news rows split into pages of 20 and 5, and the third page is empty.
        assertEquals(listOf(20, 5, 0), news.map { it.size })
        val all = news.flatten()
        assertTrue(all.all { it.type == DbNews.TYPE_NEWS } && guides.flatten().all { it.type == DbNews.TYPE_GUIDE })
        // Equality with a descending sort by time proves the pages, joined in order, already come
        // newest first.
        assertEquals(all.sortedByDescending { it.time }, all)
        val parts = db { newsPartDao().getPartsByNewsId(guides[0][0].id) }
        // imageUrl is the first non-blank part image, not the first part's image, because the next
        // line shows that the first part has none.
        assertEquals(parts.first { it.image.isNotBlank() }.image, guides[0][0].imageUrl)
        assertTrue(parts[0].image.isBlank())
        // Long.MAX_VALUE as the time makes this row the newest, so it heads page 1; its only part
        // has no image, which must give an empty imageUrl.
        val id = db { newsDao().insertWithParts(DbNews(title = "无图", time = Long.MAX_VALUE, list = mutableListOf(DbNewsPart(text = "t")))) }
        assertEquals(id to "", db { newsDao().getNewsByPageWithFirstImage(1, 0, 1)[0].let { it.id to it.imageUrl } })
    }

    /** Pages 1.. from [pages]; [failAt] throws; the next fetch of page [hold] waits for [release]. */
    private class Pages(var pages: List<List<Int>>, var failAt: Int = 0) : BasePageScreenModel<Int>() {
        /**
         * Every page number passed to fetchData, in call order, including fetches that fail or
         * repeat.
         */
        val asked = mutableListOf<Int>()
        /**
         * One-shot: it is cleared before waiting, so only the first fetch of that page blocks.
         */
        var hold = 0
        val release = CompletableDeferred<Unit>()
        override suspend fun fetchData(page: Int, pageSize: Int): List<Int> {
            asked += page
            // check throws IllegalStateException on the failAt page; page numbers start at 1, so
            // the default 0 never fails.
            check(page != failAt)
            // Pages past the end of the list come back empty, and an empty page is what ends
            // paging.
            val data = pages.getOrElse(page - 1) { emptyList() }
            if (page == hold) {
                hold = 0
                // data is read before the wait, so a held fetch still returns the old content even
                // if pages is replaced meanwhile.
                release.await()
            }
            return data
        }

        override fun retry() {}
    }

    /**
     * Each step is followed by idling the main looper, so the next step sees settled state; apply
     * returns the model for chaining.
     */
    private fun Pages.run(vararg steps: Pages.() -> Unit) = apply { steps.forEach { it(); shadowOf(Looper.getMainLooper()).idle() } }

    @Test
    fun pagingUsesPrefetchEndsOnEmptyPageAndStopsOnFailureUntilRetried() {
        val m = Pages(listOf(listOf(1, 2), listOf(3))).run({ loadInitial() })
        // loadInitial fetches page 1 and prefetches page 2, yet only page 1 reaches items.
        assertEquals(listOf(1, 2) to listOf(1, 2), m.items.value to m.asked)
        m.run({ loadMore() })
        // loadMore takes the prefetched page 2 and prefetches page 3, so asked grows by one.
        assertEquals(listOf(1, 2, 3) to listOf(1, 2, 3), m.items.value to m.asked)
        m.run({ loadMore() }, { loadMore() })
        // Over the two calls page 3 is fetched once more, found empty again, and NOMORE is set; no
        // further fetch is made.
        assertEquals(listOf(1, 2, 3, 3) to PageEvent.NOMORE, m.asked to m.pageUiState.value.pageEvent)
        assertEquals(listOf(1, 2, 3), m.items.value)

        val down = Pages(listOf(listOf(1)), failAt = 1).run({ loadInitial() }, { loadMore() })
        // When page 1 fails, items stay empty, no prefetch follows, loadMore fetches nothing, and
        // the page event reads NOMORE.
        assertEquals(Triple(emptyList<Int>(), listOf(1), PageEvent.NOMORE), Triple(down.items.value, down.asked, down.pageUiState.value.pageEvent))
        down.failAt = 0
        // With failAt cleared, retryLoadMore fetches page 1 again and fills the list.
        assertEquals(listOf(1), down.run({ retryLoadMore() }).items.value)
        val late = Pages(listOf(listOf(1)), failAt = 2).run({ loadInitial() })
        // A failed prefetch of page 2 shows up as NOMORE on the prefetch state.
        assertEquals(PageEvent.NOMORE, late.prefetchState.value.pageEvent)
        late.run({ loadMore() })
        // loadMore fetches page 2 itself once more (asked 1, 2, 2), fails again, and leaves items
        // unchanged.
        assertEquals(Triple(listOf(1), listOf(1, 2, 2), PageEvent.NOMORE), Triple(late.items.value, late.asked, late.pageUiState.value.pageEvent))
        late.pages = listOf(listOf(1), listOf(2))
        late.failAt = 0
        // Now that page 2 exists and nothing fails, retryLoadMore appends it.
        assertEquals(listOf(1, 2), late.run({ retryLoadMore() }).items.value)
    }

    @Test
    fun prefetchOvertakenByLoadMoreOrRefreshDropsItsPage() {
        // loadMore fetches page 2 itself while the prefetch of page 2 still runs
        val more = Pages(listOf(listOf(1), listOf(2), listOf(3))).apply { hold = 2 }.run({ loadInitial() }, { loadMore() })
        // Once the held prefetch is released, items show page 2 once and page 3 after it, so the
        // overtaken prefetch adds nothing.
        more.run({ release.complete(Unit) }, { loadMore() })
        assertEquals(listOf(1, 2, 3), more.items.value)
        // the list is refreshed while the old list's prefetch still runs
        val fresh = Pages(listOf(listOf(1), listOf(2))).apply { hold = 2 }.run({ loadInitial() })
        fresh.pages = listOf(listOf(10), listOf(20))
        // fresh reloads from the new pages while the old prefetch of page 2 is still held; once
        // released, its old data must be dropped, leaving 10 and 20.
        fresh.run({ fresh() }, { release.complete(Unit) }, { loadMore() })
        assertEquals(listOf(10, 20), fresh.items.value)
    }

    /** As the news list's first frame does: loadMore as soon as loadData reports Success, before the main looper runs. */
    @Test
    fun listLoadsEveryRowOnceWhenTheFirstFrameAsksForMore() {
        val m = NewsScreenModel()
        // One ten-second deadline bounds both polling loops.
        val deadline = System.currentTimeMillis() + 10_000
        m.loadData()
        // loadData finishes off the main looper, so the test sleeps and polls uiState instead of
        // idling the looper.
        while (m.uiState.value !is UIState.Success && System.currentTimeMillis() < deadline) Thread.sleep(10)
        m.loadMore()
        // Nothing posted to the main looper has run yet, so the early loadMore has put no rows in
        // items.
        assertTrue("no page ahead of page 1", m.items.value.isEmpty())
        while (m.pageUiState.value.pageEvent != PageEvent.NOMORE && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // It asks for more only when the page is idle and no prefetch is loading, as a list
            // scrolled to its end would.
            if (m.pageUiState.value.pageEvent == PageEvent.IDLE && m.prefetchState.value.pageEvent != PageEvent.LOADING) m.loadMore()
            Thread.sleep(10)
        }
        // Every row of type 1 must appear exactly once and in database order; a limit of 100 reads
        // them all.
        assertEquals(db { newsDao().getNewsByPageWithFirstImage(1, 0, 100) }.map { it.id }, m.items.value.map { it.id })
    }
}
