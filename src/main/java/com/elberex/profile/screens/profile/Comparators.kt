package com.elberex.profile.screens.profile

import com.elberex.attestation.data.db.tests.Test
import com.elberex.core.data.ComponentData
import com.elberex.core.data.IsNewComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.screens.profile.ProfileStringsProvider
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.view.results_widget.LearningProgramItem
import com.elberex.core.view.results_widget.ResultData
import com.elberex.core.view.results_widget.RewardDto
import com.elberex.learningprograms.data.models.LearningItemModel

// The orders of the profile widgets' items.

/** By order, then id. */
class LearningItemComparator : Comparator<LearningProgramItem> by compareBy({ it.order }, { it.id })

/** By order, then id. */
class LearningItemModelComparator : Comparator<LearningItemModel> by compareBy({ it.order }, { it.id })

/** By order, then id. */
class TestComparator : Comparator<Test> by compareBy({ it.order }, { it.id })

/** Results rows: all, tests, interviews, events, learning items, other types; then by title. */
class ResultWidgetComparator(private val stringProvider: ProfileStringsProvider) : Comparator<ResultData> {
    private val types = listOf("all", "tests", "interviews", "events", "learning_items")

    override fun compare(a: ResultData, b: ResultData): Int =
        compareValuesBy(a, b, { rank(it) }, { title(it).lowercase() })

    private fun rank(row: ResultData) = types.indexOf(row.type).let { if (it < 0) types.size else it }

    private fun title(row: ResultData) =
        if (row.type == "learning_items" && row.title.isEmpty()) stringProvider.getLearningItemsResultsModuleTitle() else row.title
}

/** The rows built from local statistics, in the results widget's order. */
class StatisticsResultComparator(stringProvider: ProfileStringsProvider) :
    Comparator<ResultData> by ResultWidgetComparator(stringProvider)

/** Awarded badges first, then by category and name. */
class RewardDtoComparator : Comparator<RewardDto> by compareBy({ it.isAwarded != 1 }, { it.categoryId }, { it.name })

/** Learning modules in the configuration's order (modules without one last), then by id. */
class SortedByLearningProgramComparator(private val configurationManager: ConfigurationManager) :
    Comparator<Pair<Pair<Int, String?>, List<LearningItemModel>>> {
    override fun compare(
        a: Pair<Pair<Int, String?>, List<LearningItemModel>>,
        b: Pair<Pair<Int, String?>, List<LearningItemModel>>
    ): Int = compareValuesBy(a, b, { order(it.first.first) }, { it.first.first })

    private fun order(moduleId: Int) = configurationManager.getModuleConfiguration(moduleId)?.order ?: Int.MAX_VALUE
}

/** By title. */
class ProgramItemsFirstComparator : Comparator<ComponentData> by compareBy({ (it.data[TitleComponent::class.java] as? TitleComponent)?.title })

/** New items first. */
class ProgramItemsSecondComparator : Comparator<ComponentData> by compareBy({ it.data[IsNewComponent::class.java] == null })
