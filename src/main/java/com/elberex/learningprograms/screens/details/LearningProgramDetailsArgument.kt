/*
 * Carries the details screen's arguments: a required program id plus optional material and parent
 * ids.
 */
package com.elberex.learningprograms.screens.details

import com.elberex.screens.ScreenArguments

class LearningProgramDetailsArgument(
    val id: Int,
    var materialId: Int? = null,
    val parentId: Int? = null
) : ScreenArguments {

    /**
     * Equality and hashCode use only id, so arguments that differ only in materialId or parentId
     * count as equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is LearningProgramDetailsArgument && other.id == id
    }

    override fun hashCode(): Int {
        return id
    }
}
