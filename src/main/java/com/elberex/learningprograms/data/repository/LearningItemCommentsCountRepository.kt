/*
 * Returns the comment counts for one learning item after refreshing that item from the API.
 * getItem first calls fetch, which pages through the API and writes the result through addList,
 * and only then reads the local table. This order lets the counts come from freshly stored data.
 */
package com.elberex.learningprograms.data.repository

import com.elberex.commonresources.ext.receivePages
import com.elberex.learningprograms.data.api.LearningItemsApi
import com.elberex.learningprograms.data.api.post.LearningItemsPostDto
import com.elberex.learningprograms.data.api.response.LearningItemDto
import com.elberex.learningprograms.data.db.providers.LearningItemsProvider
import com.elberex.learningprograms.data.db.tables.LearningItemTable

class LearningItemCommentsCountRepository(
    private val api: LearningItemsApi,
    private val db: LearningItemsProvider
) {

    /**
     * The result is (countComments, countNewComments). For example, a stored row holding 5 and 2
     * yields 5 to 2.
     */
    suspend fun getItem(moduleId: Int, id: String?): Pair<Int, Int> {
        fetch(moduleId, id)
        // No stored row, as for a null id, counts as no comments.
        return db.getListByQuery(moduleId, itemId = listOfNotNull(id)).query()
            .firstOrNull().let {
                (it?.countComments ?: 0) to (it?.countNewComments ?: 0)
            }
    }

    /**
     * Does nothing for a null id, so getItem then reads whatever is already stored.
     */
    private suspend fun fetch(moduleId: Int, learningItemId: String?) {
        if (learningItemId == null) return
        // Loads every page of the item's data and stores the result locally
        receivePages { items: MutableList<LearningItemDto>, nextPage: Int ->
            api.getLearningItems(
                LearningItemsPostDto(listOf(learningItemId)),
                moduleId,
                nextPage,
                20
            ).let {
                // A page without a success payload adds no items.
                items.addAll(it.success?.learningItems ?: listOf())
                // The lambda yields the next page number from the response meta, or null when
                // success or meta is absent.
                it.success?.meta?.nextPage()
            }
        }.let { list -> db.addList(list.map { LearningItemTable(it) }) }
    }
}
