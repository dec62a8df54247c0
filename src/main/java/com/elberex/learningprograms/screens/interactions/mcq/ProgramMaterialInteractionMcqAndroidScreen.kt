/*
 * Declares the multiple-choice screen. Its arguments carry the material and interaction ids, a
 * fromMenu flag and an onComplete callback that takes a Boolean.
 */
package com.elberex.learningprograms.screens.interactions.mcq

import com.elberex.core.experemental.screens.ElberexScreen
import com.elberex.screens.ScreenArguments

data class ProgramMaterialInteractionMcqArguments(
    val materialId: Int,
    val interactionId: Int,
    val fromMenu: Boolean,
    val onComplete: (Boolean) -> Unit
) : ScreenArguments

/** A multiple-choice interaction. */
class ProgramMaterialInteractionMcqAndroidScreen : ElberexScreen()
