package com.elberex.learningprograms.data.api.response

/** One page of learning items (or of their statistics). */
class LearningItemsDto<T>(
    val learningItems: List<T>? = null,
    val meta: MetaDto? = null
)
