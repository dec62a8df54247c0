package com.elberex.myteam.services.dtos.filter

/**
 * The team filter as the server stores it; isRequired is 1 or 0.
 */
data class FilterDataDto(
    val isRequired: Int?,
    val modules: List<Int>?,
    val types: List<String>?,
    val deadline: Int?,
    val order: String?,
    val countDays: Int?,
    val categories: List<Int>?,
    val users: List<Int>?
)
