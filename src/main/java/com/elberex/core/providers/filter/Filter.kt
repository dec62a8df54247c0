package com.elberex.core.providers.filter

import com.elberex.core.data.ComponentData

/**
 * One filter of a list: the options it offers for the items, and the items that the selected
 * options keep.
 */
interface Filter {
    fun apply(items: List<ComponentData>, arguments: List<FilterOption>): List<ComponentData>

    fun createOptions(items: List<ComponentData>): FilterGroup
}
