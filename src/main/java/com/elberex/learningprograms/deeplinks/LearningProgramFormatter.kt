package com.elberex.learningprograms.deeplinks

class LearningProgramFormatterArguments(val moduleId: Int, val programId: Int)

/** Writes the web link of a program, in the form that [LearningItemParser] reads. */
class LearningProgramFormatter {

    fun formatWebUrl(arguments: LearningProgramFormatterArguments): String =
        "$WEB_URL/$MODULE_PATH/${arguments.moduleId}/${LearningItemParser.PROGRAMS}/${arguments.programId}"

    companion object {
        const val WEB_URL = "https://elberex.app"
        const val MODULE_PATH = "learning_items"
    }
}
