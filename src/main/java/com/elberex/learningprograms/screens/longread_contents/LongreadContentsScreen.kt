/*
 * Declares the long-read contents screen, which opens with an id and a uuid.
 */
package com.elberex.learningprograms.screens.longread_contents

import com.elberex.core.experemental.screens.ElberexScreen
import com.elberex.screens.ScreenArguments

data class LongreadContentsArguments(val id: Int, val uuid: String) : ScreenArguments

/** The contents of a long read. */
class LongreadContentsScreen : ElberexScreen()
