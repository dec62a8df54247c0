package com.elberex.learningprograms.screens.comments

import com.elberex.core.experemental.screens.ElberexScreen

/** The comments of a track or program, opened with CommentsArguments. */
class ProgramCommentsScreen : ElberexScreen()
