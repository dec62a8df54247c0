/*
 * Declares the arguments that the description screen is opened with: the program id, two status
 * flags and three ComponentData parts, each of which may be null.
 */
package com.elberex.learningprograms.screens.description

import com.elberex.core.data.ComponentData
import com.elberex.core.experemental.screens.ElberexScreen
import com.elberex.screens.ScreenArguments

data class DescriptionDetailsArguments(
    val programId: Int,
    val header: ComponentData?,
    val programProgressComponent: ComponentData?,
    val ratingComponent: ComponentData?,
    val isPassedProgram: Boolean,
    val isFeedbackAvailable: Boolean
) : ScreenArguments

/** The full description of a program. */
class DescriptionDetailsScreen : ElberexScreen()
