/*
 * Reads stored LearningProgram rows. On top of DaoExtender's generic access it adds one query that
 * filters by module and ids together.
 */
package com.elberex.learningprograms.data.db.providers

import com.elberex.learningprograms.LearnProgramsDaoProvider
import com.elberex.learningprograms.data.db.tables.LearningProgram
import com.elberex.objectstore.DaoExtender
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LearningProgramsCompoundProvider @Inject constructor(daoProvider: LearnProgramsDaoProvider) :
    DaoExtender<Int, LearningProgram>(daoProvider, LearningProgram::class.java) {

    /** The stored programs of the module among ids. */
    fun getLearningProgramsByIds(vararg ids: Int, moduleId: Int): List<LearningProgram> {
        // Both conditions must hold, so a stored id that belongs to another module is left out.
        return dao.queryBuilder().where()
            .eq("module_id", moduleId)
            .and().`in`("id", ids.toList())
            .query()
    }
}
