package com.elberex.learningprograms.data.api.response

/** Paging of a list answer. */
class MetaDto(
    val currentPage: Int? = null,
    val lastPage: Int? = null
) {
    /** The page after this one, or null on the last page. */
    fun nextPage(): Int? {
        val current = currentPage ?: return null
        return if (current < (lastPage ?: current)) current + 1 else null
    }
}
