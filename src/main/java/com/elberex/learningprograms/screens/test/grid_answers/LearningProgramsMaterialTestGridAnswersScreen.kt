package com.elberex.learningprograms.screens.test.grid_answers

import com.elberex.core.experemental.screens.ElberexScreen
import com.elberex.screens.ScreenArguments

data class LearningProgramsMaterialTestGridAnswersArguments(
    val materialId: Int,
    val programId: Int,
    val isShowBestResult: Boolean
) : ScreenArguments

/** The answers of a test, as a grid. */
class LearningProgramsMaterialTestGridAnswersScreen : ElberexScreen()
