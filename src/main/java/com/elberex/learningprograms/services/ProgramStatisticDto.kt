package com.elberex.learningprograms.services

/** The user's statistic of one learning program; times in epoch seconds. */
class ProgramStatisticDto(
    val id: Int = 0,
    val updatedAt: Int? = null,
    val startTime: Int? = null,
    val endTime: Int? = null,
    val isNew: Boolean? = null,
    val isChecked: Boolean? = null,
    val hasUserFeedback: Boolean? = null,
    val status: String? = null,
    val points: Int? = null,
    val percent: Int? = null
)

class ProgramStatisticsDto(val learningPrograms: List<ProgramStatisticDto>? = null)
