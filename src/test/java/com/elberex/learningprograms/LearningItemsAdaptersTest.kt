/*
 * Robolectric tests of the two adapters that show learning items in category rows, with data for
 * module 1 loaded through the rule's repository. The plain list adapter receives grouped items
 * directly. It is checked for row texts, tap and favorite actions, and taps on removed rows being
 * dropped. The listing adapter receives one paged listing per category and is checked for the more
 * taps it reports. Each adapter sits in a RecyclerView set as an activity's content.
 */
package com.elberex.learningprograms

import android.view.View
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elberex.categories.data.model.CategoryModel
import com.elberex.core.paging.map
import com.elberex.core.view.HorizontalScrollListener
import com.elberex.learning_programs.R
import com.elberex.learningprograms.LearningServerRule.Companion.get
import com.elberex.learningprograms.data.repository.LearningItemsRepository
import com.elberex.learningprograms.screens.learning_items_list.LearningItemsListAdapter
import com.elberex.learningprograms.screens.learning_items_list.LearningItemsListingAdapter
import com.elberex.learningprograms.screens.learning_items_list.model.LearningCategoryUiModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The category rows of both list adapters, fed from the stored items of module 1. */
@RunWith(RobolectricTestRunner::class)
class LearningItemsAdaptersTest {

    /**
     * JUnit applies the rule around each test. get, imported from the rule's companion, supplies
     * the repository and the adapter dependencies.
     */
    @get:Rule
    val rule = LearningServerRule()

    /**
     * Work launched in this scope runs on the main thread's looper.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * Setting the list as the activity's content gives it a window, so its rows lay out.
     */
    private fun show(adapter: RecyclerView.Adapter<*>) = RecyclerView(Robolectric.buildActivity(ComponentActivity::class.java).setup().get()).also {
        it.layoutManager = LinearLayoutManager(it.context)
        it.adapter = adapter
        (it.context as ComponentActivity).setContentView(it)
    }

    @Test
    fun `list rows show each item's texts and report taps, the heart flipping at once`() {
        val repository = get<LearningItemsRepository>()
        // Content for module 1 is loaded first and then read back from storage.
        val items = runBlocking { repository.loadContent(1); repository.getItems(1) }
        val actions = mutableListOf<LearningItemsListAdapter.Action>()
        val adapter = LearningItemsListAdapter(get(), HorizontalScrollListener(), scope) { actions += it }
        val list = show(adapter)
        // groupBy keeps categories in the order they first appear, with one row for each.
        adapter.submitData(items.groupBy { it.category }.map { (category, items) ->
            LearningCategoryUiModel(CategoryModel(category.id, category.name), items)
        }) {}
        idleUntil { "Program 1" in texts(list) }
        listOf("Category 1", "Program 1", "New", "4 of 10 points").forEach { assertTrue(it, it in texts(list)) }

        val card = card(list, "Program 1")
        card.performClick()
        card.findViewById<View>(R.id.favorite_card_container).performClick()
        // The heart shows as selected right after the tap, without any new data being submitted.
        idleUntil { card(list, "Program 1").findViewById<ImageView>(R.id.material_favorite).isSelected }
        // Actions arrive in tap order: first the card click, then the favorite with true.
        assertEquals(1, (actions[0] as LearningItemsListAdapter.Action.Click).item.id)
        assertTrue((actions[1] as LearningItemsListAdapter.Action.Favorite).value)
        assertTrue(card(list, "Program 1").findViewById<ImageView>(R.id.material_favorite).isSelected)

        // a tap on a row that is being removed is dropped
        val more = list.getChildAt(0).findViewById<View>(R.id.more_click)
        adapter.submitData(emptyList()) {}
        idleUntil { adapter.itemCount == 0 }
        more.performClick()
        // The count is still two, because the tap on the removed row reported nothing.
        assertEquals(2, actions.size)
    }

    @Test
    fun `listing rows page their items and report more only while the row scrolls`() {
        val repository = get<LearningItemsRepository>()
        runBlocking { repository.loadContent(1) }
        val actions = mutableListOf<LearningItemsListingAdapter.Action>()
        val adapter = LearningItemsListingAdapter(get(), scope) { actions += it }
        val list = show(adapter)
        scope.launch {
            // Each category row starts with no items and pages them from its own listing.
            adapter.submitData(repository.getCategories(1).map { LearningCategoryUiModel(it, emptyList(), repository.getListing(1, it.id.toInt())) })
        }
        idleUntil { "Program 1" in texts(list) }
        list.getChildAt(0).findViewById<View>(R.id.more_click).performClick()
        list.scrollToPosition(1)
        idleUntil { "Track 5" in texts(list) }
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.more_click).performClick()
        // Of the two more taps, only one reports an action, for the row with id 1.
        assertEquals(listOf(1L), actions.map { (it as LearningItemsListingAdapter.Action.More).row.id })
    }
}
