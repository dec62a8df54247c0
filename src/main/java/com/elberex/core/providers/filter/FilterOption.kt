package com.elberex.core.providers.filter

open class FilterOption(val title: String)
