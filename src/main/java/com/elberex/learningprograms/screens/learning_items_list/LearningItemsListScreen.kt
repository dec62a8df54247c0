/*
 * Shows a module's categories as rows of a vertical list, each row backed by its own item listing
 * from the repository. On create, it tries to refresh the module's content and logs any failure.
 * It then maps the repository's categories to row models and submits them to the adapter. Taps go
 * to the track or program screen, "more" opens the category screen, and favorite toggles are
 * written through the favorites service in the lifecycle scope.
 */
package com.elberex.learningprograms.screens.learning_items_list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elberex.core.data.ContentType
import com.elberex.core.data.beans.EntityKey
import com.elberex.core.di.lazyInject
import com.elberex.core.experemental.screens.ElberexScreen
import com.elberex.core.experemental.screens.viewmodel.lifeCycleScope
import com.elberex.core.paging.map
import com.elberex.core.services.favorites.FavoritesService
import com.elberex.core.services.favorites.database.FavoriteOfflineBean
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.learning_programs.R
import com.elberex.learningprograms.LearningProgramsRouter
import com.elberex.learningprograms.data.repository.LearningItemsRepository
import com.elberex.learningprograms.screens.learning_items_list.LearningItemsListingAdapter.Action
import com.elberex.learningprograms.screens.learning_items_list.model.LearningCategoryUiModel
import com.elberex.screens.ScreenArguments
import kotlinx.coroutines.launch

/**
 * The module's catalogue: a row per category of the server, paged as the list scrolls, each with its
 * items; the items stored by an earlier run show when the server cannot be reached.
 */
class LearningItemsListScreen : ElberexScreen() {

    /**
     * onCreate casts arguments to this type, so a screen opened with any other arguments type
     * throws ClassCastException.
     */
    data class Arguments(val moduleId: Int) : ScreenArguments

    private val repository: LearningItemsRepository by lazyInject()
    private val favoritesService: FavoritesService by lazyInject()
    private val timeHandler: ElberexTimeHandler by lazyInject()

    override fun onCreateView(layoutInflater: LayoutInflater, container: ViewGroup): View =
        layoutInflater.inflate(R.layout.screen_learning_items_list, container, false)

    override fun onCreate() {
        val moduleId = (arguments as Arguments).moduleId
        // The adapter shares the screen's lifecycle scope and reports each action back here with
        // moduleId bound.
        val adapter = LearningItemsListingAdapter(timeHandler, lifeCycleScope) { onAction(moduleId, it) }
        root.findViewById<RecyclerView>(R.id.list).also {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        // One row model per category, so a new page of categories keeps the rows already shown.
        val rows = mutableMapOf<Long, LearningCategoryUiModel>()
        // runCatching stops a failed loadContent from cancelling the coroutine, so getCategories
        // runs whether or not the refresh succeeded.
        lifeCycleScope.launch {
            runCatching { repository.loadContent(moduleId) }.onFailure { it.printStackTrace() }
            // This runs only after loadContent has returned or failed, because both calls are in
            // the same coroutine.
            adapter.submitData(repository.getCategories(moduleId).map { category ->
                rows.getOrPut(category.id) {
                    // A new row starts with no items and gets the category's listing. The Long
                    // category id is converted to Int for that call.
                    LearningCategoryUiModel(category, emptyList(), repository.getListing(moduleId, category.id.toInt()))
                }
            })
        }
    }

    private fun onAction(moduleId: Int, action: Action) {
        when (action) {
            is Action.Click -> navigate(
                if (action.item.contentType == ContentType.LearningTrack) {
                    // Only LearningTrack items open the track screen. Every other content type
                    // opens the program screen.
                    LearningProgramsRouter.toTrajecotryScreen(moduleId, action.item.id)
                } else {
                    LearningProgramsRouter.toProgramScreen(action.item.id)
                }
            )
            is Action.More -> navigate(LearningProgramsRouter.toLearningItemsMoreScreen(moduleId, action.row.id.toInt()))
            is Action.Favorite -> lifeCycleScope.launch {
                // The write runs in the lifecycle scope, so it is launched from the click handler
                // without blocking it.
                favoritesService.updateFavorite(FavoriteOfflineBean().also {
                    // The key pairs content type with id, the same pair that
                    // LearningItemDiffCallback uses to decide identity.
                    it.id = EntityKey(action.item.contentType, action.item.id)
                    it.favorite = action.value
                })
            }
        }
    }
}
