/*
 * Drives, through Robolectric, the catalogue list that MainActivity opens for module 1, against
 * the rule's server. Each test launches the activity and takes the RecyclerView that is the root
 * of the router's top screen. It then waits with idleUntil until server answers are bound, and
 * only then reads texts or clicks. The tests cover shown item details, category paging on scroll,
 * rows rebound after scrolling back, refresh and stored data with the server stopped, and taps
 * that open screens or toggle a favourite. Relaunching the activity is how a test shows that
 * stored data and favourite marks persist.
 */
package com.elberex.learningprograms

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.elberex.app.MainActivity
import com.elberex.core.data.beans.EntityKey
import com.elberex.core.services.favorites.FavoritesService
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.learning_programs.R
import com.elberex.learningprograms.LearningServerRule.Companion.get
import com.elberex.learningprograms.screens.details.LearningProgramDetailsArgument
import com.elberex.learningprograms.screens.details.PhoneLearningProgramDetailsScreen
import com.elberex.learningprograms.screens.details_trajectory.TrajectoryDetailsScreen
import com.elberex.learningprograms.screens.learning_items_list.LearningItemsListingAdapter
import com.elberex.learningprograms.screens.learning_items_list.learning_items_more.LearningItemsMoreScreen
import com.elberex.router.Router
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/** The catalogue as the app's start shows it (module 1). */
@RunWith(RobolectricTestRunner::class)
class LearningItemsListScreenTest {

    @get:Rule
    val rule = LearningServerRule()

    /**
     * This is looked up from the application's assembly on every access instead of being kept in a
     * field.
     */
    private val router get() = get<Router<*>>()

    private var activity: ActivityController<MainActivity>? = null

    /** Starts the app's launcher (after closing the one started before) and gives the list on top. */
    private fun launch(): RecyclerView {
        // The previous activity is torn down first, so the router's top screen belongs to the new
        // launch.
        activity?.pause()?.stop()?.destroy()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        return router.stack.last().root as RecyclerView
    }

    @Test
    fun `categories with their items, then the stored items without the server`() {
        var list = launch()
        idleUntil { texts(list).contains("Program 1") }
        val shown = texts(list)
        // "4 of 10 points" comes from the seeded points 4 and maxPoints 10, and "New" from isNew.
        // The date is the deadline time formatted by the app's own ElberexTimeHandler, so the
        // expected text follows the app's formatting.
        listOf("Category 1", "Program 1", "New", "4 of 10 points", get<ElberexTimeHandler>().getDayAndMonth(2000000000))
            .forEach { assertTrue(it, shown.contains(it)) }

        rule.server.stop()
        // This relaunch happens with the server stopped, so every row has to come from storage.
        list = launch()
        idleUntil { texts(list).contains("Program 1") }
        // Each position is scrolled into view and awaited until bound. A row's first shown text is
        // read as its category heading, and both stored categories are expected in order.
        assertEquals(listOf("Category 1", "Category 2"), (0 until list.adapter!!.itemCount).map {
            list.scrollToPosition(it); idleUntil { list.findViewHolderForAdapterPosition(it) != null }
            texts(list.findViewHolderForAdapterPosition(it)!!.itemView).first()
        })
        assertTrue(texts(list).contains("Track 5"))
    }

    @Test
    fun `more categories load as the list scrolls`() {
        val categories = rule.data.getAsJsonArray("learning_categories")
        (3..12).forEach { categories.add(JsonParser.parseString("""{"id":$it,"moduleId":1,"name":"Category $it"}""")) }
        val list = launch()
        // The 12 categories arrive as 10 rows first. Scrolling to position 9, the last row, must
        // trigger loading the other 2.
        idleUntil { list.adapter!!.itemCount == 10 }
        list.scrollToPosition(9)
        idleUntil { list.adapter!!.itemCount == 12 }
        assertEquals(12, list.adapter!!.itemCount)
    }

