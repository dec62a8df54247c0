package com.elberex.learningprograms.screens.details_trajectory.model

/** The comments of the track: all and the ones the user has not seen. */
class CommentsUiModel(val count: Int, val newCount: Int)
