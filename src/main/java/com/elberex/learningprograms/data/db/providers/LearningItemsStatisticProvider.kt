/*
 * Gives access to the stored statistics through the generic DaoExtender, keyed by the
 * LearningItemId string, over the learning programs database.
 */
package com.elberex.learningprograms.data.db.providers

import com.elberex.learningprograms.LearnProgramsDaoProvider
import com.elberex.learningprograms.data.db.tables.LearningItemStatisticTable
import com.elberex.objectstore.DaoExtender
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LearningItemsStatisticProvider @Inject constructor(daoProvider: LearnProgramsDaoProvider) :
    DaoExtender<String, LearningItemStatisticTable>(daoProvider, LearningItemStatisticTable::class.java)
