package com.elberex.learningprograms.data.repository

import com.elberex.categories.data.model.CategoryModel
import com.elberex.core.paging.Listing
import com.elberex.learningprograms.data.api.LearningItemsApi
import com.elberex.learningprograms.data.db.providers.LearningItemsProvider

/**
 * The module's categories page by page from the server; without the server, the categories of the
 * stored items (by id), as the last page: on a Next, those that are not loaded yet.
 */
class LearningCategoryPageRequest(
    private val api: LearningItemsApi,
    private val db: LearningItemsProvider,
    private val moduleId: Int
) : Listing.PageRequest<CategoryModel> {

    override suspend fun network(
        key: Listing.Load,
        pages: List<Listing.PageRequest.Result<CategoryModel>>
    ): Listing.PageRequest.Result<CategoryModel> {
        val page = when (key) {
            Listing.Load.Prev -> return Listing.PageRequest.Result(null, true)
            Listing.Load.Next -> pages.size + 1
            Listing.Load.Refresh, Listing.Load.Invalidate -> 1
        }
        val success = api.getCategories(moduleId, page, PerPage).success
            ?: throw IllegalStateException("no categories of module $moduleId")
        return Listing.PageRequest.Result(
            success.categories.orEmpty().map { CategoryModel(it.id, it.name ?: "") },
            success.meta?.nextPage() == null
        )
    }

    override suspend fun local(
        key: Listing.Load,
        pages: List<Listing.PageRequest.Result<CategoryModel>>
    ): Listing.PageRequest.Result<CategoryModel> {
        // Only a next page leaves out what is loaded; any other load replaces the pages.
        val loaded = if (key == Listing.Load.Next) pages.flatMap { it.items.orEmpty() } else emptyList()
        val stored = db.getListByQuery(moduleId, isDirectAvailable = true).query()
            .map { CategoryModel(it.categoryId, it.categoryName) }
            .distinct()
            .sortedBy { it.id }
        return Listing.PageRequest.Result(stored - loaded.toSet(), true)
    }

    override suspend fun store(data: Listing.PageRequest.Result<CategoryModel>) = Unit

    companion object {
        const val PerPage = 10
    }
}
