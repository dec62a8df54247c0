/*
 * Declares the arguments that the assessments and reviews screen is opened with.
 */
package com.elberex.learningprograms.screens.assessments_and_reviews

import com.elberex.core.experemental.screens.ElberexScreen
import com.elberex.screens.ScreenArguments

/**
 * As a data class, two argument sets with the same three values are equal.
 */
data class AssessmentsAndReviewsScreenArguments(
    val programId: Int,
    val isFinishedProgram: Boolean,
    val isFeedbackAvailable: Boolean
) : ScreenArguments

/** The assessments and reviews of a program. */
class AssessmentsAndReviewsScreen : ElberexScreen()
