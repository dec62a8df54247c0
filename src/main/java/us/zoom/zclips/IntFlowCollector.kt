package us.zoom.zclips

import kotlinx.coroutines.flow.FlowCollector

/**
 * Drops every value, so collecting with it only keeps the flow active.
 */
internal object IntFlowCollector : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // Emitted values are ignored.
    }
}
