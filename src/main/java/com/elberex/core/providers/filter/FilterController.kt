package com.elberex.core.providers.filter

/** The filter state of a list of [T]. */
class FilterController<T>
