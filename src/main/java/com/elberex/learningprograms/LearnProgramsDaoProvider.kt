/*
 * Gives the learning programs module its database. BaseDaoProvider gets the name
 * "learning_programs" and the version DatabaseVersions.LearningPrograms. getTables returns the
 * entity classes it works with. @Singleton makes every injection share one instance.
 */
package com.elberex.learningprograms

import android.content.Context
import com.elberex.core.DatabaseVersions
import com.elberex.core.data.db.BaseDaoProvider
import com.elberex.learningprograms.data.db.tables.LearningItemStatisticTable
import com.elberex.learningprograms.data.db.tables.LearningItemTable
import com.elberex.learningprograms.data.db.tables.LearningProgram
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Opens the "learning_programs" database at DatabaseVersions.LearningPrograms.
 */
@Singleton
class LearnProgramsDaoProvider @Inject constructor(context: Context) :
    BaseDaoProvider(context, DatabaseName, null, DatabaseVersions.LearningPrograms) {

    companion object {
        private const val DatabaseName = "learning_programs"
    }

    /**
     * LearningItemsStatisticProvider and LearningProgramsCompoundProvider build their DAOs on
     * tables from this list.
     */
    override fun getTables() = arrayOf(
        LearningItemTable::class.java,
        LearningItemStatisticTable::class.java,
        LearningProgram::class.java,
    )
}
