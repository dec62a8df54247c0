/*
 * Declares the long-read screen, which opens with the material's id, title and download status.
 */
package com.elberex.learningprograms.screens.longread2

import com.elberex.core.experemental.screens.ElberexScreen
import com.elberex.screens.ScreenArguments

/** A long-read material. */
class LongReadScreen : ElberexScreen() {
    data class Arguments(val id: Int, val title: String, val downloadStatus: String) : ScreenArguments
}
