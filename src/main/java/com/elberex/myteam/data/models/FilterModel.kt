package com.elberex.myteam.data.models

/**
 * The team list's filter as the user set it.
 */
data class FilterModel(
    val isRequired: Boolean?,
    val moduleIds: List<Int>?,
    val types: List<String>?,
    val deadline: Int?,
    val order: String?,
    val countDays: Int?,
    val categoryIds: List<Int>?,
    val userIds: List<Int>?
)
