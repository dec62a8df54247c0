/*
 * Bundles a flow of loaded pages with a receiver that asks for more pages. It also defines the
 * load kinds and the request contract that a paging source implements.
 */
package com.elberex.core.paging

import kotlinx.coroutines.flow.Flow

class Listing<T>(
    val pageFlow: Flow<Page<T>>,
    val requestPage: LoadReceiver
) {

    enum class Strategy {
        Database, Network
    }

    /**
     * ListingAdapter displays total, not items, so total must hold every row to be shown.
     */
    class Page<T>(val items: List<T>, val load: Load, val total: List<T>)

    interface LoadReceiver {
        fun load(type: Load)
    }

    enum class Load {
        Next, Prev, Refresh, Invalidate
    }

    interface PageRequest<D> {

        suspend fun store(data: Result<D>)

        suspend fun local(key: Load, pages: List<Result<D>>): Result<D>

        suspend fun network(key: Load, pages: List<Result<D>>): Result<D>

        class Result<T>(val items: List<T>?, var end: Boolean)

    }
}
