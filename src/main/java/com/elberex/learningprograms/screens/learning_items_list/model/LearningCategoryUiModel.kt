package com.elberex.learningprograms.screens.learning_items_list.model

import com.elberex.categories.data.model.CategoryModel
import com.elberex.core.paging.Listing
import com.elberex.learningprograms.data.models.LearningItemModel

/** A category row: its items as a list, or paged through listing. */
class LearningCategoryUiModel(
    val category: CategoryModel,
    val items: List<LearningItemModel>,
    val listing: Listing<LearningItemModel>? = null
)
