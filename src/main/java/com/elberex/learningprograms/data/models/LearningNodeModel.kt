package com.elberex.learningprograms.data.models

/** A program of a track; a locked one cannot be opened yet. */
data class LearningNodeModel(val item: LearningItemModel, val isLocked: Boolean)
