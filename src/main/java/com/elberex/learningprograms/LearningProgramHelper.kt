package com.elberex.learningprograms

import com.elberex.learningprograms.data.db.tables.LearningProgram

/** Points and passing of a program counted from its materials. */
class LearningProgramHelper {

    class RatingData(val earnPoints: Int, val maxPoints: Int)

    fun getRatingData(program: LearningProgram) = RatingData(
        program.materials.filter { it.isPassed }.sumOf { it.points },
        program.materials.sumOf { it.points }
    )

    /** Passed materials in percent, 0 for a program without materials. */
    fun getPercentPassing(program: LearningProgram): Int {
        if (program.materials.isEmpty()) return 0
        return program.materials.count { it.isPassed } * 100 / program.materials.size
    }
}
