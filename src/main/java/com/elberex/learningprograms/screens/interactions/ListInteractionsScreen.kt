/*
 * Declares the interactions screen and its arguments, a material id and a program id.
 */
package com.elberex.learningprograms.screens.interactions

import com.elberex.core.experemental.screens.ElberexScreen
import com.elberex.screens.ScreenArguments

data class ListInteractionsScreenArguments(val materialId: Int, val programId: Int) : ScreenArguments

/** The interactions of a material. */
class ListInteractionsScreen : ElberexScreen()
