package com.elberex.learningprograms.screens.details_trajectory.model

/** What the review dialog of a finished track is opened with. */
data class ReviewUiModel(
    val id: Int,
    val reviewCount: Int,
    val isFinished: Boolean,
    val isFeedbackAvailable: Boolean,
    val isFeedbackCommentAvailable: Boolean,
    val isAnotherFeedbackAvailable: Boolean,
    val isNewReview: Boolean,
)
