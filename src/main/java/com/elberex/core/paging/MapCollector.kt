/*
 * Wraps a downstream collector, turning each Listing.Page<T> into a Listing.Page<R> by mapping
 * items and total one-to-one through the suspend transform.
 */
package com.elberex.core.paging

import kotlinx.coroutines.flow.FlowCollector

internal class MapCollector<T, R>(
    private val collector: FlowCollector<Listing.Page<R>>,
    private val transformTotal: MutableList<R>,
    private val transform: suspend (T) -> R,
) : FlowCollector<Listing.Page<T>> {
    override suspend fun emit(value: Listing.Page<T>) {
        // Refilled per page and passed on as total, so every emitted page shares this one list
        // instance.
        transformTotal.clear()
        transformTotal.addAll(value.total.map { transform(it) })
        collector.emit(Listing.Page(value.items.map { transform(it) }, value.load, transformTotal))
    }
}
