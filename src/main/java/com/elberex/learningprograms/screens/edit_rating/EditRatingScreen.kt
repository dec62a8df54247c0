/*
 * Declares the rating screen and the arguments it opens with: a current rating, a program id and a
 * change flag.
 */
package com.elberex.learningprograms.screens.edit_rating

import com.elberex.core.experemental.screens.ElberexScreen
import com.elberex.screens.ScreenArguments

data class EditRatingScreenArguments(
    val rating: Float,
    val learningProgramId: Int,
    val isChangeAssessments: Boolean
) : ScreenArguments

/** The rating of a program. */
class EditRatingScreen : ElberexScreen()
