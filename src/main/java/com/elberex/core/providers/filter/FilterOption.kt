package com.elberex.core.providers.filter

/** One choice of a filter group. */
open class FilterOption(val title: String)
