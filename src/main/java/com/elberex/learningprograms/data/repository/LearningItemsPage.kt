/*
 * Pairs one page of learning item rows with the statistic rows loaded alongside them.
 */
package com.elberex.learningprograms.data.repository

import com.elberex.learningprograms.data.db.tables.LearningItemStatisticTable
import com.elberex.learningprograms.data.db.tables.LearningItemTable

class LearningItemsPage(
    val items: List<LearningItemTable>,
    val statistic: List<LearningItemStatisticTable>
)
