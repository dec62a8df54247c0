/*
 * Turns load requests into a flow of pages, each holding the newly fetched items plus all items
 * kept so far, flattened in page order. Invoking a ListingSource builds fresh state: stored
 * results, two end flags, and a state flow of pending loads. The returned LoadReceiver writes a
 * Load into that flow. The page flow then fetches using the configured strategy, falls back to the
 * other source on failure, updates stored and clears the pending load. The map and flatmap
 * extensions wrap the page flow with collectors that share one result list per wrapped listing.
 */
package com.elberex.core.paging

import com.elberex.core.paging.Listing.Load
import com.elberex.core.paging.Listing.LoadReceiver
import com.elberex.core.paging.Listing.Page
import com.elberex.core.paging.Listing.PageRequest
import com.elberex.core.paging.Listing.PageRequest.Result
import com.elberex.core.paging.Listing.Strategy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.mapNotNull

/**
 * Постраничная загрузка: запросы, переданные через [Listing.LoadReceiver],
 * превращаются в поток [Page] с накопленными элементами всех загруженных страниц.
 */
class ListingSource<T>(
    val config: Config<T>
) {

    /**
     * Uses the Config defaults: Network strategy and prefetch of 1.
     */
    constructor(requestPage: PageRequest<T>) : this(
        Config(requestPage)
    )

    class Config<T>(
        val requestPage: PageRequest<T>,
        val strategy: Listing.Strategy = Listing.Strategy.Network,
        val prefetch: Int = 1
    )

    /**
     * Each call creates its own stored list, end flags and load flow, so listings from one source
     * never share pages; the initial Refresh makes the first collection load at once.
     */
    operator fun invoke(): Listing<T> {

        val stored: MutableList<Result<T>> = mutableListOf()
        val loadFlow = MutableStateFlow<Load?>(Load.Refresh)

        with(config) {
            // Only Prev and Next loads set the matching flag from the result; Refresh sets endNext
            // and resets endPrev to false; Invalidate leaves both as they are.
            var endPrev = false
            var endNext = false

            val pageFlow = loadFlow
                .filterNotNull()
                .mapNotNull { loadParam ->
                    val end = when (loadParam) {
                        Load.Next -> endNext
                        Load.Prev -> endPrev
                        Load.Refresh -> false
                        Load.Invalidate -> false
                    }
                    // After a direction has reported its end, loads in that direction are dropped
                    // without fetching; the pending value is cleared so a later request can still
                    // be emitted.
                    if (end) {
                        loadFlow.value = null
                        return@mapNotNull null
                    }
                    val requestResult = when (strategy) {
                        // Tries local first; if that throws, fetches from network, stores the
                        // result and reads local again; exceptions from this fallback are not
                        // caught here and end the page flow.
                        Strategy.Database -> {
                            runCatching {
                                requestPage.local(loadParam, stored)
                            }.fold(
                                onFailure = {
                                    it.printStackTrace()
                                    val networkResult = requestPage.network(loadParam, stored)
                                    requestPage.store(networkResult)
                                    requestPage.local(loadParam, stored)
                                },
                                onSuccess = { it }
                            )
                        }
                        // Fetches from network and stores the result; if either step throws, the
                        // result is read from local instead.
                        Strategy.Network -> {
                            runCatching {
                                val requestResult =
                                    requestPage.network(loadParam, stored)
                                requestPage.store(requestResult)
                                requestResult
                            }.fold(
                                onFailure = {
                                    it.printStackTrace()
                                    requestPage.local(loadParam, stored)
                                },
                                onSuccess = { it }
                            )
                        }
                    }
                    when (loadParam) {
                        Load.Prev -> endPrev = requestResult.end
                        Load.Next -> endNext = requestResult.end
                        Load.Refresh -> {
                            endNext = requestResult.end
                            endPrev = false
                        }
                        Load.Invalidate -> {
                        }
                    }
                    // A result with null items leaves stored unchanged and yields no Page,
                    // although the end flags were already updated above.
                    if (requestResult.items != null) {
                        when (loadParam) {
                            Load.Next -> stored.add(requestResult)
                            // Prev pages go to the front, so the flattened list stays in page
                            // order.
                            Load.Prev -> stored.add(0, requestResult)
                            Load.Refresh -> {
                                stored.clear()
                                stored.add(requestResult)
                            }
                            Load.Invalidate -> {
                                // Swaps each stored item for an equal item from the result while
                                // keeping page count and order; for example, stored [a, b] with
                                // result [b2], where b2 == b, becomes [a, b2]. Pages with null
                                // items are kept as they are.
                                val replaced = stored.map { page ->
                                    page.items?.toMutableList()?.let { items ->
                                        for ((index, item) in items.withIndex()) {
                                            requestResult.items.firstOrNull { it == item }?.let { items[index] = it }
                                        }
                                        Result(
                                            items, page.end
                                        )
                                    } ?: page
                                }
                                stored.clear()
                                stored.addAll(replaced)
                            }
                        }
                    }
                    // A StateFlow skips a value equal to its current one, so resetting to null
                    // lets the same Load type trigger again.
                    loadFlow.value = null
                    requestResult.items?.let { items ->
                        Page(
                            items,
                            loadParam,
                            stored.flatMap { it.items ?: emptyList() }
                        )
                    }
                }

            return Listing(
                pageFlow,
                object : LoadReceiver {
                    // The state flow is conflated, so several loads set before the collector
                    // resumes reach it only as the latest one.
                    override fun load(type: Load) {
                        loadFlow.value = type
                    }
                }
            )
        }

    }
}

/**
 * transformTotal is created once per call and is shared by every collection of the returned
 * listing, through MapCollector.
 */
fun <T, R> Listing<T>.map(transform: suspend (T) -> R): Listing<R> {
    val transformTotal = mutableListOf<R>()
    return Listing(
        object : Flow<Listing.Page<R>> {
            override suspend fun collect(collector: FlowCollector<Listing.Page<R>>) {
                pageFlow.collect(
                    MapCollector(
                        collector,
                        transformTotal,
                        transform
                    )
                )
            }
        },
        requestPage
    )
}

/**
 * Same wrapping as map, but with FlatmapCollector and a transform that returns a list for each
 * item.
 */
fun <T, R> Listing<T>.flatmap(transform: suspend (T) -> List<R>): Listing<R> {
    val transformTotal = mutableListOf<R>()
    return Listing(
        object : Flow<Listing.Page<R>> {
            override suspend fun collect(collector: FlowCollector<Listing.Page<R>>) {
                pageFlow.collect(
                    FlatmapCollector(
                        collector,
                        transformTotal,
                        transform
                    )
                )
            }
        },
        requestPage
    )
}

/**
 * invoke runs on each read of the property, so every read wraps a new, independent listing.
 */
val <T> ListingSource<T>.flow: Flow<Listing<T>>
    get() = flowOf(invoke())
