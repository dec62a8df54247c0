/*
 * Loads a module's learning items for the paging listing as one page, together with their
 * statistics, either from the server or from the database. network fetches every server page of
 * items that match the filters, 20 at a time, and then requests item and program statistics for
 * them. store writes only the item rows to the database. local reads saved items, skips any
 * already in loaded pages, and builds statistics from saved programs and stored statistic rows.
 * lastInvalidateTime keeps the time of the last successful refresh or invalidate between calls, so
 * an invalidate asks only for newer items.
 */
package com.elberex.learningprograms.data.repository

import com.elberex.commonresources.data.StatusMaterial
import com.elberex.core.paging.Listing
import com.elberex.learningprograms.LearningProgramHelper
import com.elberex.learningprograms.data.LearningItemId
import com.elberex.learningprograms.data.api.LearningItemsApi
import com.elberex.learningprograms.data.api.post.LearningItemsPostDto
import com.elberex.learningprograms.data.api.post.LearningItemsStatisticPostDto
import com.elberex.learningprograms.data.api.response.LearningItemDto
import com.elberex.learningprograms.data.db.providers.LearningItemsProvider
import com.elberex.learningprograms.data.db.providers.LearningItemsStatisticProvider
import com.elberex.learningprograms.data.db.providers.LearningProgramsCompoundProvider
import com.elberex.learningprograms.data.db.tables.LearningItemStatisticTable
import com.elberex.learningprograms.data.db.tables.LearningItemTable
import com.elberex.learningprograms.data.db.tables.LearningProgram
import com.elberex.learningprograms.services.LearningProgramsApiService

/**
 * The filters given here (category, item ids, tag, type, updatedAt) stay fixed for the life of the
 * object.
 */
