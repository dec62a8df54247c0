/*
 * Declares a list's filter screen and its arguments, which carry the list's FilterController over
 * UnionFilter.
 */
package com.elberex.core.screens.filter

import com.elberex.core.experemental.screens.ElberexScreen
import com.elberex.core.providers.filter.FilterController
import com.elberex.core.providers.filter.data.UnionFilter
import com.elberex.screens.ScreenArguments

data class FilterScreenArguments(val filter: FilterController<UnionFilter>) : ScreenArguments

/** The filter of a list. */
class FilterScreen : ElberexScreen()
