/*
 * Declares the video material screen, which opens with the program id and the material id.
 */
package com.elberex.learningprograms.screens.video

import com.elberex.core.experemental.screens.ElberexScreen
import com.elberex.screens.ScreenArguments

data class ProgramVideoScreenArguments(val programId: Int, val materialId: Int) : ScreenArguments

/** A video material. */
class ProgramVideoAndroidScreen : ElberexScreen()
