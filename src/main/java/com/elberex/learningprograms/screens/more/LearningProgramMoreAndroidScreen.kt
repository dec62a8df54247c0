package com.elberex.learningprograms.screens.more

import com.elberex.core.data.ComponentData
import com.elberex.core.experemental.screens.ElberexScreen
import com.elberex.core.providers.filter.FilterController
import com.elberex.screens.ScreenArguments

data class LearningProgramMoreScreenArguments(
    val categoryId: Int,
    val filterController: FilterController<ComponentData>
) : ScreenArguments

/** The programs of a category, filtered by the filter controller. */
class LearningProgramMoreAndroidScreen : ElberexScreen()
