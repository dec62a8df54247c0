package com.elberex.commonresources.ext

/**
 * Calls [block] for page 1 and then for each next page it returns, until it returns null; the
 * block adds each page's items to the list that is returned.
 */
suspend fun <T> receivePages(block: suspend (items: MutableList<T>, page: Int) -> Int?): List<T> {
    val items = mutableListOf<T>()
    var page: Int? = 1
    while (page != null) {
        page = block(items, page)
    }
    return items
}
