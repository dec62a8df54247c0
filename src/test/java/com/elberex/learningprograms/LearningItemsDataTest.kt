/*
 * Checks the learning-items data layer against the local BackendServer that LearningServerRule
 * seeds with module 1. Loading stores items and their statistics, and the stored data serves
 * listings once the server is stopped. Categories arrive page by page, comment counts come from
 * the server, and viewed-item marks go to the server in one batch. Each test takes repositories
 * and providers from the application's assembly through get. Stopping rule.server part-way through
 * is how a test shows that a later read comes from storage and not from the network.
 */
package com.elberex.learningprograms

import com.elberex.commonresources.data.StatusMaterial
import com.elberex.core.data.beans.EntityKey
import com.elberex.core.features.is_new.data.IsNewEntityRepository
import com.elberex.core.paging.Listing
import com.elberex.core.paging.ListingSource
import com.elberex.learningprograms.LearningServerRule.Companion.get
import com.elberex.learningprograms.data.LearningItemId
import com.elberex.learningprograms.data.db.providers.LearningItemsProvider
import com.elberex.learningprograms.data.repository.LearningItemCommentsCountRepository
import com.elberex.learningprograms.data.repository.LearningItemPageRequest
import com.elberex.learningprograms.data.repository.LearningItemsRepository
import com.google.gson.JsonParser
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LearningItemsDataTest {

    @get:Rule
    val rule = LearningServerRule()

    @Test
    fun `items of every server page are stored with their statistics and read back without the server`() = runBlocking {
        val repository = get<LearningItemsRepository>()
        // Loading module 1 walks every server page. The seed's 25 programs plus track 5 give the
        // 26 stored rows, and the test expects exactly two POST requests to /learning_items.
        repository.loadContent(1)
        assertEquals(26, get<LearningItemsProvider>().list.size)
        assertEquals(2, rule.server.received.count { it.startsWith("POST /learning_items?") })

        rule.server.stop()
        // The server is stopped, so this listing for module 1 can only come from storage. total
        // holds every loaded page, so all 25 programs are expected in their seeded order.
        val items = repository.getListing(1, 1).pageFlow.first().total
        assertEquals((1..25).map { "Program $it" }, items.map { it.name })
        // Program 1's seeded statistic is status in_progress, isNew true and percent 45. It must
        // come back as IN_PROGRESS, a new mark and progress 0.45, and its deadline keeps the
        // seeded time.
        with(items[0]) {
            assertEquals(StatusMaterial.IN_PROGRESS, status.status)
            assertTrue(status.isNew)
            assertEquals(0.45f, progress.progress)
            assertEquals(2000000000, deadline!!.time)
        }
        val categories = repository.getCategories(1).pageFlow.first().total
        assertEquals(listOf("Category 1", "Category 2"), categories.map { it.name })

        // a page the server does not give is read from the stored items
        val request = LearningItemPageRequest(get(), get(), get(), get(), get(), get(), 1, null, 1, null, null, null)
        // The source is built directly with the Network strategy while the server is down. The
        // expected result is still one page holding all 25 stored programs.
        val page = ListingSource(ListingSource.Config(request, Listing.Strategy.Network))().pageFlow.first().total
        assertEquals(25, page.single().items.size)
    }

    @Test
    fun `categories load page by page`() = runBlocking {
        val categories = rule.data.getAsJsonArray("learning_categories")
        (3..12).forEach { categories.add(JsonParser.parseString("""{"id":$it,"moduleId":1,"name":"Category $it"}""")) }
        val listing = get<LearningItemsRepository>().getCategories(1)
        val totals = mutableListOf<Int>()
        // Each emission requests the next page, so take(2) ends after the first page and the one
        // that follows. total is cumulative, which is why the second value is 12 rather than 2.
        listing.pageFlow.take(2).collect {
            totals += it.total.size
            listing.requestPage.load(Listing.Load.Next)
        }
        assertEquals(listOf(10, 12), totals)
    }

    @Test
    fun `comment counts come from the server`() = runBlocking {
        val repository = get<LearningItemCommentsCountRepository>()
        // Track 5 is seeded with countComments 4 and countNewComments 1, which come back as the
        // pair 4 to 1. A null item id is expected to give 0 to 0.
        assertEquals(4 to 1, repository.getItem(1, LearningItemId.get("trajectory", 5)))
        assertEquals(0 to 0, repository.getItem(1, null))
    }

    @Test
    fun `viewed items are sent in one batch and cleared only on success`() = runBlocking {
        val repository = get<IsNewEntityRepository>()
        assertTrue(repository.addIsNew(1, 42, "trajectory"))
        assertTrue(repository.addIsNew(1, 12, "learning_programs"))
        assertTrue(repository.addIsNew(1, 8, "gift"))
        val keys = listOf(EntityKey("trajectory", 42), EntityKey("tests", 9))
        // Of the two keys asked for, only the stored trajectory mark is returned; the tests key
        // was never marked.
        assertEquals(listOf(EntityKey("trajectory", 42)), repository.getIsNew(keys))

        // update must send a single PUT to /process/events. In the body, trajectory becomes
        // learning_track and learning_programs becomes learning_program, and the gift mark is not
        // among the events. After that success, no marks are left.
        repository.update()
        assertEquals(listOf("PUT /process/events"), rule.server.received.filter { it.startsWith("PUT") })
        assertEquals(
            """[{"type":"MaterialView","entityId":42,"entityType":"learning_track"},""" +
                """{"type":"MaterialView","entityId":12,"entityType":"learning_program"}]""",
            rule.data["process_events"].toString()
        )
        assertTrue(repository.getIsNew(keys).isEmpty())
    }

    @Test
    fun `an answer without success keeps the events`() = runBlocking {
        rule.server.stop()
        // A second server on the same port takes over from the stopped one and answers the events
        // PUT with an error map. update must then leave the trajectory mark stored.
        val failing = com.elberex.stub.server.BackendServer(rule.data)
            .route("PUT", "process/events") { _, _ -> mapOf("error" to mapOf("code" to 500)) }
            .start(8089)
        try {
            val repository = get<IsNewEntityRepository>()
            repository.addIsNew(1, 42, "trajectory")
            repository.update()
            assertFalse(repository.getIsNew(listOf(EntityKey("trajectory", 42))).isEmpty())
        } finally {
            failing.stop()
        }
    }
}
