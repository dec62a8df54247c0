package com.elberex.core.services

/** Asked for a page of a list; the page counts from 1. */
interface OnRequestPageListener {
    fun onLoadPage(page: Int, onLoadCallback: OnLoadPageFinishCallback)
}

/** Told by the loader when its page has come. */
interface OnLoadPageFinishCallback {
    fun onLoadPageFinished(isLastPage: Boolean)
}

/**
 * Pages a list that grows downwards: once the end is reached, the next page is asked for, one at a
 * time, until the last page has come.
 */
class ScrollDownPagination(private val listener: OnRequestPageListener) : OnLoadPageFinishCallback {

    private var page = 0
    private var isLoading = false
    private var isLastPage = false

    fun reset() {
        page = 0
        isLoading = false
        isLastPage = false
    }

    fun onScrollIsDown() {
        if (isLoading || isLastPage) return
        isLoading = true
        listener.onLoadPage(page + 1, this)
    }

    override fun onLoadPageFinished(isLastPage: Boolean) {
        page++
        isLoading = false
        this.isLastPage = isLastPage
    }

    fun onLoadPageError() {
        isLoading = false
    }
}
