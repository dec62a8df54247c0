package com.elberex.core.providers.filter

/**
 * The options of one filter under its title; [isEnabled] tells whether an option can be chosen
 * while the given options are selected.
 */
class FilterGroup(
    val title: String,
    val description: String?,
    val type: Int,
    val options: List<FilterOption>,
    val isEnabled: (option: FilterOption, selected: List<FilterOption>) -> Boolean
)
