package com.elberex.learningprograms.data.api.post

/** Asks the statistics of the items whose [LearningItemId][com.elberex.learningprograms.data.LearningItemId]s are in filter.id. */
class LearningItemsStatisticPostDto(
    val stage: Int,
    val filter: FilterDto
) {
    class FilterDto(val id: List<String>)
}
