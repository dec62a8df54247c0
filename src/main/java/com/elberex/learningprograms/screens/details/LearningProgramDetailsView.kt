package com.elberex.learningprograms.screens.details

/** The program details page as its presenter drives it. */
interface LearningProgramDetailsView {
    fun hideRatingBar()
    fun hideLikeUsDialog()
    fun hideNodeCompletedDialog()
    fun showRatingBar()
    fun showLikeUsDialog()
    fun showNodeCompletedDialog(onNext: () -> Unit)
}
