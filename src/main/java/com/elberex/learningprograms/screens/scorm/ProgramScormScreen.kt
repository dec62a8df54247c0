package com.elberex.learningprograms.screens.scorm

import com.elberex.core.experemental.screens.ElberexScreen

/** A SCORM material, opened with ScormArguments. */
class ProgramScormScreen : ElberexScreen()
