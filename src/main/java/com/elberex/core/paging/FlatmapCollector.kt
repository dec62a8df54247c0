/*
 * Wraps a downstream collector, turning each Listing.Page<T> into a Listing.Page<R> by
 * flat-mapping both items and total through the suspend transform, so one input may yield several
 * outputs.
 */
package com.elberex.core.paging

import kotlinx.coroutines.flow.FlowCollector

internal class FlatmapCollector<T, R>(
    private val collector: FlowCollector<Listing.Page<R>>,
    private val transformTotal: MutableList<R>,
    private val transform: suspend (T) -> List<R>,
) : FlowCollector<Listing.Page<T>> {
    override suspend fun emit(value: Listing.Page<T>) {
        // The same list is cleared and refilled for every page, then handed downstream as the new
        // total.
        transformTotal.clear()
        transformTotal.addAll(value.total.flatMap { transform(it) })
        collector.emit(Listing.Page(value.items.flatMap { transform(it) }, value.load, transformTotal))
    }
}
