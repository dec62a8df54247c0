/*
 * Diff rules for category rows. Identity is the category id. Content compares the category and its
 * items with equals, but the listing by reference.
 */
package com.elberex.learningprograms.screens.learning_items_list.diff

import androidx.recyclerview.widget.DiffUtil
import com.elberex.learningprograms.screens.learning_items_list.model.LearningCategoryUiModel

class PagedCategoryDiffCallback : DiffUtil.ItemCallback<LearningCategoryUiModel>() {
    override fun areItemsTheSame(oldItem: LearningCategoryUiModel, newItem: LearningCategoryUiModel) =
        oldItem.category.id == newItem.category.id

    /**
     * Because the listing is compared by reference, a row model reused from the screen's map
     * counts as unchanged.
     */
    override fun areContentsTheSame(oldItem: LearningCategoryUiModel, newItem: LearningCategoryUiModel) =
        oldItem.category == newItem.category && oldItem.items == newItem.items && oldItem.listing === newItem.listing
}