    @Test
    fun `rows scrolled back show their own items, and a refresh without the server keeps the categories`() {
        val categories = rule.data.getAsJsonArray("learning_categories")
        val items = rule.data.getAsJsonArray("learning_items")
        (3..13).forEach { c ->
            categories.add(JsonParser.parseString("""{"id":$c,"moduleId":1,"name":"Category $c"}"""))
            (1..2).forEach { items.add(JsonParser.parseString("""{"id":${c * 100 + it},"entityType":"learning_program","moduleId":1,"name":"Item $c.$it","category":{"id":$c,"name":"Category $c"}}""")) }
        }
        val list = launch()
        idleUntil { list.adapter!!.itemCount == 10 }
        list.scrollToPosition(9)
        idleUntil { list.adapter!!.itemCount == 13 }
        // Says which item names a row may show. Position 0 is Category 1 with its programs and
        // position 1 is Category 2 with Track 5. Position p from 2 on holds category p+1, so
        // position 2 expects names starting "Item 3.".
        fun own(position: Int, name: String) = when (position) {
            0 -> name.startsWith("Program ")
            1 -> name == "Track 5"
            else -> name.startsWith("Item ${position + 1}.")
        }
        fun itemsOf(position: Int) = texts(list.findViewHolderForAdapterPosition(position)!!.itemView)
            .filter { it.startsWith("Program ") || it.startsWith("Track ") || it.startsWith("Item ") }
        // Walks from the last row back to the first, so rows are bound to views that earlier
        // showed other categories. Each row is awaited until it shows at least one item and only
        // its own items, then asserted.
        fun rowsShowTheirOwnItems() = (12 downTo 0).forEach { position ->
            list.scrollToPosition(position)
            fun shown(names: List<String>) = names.isNotEmpty() && names.all { own(position, it) }
            idleUntil { list.findViewHolderForAdapterPosition(position) != null && shown(itemsOf(position)) }
            assertTrue("row $position: ${itemsOf(position)}", shown(itemsOf(position)))
        }
        rowsShowTheirOwnItems()

        rule.server.stop()
        val adapter = list.adapter as LearningItemsListingAdapter
        var updated = false
        // The refresh runs with the server stopped. The listener flags that pages were applied,
        // after which all 13 rows and their items must still be shown.
        adapter.addOnPagesUpdatedListener { _, _ -> updated = true }
        adapter.refresh()
        idleUntil { updated }
        assertEquals(13, adapter.itemCount)
        rowsShowTheirOwnItems()
    }

    @Test
    fun `taps open the program, the category and the track, and the favourite mark is kept`() {
        var list = launch()
        idleUntil { texts(list).contains("Program 1") }
        // The heart is looked up from the card on every call, because the list may rebind its
        // views.
        fun heart(list: View) = card(list, "Program 1").findViewById<ImageView>(R.id.material_favorite)
        assertEquals(false, heart(list).isSelected)
        // Clicking the favourite container, not the card, toggles the mark. FavoritesService must
        // then hold exactly the program's key.
        card(list, "Program 1").findViewById<View>(R.id.favorite_card_container).performClick()
        idleUntil { heart(list).isSelected }
        assertEquals(listOf(EntityKey("learning_programs", 1)), get<FavoritesService>().list.map { it.id })

        card(list, "Program 1").performClick()
        assertEquals(PhoneLearningProgramDetailsScreen::class.java, router.stack.last().javaClass)
        assertEquals(LearningProgramDetailsArgument(1), router.stack.last().arguments)
        // The set collapses to one element, so arguments for id 1 compare equal whether or not the
        // second value 7 is given.
        assertEquals(1, setOf(router.stack.last().arguments, LearningProgramDetailsArgument(1, 7)).size)
        router.back()
        // The first row's more control must open the more screen for module 1 and category 1.
        list.getChildAt(0).findViewById<View>(R.id.more_click).performClick()
        assertEquals(LearningItemsMoreScreen.Arguments(1, 1), router.stack.last().arguments)
        router.back()
        list.scrollToPosition(1)
        idleUntil { texts(list).contains("Track 5") }
        card(list, "Track 5").performClick()
        assertEquals(TrajectoryDetailsScreen.Arguments(1, 5), router.stack.last().arguments)

        // After a fresh launch the heart is still selected, so the favourite mark outlives the
        // activity.
        list = launch()
        idleUntil { texts(list).contains("Program 1") }
        assertTrue(heart(list).isSelected)
    }
}