class LearningItemPageRequest(
    private val api: LearningItemsApi,
    private val programApi: LearningProgramsApiService,
    private val db: LearningItemsProvider,
    private val statisticDb: LearningItemsStatisticProvider,
    private val programsCompoundProvider: LearningProgramsCompoundProvider,
    private val learningProgramHelper: LearningProgramHelper,
    private val moduleId: Int,
    private val updatedAt: Int?,
    private val categoryId: Int?,
    private val itemId: List<String>?,
    private val tagId: Int?,
    private val type: String?
) : Listing.PageRequest<LearningItemsPage> {

    /**
     * Unix seconds of the last successful refresh or invalidate. It is 0 until the first one, and
     * an invalidate sends it as updatedAt.
     */
    private var lastInvalidateTime = 0

    override suspend fun network(
        key: Listing.Load,
        pages: List<Listing.PageRequest.Result<LearningItemsPage>>
    ): Listing.PageRequest.Result<LearningItemsPage> {
        // Prev yields an empty result, because every item arrives in one merged page. Refresh,
        // Invalidate and Next all go on to a full fetch starting at page 1.
        when (key) {
            Listing.Load.Refresh, Listing.Load.Invalidate -> Unit
            Listing.Load.Prev -> return Listing.PageRequest.Result(null, true)
            Listing.Load.Next -> pages.size
        }
        // Maps the caller's type names to the entity types sent in the request. Any other value,
        // including null, is sent unchanged.
        val preparedType = when (type) {
            "trajectory" -> "learning_track"
            "learning_programs" -> "learning_program"
            else -> type
        }

        val learningItems = mutableListOf<LearningItemDto>()
        try {
            // Loads all pages until the server reports no next page
            var nextPage: Int? = 1
            while (nextPage != null) {
                // Each request asks for 20 items. A given updatedAt always applies; otherwise an
                // invalidate sends lastInvalidateTime and other loads send null. A missing success
                // body gives a null next page, which ends the loop.
                val response = api.getLearningItems(
                    LearningItemsPostDto(
                        entityId = itemId,
                        entityType = preparedType,
                        categoryId = categoryId?.let { listOf(categoryId) },
                        tagId = tagId?.let { listOf(tagId) },
                        updatedAt = updatedAt ?: if (key == Listing.Load.Invalidate) lastInvalidateTime else null
                    ), moduleId, nextPage, 20
                )
                nextPage = response.success?.meta?.nextPage()
                learningItems.addAll(response.success?.learningItems.orEmpty())
            }
        } catch (exception: Throwable) {
            // A failure is passed on, so the listing falls back to the stored items.
            throw exception
        }
        // This reads as (first refresh) or (any invalidate), so the stamp is set on the first
        // refresh and renewed on every invalidate. It runs only after the whole fetch succeeds.
        // Example: 7,500 ms becomes 7 s.
        if (lastInvalidateTime == 0 && key == Listing.Load.Refresh || key == Listing.Load.Invalidate) {
            lastInvalidateTime = (System.currentTimeMillis() / 1000).toInt()
        }
        val tables = learningItems.map { LearningItemTable(it) }
        val itemIds = tables.map {
            it.id
        }
        // Program entity ids are collected so their statistics can be requested from the programs
        // API.
        val programIds = mutableListOf<Int>()
        tables.forEach {
            if (it.entityType == "learning_programs") programIds.add(it.entityId)
        }
        // One request, sized to the number of ids, fetches statistics for every loaded item. With
        // no items, no call is made.
        val info = if (itemIds.isNotEmpty()) api.getLearningItemStatistic(
            LearningItemsStatisticPostDto(
                stage = 1,
                filter = LearningItemsStatisticPostDto.FilterDto(
                    id = itemIds
                )
            ), moduleId, 1, itemIds.size
        ) else null
        val programInfo =
            if (programIds.isEmpty()) null else programApi.getProgramStatistic(moduleId, programIds, 1)
        // Program statistics come before item statistics. A null success in either response adds
        // nothing.
        return Listing.PageRequest.Result(
            listOf(
                LearningItemsPage(
                    tables,
                    programInfo?.success?.learningPrograms?.map {
                        LearningItemStatisticTable(moduleId, it)
                    }.orEmpty() + info?.success?.learningItems?.map {
                        LearningItemStatisticTable(moduleId, it)
                    }.orEmpty()
                )
            ), true
        )
    }

    override suspend fun local(
        key: Listing.Load,
        pages: List<Listing.PageRequest.Result<LearningItemsPage>>
    ): Listing.PageRequest.Result<LearningItemsPage> {
        // Ids already in loaded pages are gathered so the database rows returned here leave them
        // out.
        val ids = mutableListOf<String>()
        pages.forEach { result ->
            result.items?.forEach { page ->
                ids.addAll(page.items.map {
                    it.id
                })
            }
        }
        val dbResult = db.getListByQuery(moduleId, categoryId, itemId, true).query()
        dbResult.removeAll { ids.contains(it.id) }
        val programIds = mutableListOf<Int>()
        dbResult.forEach {
            if (it.entityType == "learning_programs") programIds.add(it.entityId)
        }
        // Saved programs for these ids become statistic rows, which are joined with the stored
        // statistics of the remaining items.
        val programs = programsCompoundProvider.getLearningProgramsByIds(
            *programIds.toIntArray(),
            moduleId = moduleId
        )
        return Listing.PageRequest.Result(
            listOf(
                LearningItemsPage(
                    dbResult,
                    programs.map(this::toLearningItemStatistic) + statisticDb.getListByIds(
                        dbResult.map { it.id })
                )
            ), true
        )
    }

    /**
     * Only item rows are written here; the page's statistics are not stored.
     */
    override suspend fun store(data: Listing.PageRequest.Result<LearningItemsPage>) {
        db.addList(data.items?.flatMap { it.items })
    }

    /**
     * Builds a statistic row from a program's own statistic. Any missing value keeps the fresh
     * table's default, except status, points and percent.
     */
    private fun toLearningItemStatistic(learningProgram: LearningProgram): LearningItemStatisticTable {
        val statistic = learningProgram.statistic
        return LearningItemStatisticTable().also {
            it.id = LearningItemId.get("learning_programs", learningProgram.id)
            it.updatedAt = statistic?.updatedAt?.toInt() ?: it.updatedAt
            it.endTime = statistic?.endTime?.toInt() ?: it.endTime
            it.isNew = statistic?.isNew ?: it.isNew
            it.isChecked = statistic?.isChecked ?: it.isChecked
            it.userHasFeedback = learningProgram.statistic?.hasUserFeedback ?: it.userHasFeedback
            // A missing or unknown status falls back to ASSIGNED.
            it.status = when (statistic?.status) {
                "appointed" -> StatusMaterial.ASSIGNED
                "completed" -> StatusMaterial.SUCCESS
                "in_progress" -> StatusMaterial.IN_PROGRESS
                "fail" -> StatusMaterial.FAILURE
                "checking" -> StatusMaterial.ON_CHECKING
                else -> StatusMaterial.ASSIGNED
            }
            // Without a statistic value, points and percent are computed from the program by the
            // helper.
            it.points = statistic?.points ?: learningProgramHelper.getRatingData(learningProgram).earnPoints
            it.percent = statistic?.percent ?: learningProgramHelper.getPercentPassing(learningProgram)
            it.startTime = statistic?.startTime?.toInt() ?: it.startTime
        }
    }
}
