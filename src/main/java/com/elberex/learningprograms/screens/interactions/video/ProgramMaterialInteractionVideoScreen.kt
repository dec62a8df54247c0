/*
 * Declares the video interaction screen, with arguments that name the material and the interaction
 * by id.
 */
package com.elberex.learningprograms.screens.interactions.video

import com.elberex.core.experemental.screens.ElberexScreen
import com.elberex.screens.ScreenArguments

data class ProgramMaterialInteractionVideoScreenArguments(val materialId: Int, val interactionId: Int) : ScreenArguments

/** A video interaction. */
class ProgramMaterialInteractionVideoScreen : ElberexScreen()
