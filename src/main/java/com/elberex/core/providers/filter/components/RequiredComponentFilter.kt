package com.elberex.core.providers.filter.components

import com.elberex.core.providers.filter.FilterOption

class RequiredComponentFilter {
    /** Selected: only required items are shown. */
    class RequiredOption(title: String) : FilterOption(title)
}
