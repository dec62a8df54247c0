/*
 * Runs as a no-argument callback that opens the next node of a track when one is known, and
 * otherwise returns to the track.
 */
package com.elberex.learningprograms.screens.details

import com.elberex.learningprograms.LearningProgramsRouter
import kotlin.jvm.internal.Ref

internal class NextNodeAction(
    private val nextNodeId: Ref.ObjectRef<Int?>,
    private val presenter: LearningProgramDetailsPresenter,
    private val parentId: Int
) : () -> Unit {
    override fun invoke() {
        // The shared reference is read when the action runs, so a value set after construction is
        // the one used.
        val nextId = nextNodeId.element
        // A known next id replaces the current screen, and parentId is passed as its trackId.
        if (nextId != null) {
            presenter
                .router
                .navigate(
                    LearningProgramsRouter.toProgramScreen(
                        programId = nextId,
                        trackId = parentId,
                        replace = true
                    )
                )
        } else {
            presenter.router.backToTrack()
        }
    }
}
