/*
 * Reacts to each view-created signal by first hiding the rating bar and both dialogs, then showing
 * at most one of them again.
 */
package com.elberex.learningprograms.screens.details

import kotlinx.coroutines.flow.FlowCollector

internal class ViewCreatedCollector(
    private val presenter: LearningProgramDetailsPresenter
) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        presenter.view.hideRatingBar()
        presenter.view.hideLikeUsDialog()
        presenter.view.hideNodeCompletedDialog()
        // Only the first matching branch runs: node-passed dialog, then rating bar, then rate-app
        // dialog. Both dialogs need isFromMaterial; the rating bar does not.
        when {
            presenter.isFromMaterial && presenter.isCanShowNodePassedDialog() ->
                presenter.requestNextNodeDialog()
            presenter.isCanShowRatingBar() -> presenter.updateRatingBar()
            presenter.isFromMaterial && presenter.isCanShowRateAppDialog() -> presenter.showRateAppDialog()
        }
    }
}
