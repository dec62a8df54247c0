/*
 * Suspends until cancelled, collecting each distinct settledPage value of the pager and discarding
 * it.
 */
package us.zoom.zclips

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshotFlow

internal suspend fun collectSettledPage(pagerState: PagerState) {
    snapshotFlow { pagerState.settledPage }.collect(IntFlowCollector)
}
