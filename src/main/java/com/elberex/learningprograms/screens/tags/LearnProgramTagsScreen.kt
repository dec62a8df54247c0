package com.elberex.learningprograms.screens.tags

import com.elberex.core.experemental.screens.ElberexScreen
import com.elberex.screens.ScreenArguments

data class TagsArgument(val categoryId: Int, val callback: (String) -> Unit) : ScreenArguments

/** The tags of a category; the chosen one goes to the callback. */
class LearnProgramTagsScreen : ElberexScreen()
