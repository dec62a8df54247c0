package com.elberex.core.paging

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf

fun <T, R> Listing<T>.map(transform: suspend (T) -> R): Listing<R> {
    // One list per mapped listing. Every page from every collection carries this same instance as
    // total.
    val transformTotal = mutableListOf<R>()
    // requestPage passes through unchanged, so page loads still go to the source listing.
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
 * invoke() runs when this property is read, not on collect. The flow emits only that one listing.
 */
val <T> ListingSource<T>.flow: Flow<Listing<T>>
    get() = flowOf(invoke())
