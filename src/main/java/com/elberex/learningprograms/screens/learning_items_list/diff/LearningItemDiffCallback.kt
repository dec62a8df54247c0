/*
 * Diff rules for item rows. Items with the same id and content type are the same item, and equals
 * decides whether that item changed.
 */
package com.elberex.learningprograms.screens.learning_items_list.diff

import androidx.recyclerview.widget.DiffUtil
import com.elberex.learningprograms.data.models.LearningItemModel

class LearningItemDiffCallback : DiffUtil.ItemCallback<LearningItemModel>() {
    /**
     * Id alone is not enough, because items of different content types may share an id.
     */
    override fun areItemsTheSame(oldItem: LearningItemModel, newItem: LearningItemModel) =
        oldItem.id == newItem.id && oldItem.contentType == newItem.contentType

    override fun areContentsTheSame(oldItem: LearningItemModel, newItem: LearningItemModel) = oldItem == newItem
}
