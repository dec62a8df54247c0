package com.elberex.core.providers.filter.components

import com.elberex.core.providers.filter.FilterOption

class DeadlineStatusComponentFilter {
    /** Selected: only items in this deadline state are shown; [type] 0 is an upcoming deadline. */
    class DeadlineStatusOption(title: String, val type: Int) : FilterOption(title)
}
