/*
 * Declares the test screen, which opens with the material id and the program id.
 */
package com.elberex.learningprograms.screens.test.process

import com.elberex.core.experemental.screens.ElberexScreen
import com.elberex.screens.ScreenArguments

data class ProgramMaterialTestArguments(val materialId: Int, val programId: Int) : ScreenArguments

/** A test material. */
class ProgramMaterialTestScreen : ElberexScreen()
