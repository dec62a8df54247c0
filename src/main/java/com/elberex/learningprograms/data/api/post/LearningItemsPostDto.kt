package com.elberex.learningprograms.data.api.post

/** Filter of the learning-items request; a null field does not filter. */
class LearningItemsPostDto(
    val entityId: List<String>? = null,
    val entityType: String? = null,
    val categoryId: List<Int>? = null,
    val tagId: List<Int>? = null,
    val updatedAt: Int? = null
)
