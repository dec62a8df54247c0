package com.elberex.learningprograms.screens.test.answers

import com.elberex.core.experemental.screens.ElberexScreen
import com.elberex.screens.ScreenArguments

data class LearningProgramsMaterialTestAnswersArguments(
    val materialId: Int,
    val isShowBestResult: Boolean,
    val position: Int
) : ScreenArguments

/** The answers of a test, one by one. */
class LearningProgramsMaterialTestAnswersScreen : ElberexScreen()
