package com.elberex.learningprograms.data.api.response

/** The user's statistic of one learning item; id is its LearningItemId, times in epoch seconds. */
class ItemStatisticDto(
    val id: String = "",
    val updatedAt: Int? = null,
    val startTime: Int? = null,
    val endTime: Int? = null,
    val isNew: Boolean? = null,
    val isChecked: Boolean? = null,
    val userHasFeedback: Boolean? = null,
    val status: String? = null,
    val points: Int? = null,
    val percent: Int? = null
)
