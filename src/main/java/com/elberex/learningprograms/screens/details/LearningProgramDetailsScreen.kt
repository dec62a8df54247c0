package com.elberex.learningprograms.screens.details

import com.elberex.core.experemental.screens.ElberexScreen

/** A program's details, opened with LearningProgramDetailsArgument; one subclass per device type. */
abstract class LearningProgramDetailsScreen<V : LearningProgramDetailsView> : ElberexScreen()
